/*
 * Gson writes its one field as "search"; the value is fixed once built.
 */
package com.cybenex.content.adminOption;

import com.google.gson.annotations.SerializedName;

/**
 * Body of POST display/group/list.
 */
public class SearchString {
    @SerializedName("search") private final String search;

    /**
     * Asks for the groups whose name holds search; "" asks for all.
     */
    public SearchString(String search) {
        this.search = search;
    }
}
