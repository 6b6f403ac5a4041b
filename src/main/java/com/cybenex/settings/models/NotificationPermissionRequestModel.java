/*
 * Wraps the switches under the single notificationPermissions key, the shape the endpoint reads
 * and returns.
 */
package com.cybenex.settings.models;

import com.google.gson.annotations.SerializedName;

/**
 * The user's notification switches as user/notification-permission reads and takes them.
 */
public class NotificationPermissionRequestModel {
    @SerializedName("notificationPermissions") private NotificationPermissions notificationPermissions;

    /**
     * The field stays null until set, and Gson skips null fields by default, so an unfilled
     * request carries no notificationPermissions key.
     */
    public NotificationPermissionRequestModel() {
    }

    public NotificationPermissions getNotificationPermissions() {
        return notificationPermissions;
    }

    public void setNotificationPermissions(NotificationPermissions notificationPermissions) {
        this.notificationPermissions = notificationPermissions;
    }
}
