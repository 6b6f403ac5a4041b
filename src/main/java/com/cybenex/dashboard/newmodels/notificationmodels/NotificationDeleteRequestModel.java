package com.cybenex.dashboard.newmodels.notificationmodels;

/**
 * Body of DELETE notification/delete-all.
 */
public class NotificationDeleteRequestModel {
}
