/*
 * Records the point the social feed has reached. It is filled in through setters, then wrapped in
 * PollRequest and serialized. Every field stays 0 or null until its setter runs.
 */
package com.cybenex.dashboard.newmodels;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The social feed's part of a poll: the newest post the feed shows (its id and date), the channels
 * it is filtered to and its sort, so the server can tell whether newer posts exist.
 */
public class PollRequestSocialFeed {
    @SerializedName("lastPostId") private int lastPostId;
    /**
     * Sent as the exact string given; nothing here parses or checks the date.
     */
    @SerializedName("lastPostDate") private String lastPostDate;
    @SerializedName("channelFilter") private ArrayList<Integer> channelFilter;
    @SerializedName("sortType") private int sortType;

    public void setLastPostId(int lastPostId) {
        this.lastPostId = lastPostId;
    }

    public void setLastPostDate(String lastPostDate) {
        this.lastPostDate = lastPostDate;
    }

    /**
     * The list itself is kept, not copied, so changing it after this call changes what a later
     * serialization sends. Null is left out under Gson's defaults, and an empty list is sent as
     * [].
     */
    public void setChannelFilter(ArrayList<Integer> channelFilter) {
        this.channelFilter = channelFilter;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }
}
