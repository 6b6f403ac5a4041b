/*
 * Gson model of one leaderboard activity, its name and points read under the same JSON keys.
 */
package com.cybenex.users.newmodels;

import com.google.gson.annotations.SerializedName;

/**
 * One activity of a leaderboard with the points it earns.
 */
public class LeaderboardActivityWithPointsModel {
    @SerializedName("name") private String name;
    /**
     * 0 when the JSON omits points.
     */
    @SerializedName("points") private int points;

    public String getName() {
        return name;
    }

    public int getPoints() {
        return points;
    }
}
