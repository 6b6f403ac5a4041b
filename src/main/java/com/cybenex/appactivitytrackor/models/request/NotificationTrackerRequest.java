/*
 * Gson serializes the two fields under the keys id and viewed. The class itself offers no getters.
 */
package com.cybenex.appactivitytrackor.models.request;

import com.google.gson.annotations.SerializedName;

/**
 * One notification view sent to PATCH notification/multiple-view: the notification and whether
 * it was seen.
 */
public class NotificationTrackerRequest {
    @SerializedName("id") private int id;
    @SerializedName("viewed") private boolean viewed;

    public NotificationTrackerRequest(int id, boolean viewed) {
        this.id = id;
        this.viewed = viewed;
    }
}
