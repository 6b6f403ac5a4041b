/*
 * Holds the user's permissions as Gson reads them. Every field keeps its Java default when its key
 * is missing, so getSearch and getTabs can be null and both post flags can be false.
 */
package com.cybenex.dashboard.newmodels.apppermissionmodels;

import com.google.gson.annotations.SerializedName;

/**
 * What the current user may do in the app (GET user/apppermission).
 */
public class AppPermissions {
    @SerializedName("search") private HESearch search;
    @SerializedName("tabs") private java.util.ArrayList<HETab> tabs;
    @SerializedName("canPost") private boolean canPost;
    /**
     * The two flags are read independently; nothing here ties canPostToDefaultChannel to canPost.
     */
    @SerializedName("canPostToDefaultChannel") private boolean canPostToDefaultChannel;

    public HESearch getSearch() {
        return search;
    }

    /**
     * The dashboard tabs the user has, each with its settings.
     */
    public java.util.ArrayList<HETab> getTabs() {
        return tabs;
    }

    /**
     * Whether the user may write social posts at all, and into the default channel.
     */
    public boolean canPost() {
        return canPost;
    }

    public boolean canPostToDefaultChannel() {
        return canPostToDefaultChannel;
    }
}
