/*
 * Carries one global search query to the server as a JSON body; all three values are fixed at
 * construction, so a request cannot change after it is built.
 */
package com.cybenex.dashboard.newmodels;

import com.google.gson.annotations.SerializedName;

/**
 * Body of POST unifiedfeed/search: the text, the kind of item searched (-1 for every kind) and the
 * page.
 */
public class GlobalSearchRequestModel {
    /**
     * Under Gson's default settings a null search is left out of the JSON, while both ints are
     * always written.
     */
    @SerializedName("search") private final String search;
    @SerializedName("contentType") private final int contentType;
    @SerializedName("offset") private final int offset;

    public GlobalSearchRequestModel(String search, int contentType, int offset) {
        this.search = search;
        this.contentType = contentType;
        this.offset = offset;
    }
}
