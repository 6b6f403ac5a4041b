/*
 * Pairs a tab id with its settings as Gson reads them. getTabConfig is null when the JSON has no
 * tabConfig, and getSortOptions is null in the same way, so a chain of calls checks each step.
 */
package com.cybenex.dashboard.newmodels.apppermissionmodels;

import com.google.gson.annotations.SerializedName;

/**
 * One dashboard tab of the user's app permissions: which tab it is and its settings.
 */
public class HETab {
    /**
     * 0 when the key is missing.
     */
    @SerializedName("id") private int id;
    @SerializedName("tabConfig") private TabConfig tabConfig;

    public int getId() {
        return id;
    }

    public TabConfig getTabConfig() {
        return tabConfig;
    }

    /**
     * The settings of a tab: the sorts its list offers.
     */
    public static class TabConfig {
        @SerializedName("sortOptions") private HETabSort sortOptions;

        public HETabSort getSortOptions() {
            return sortOptions;
        }
    }
}
