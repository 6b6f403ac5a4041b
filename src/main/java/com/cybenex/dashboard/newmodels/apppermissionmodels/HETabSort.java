/*
 * Maps the JSON keys latest, top and popular to three flags whose Java names differ from the keys.
 * Each flag is false when its key is missing, which reads as that sort being off.
 */
package com.cybenex.dashboard.newmodels.apppermissionmodels;

import com.google.gson.annotations.SerializedName;

/**
 * The sorts a tab's list offers: latest first, top, popular.
 */
public class HETabSort {
    @SerializedName("latest") private boolean latestEnabled;
    @SerializedName("top") private boolean topEnabled;
    @SerializedName("popular") private boolean popularEnabled;

    public boolean isLatestEnabled() {
        return latestEnabled;
    }

    public boolean isTopEnabled() {
        return topEnabled;
    }

    public boolean isPopularEnabled() {
        return popularEnabled;
    }
}
