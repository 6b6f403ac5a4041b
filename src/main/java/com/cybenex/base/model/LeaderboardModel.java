/*
 * Gson fills the four fields from a leaderboard's JSON, and the getters only read them; nothing
 * else sets them.
 */
package com.cybenex.base.model;

import com.google.gson.annotations.SerializedName;

/**
 * A leaderboard of the hub (GET leaderboard), shown as a sub menu of the leaderboard menu.
 */
public class LeaderboardModel {
    /**
     * Read from the JSON key "id"; stays 0 when the key is missing.
     */
    @SerializedName("id") private int leaderboardId;
    @SerializedName("name") private String name;
    @SerializedName("iconUrl") private String iconUrl;
    @SerializedName("description") private String description;

    public int getLeaderboardId() {
        return leaderboardId;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getDescription() {
        return description;
    }
}
