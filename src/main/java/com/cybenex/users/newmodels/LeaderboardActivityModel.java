/*
 * Gson model of the activities that earn points on a leaderboard: the display type is read from
 * "displayType" and the list from "activitiesWithPoints".
 */
package com.cybenex.users.newmodels;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The activities that earn points on a leaderboard, and how they show (display type 1 hides the
 * points).
 */
public class LeaderboardActivityModel {
    @SerializedName("displayType") private int displayType;
    @SerializedName("activitiesWithPoints") private ArrayList<LeaderboardActivityWithPointsModel> activitiesWithPoints;

    public int getDisplayType() {
        return displayType;
    }

    public ArrayList<LeaderboardActivityWithPointsModel> getActivitiesWithPoints() {
        // Null when the JSON lacks the field.
        return activitiesWithPoints;
    }
}
