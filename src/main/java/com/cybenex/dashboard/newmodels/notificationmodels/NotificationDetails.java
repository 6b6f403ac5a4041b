/*
 * Holds the campaign behind a notification as Gson reads it. Both lists are returned as held, not
 * copied, so a change made through a getter changes this object.
 */
package com.cybenex.dashboard.newmodels.notificationmodels;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The feed behind one notification: the campaign's actions and items, each list null when the
 * campaign has none of that kind.
 */
public class NotificationDetails {
    @SerializedName("actions") private List<NotificationCampaignAction> actions;
    @SerializedName("items") private List<NotificationCampaignItem> items;

    public List<NotificationCampaignAction> getActions() {
        return actions;
    }

    public List<NotificationCampaignItem> getItems() {
        return items;
    }
}
