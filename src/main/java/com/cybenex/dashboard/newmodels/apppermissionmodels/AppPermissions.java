package com.cybenex.dashboard.newmodels.apppermissionmodels;

import com.google.gson.annotations.SerializedName;

/**
 * What the current user may do in the app (GET user/apppermission).
 */
public class AppPermissions {
    @SerializedName("search") private HESearch search;

    public HESearch getSearch() {
        return search;
    }
}
