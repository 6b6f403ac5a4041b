/*
 * Reads a link's url, title and target from JSON. The strings are null and target is 0 when their
 * keys are missing, and nothing here checks the url.
 */
package com.cybenex.dashboard.newmodels.notificationmodels;

import com.google.gson.annotations.SerializedName;

/**
 * A web link to open: its URL, the title shown over it and where it opens.
 */
public class Weblink {
    @SerializedName("url") private String url;
    @SerializedName("title") private String title;
    @SerializedName("target") private int target;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public int getTarget() {
        return target;
    }
}
