/*
 * Holds one milestone search that is filled in through setters and then serialized by Gson. Any
 * setter that is not called leaves its default: the ints go out as 0, and an unset query is left
 * out of the JSON by Gson's default null handling.
 */
package com.cybenex.dashboard.newmodels;

import com.google.gson.annotations.SerializedName;

/**
 * Body of POST feed/milestones/search: the page, the milestone type and the search text.
 */
public class MilestoneRequestModel {
    /**
     * pageNo and pageSize together pick the slice of results, and both start at 0.
     */
    @SerializedName("pageNo") private int pageNo;
    @SerializedName("milestoneType") private int milestoneType;
    @SerializedName("query") private String query;
    @SerializedName("pageSize") private int pageSize;

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setMilestoneType(int milestoneType) {
        this.milestoneType = milestoneType;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
