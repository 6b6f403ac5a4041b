package com.cybenex.dashboard.newmodels.notificationmodels;

/**
 * What DELETE notification/delete-all returns.
 */
public class NotificationDeleteResult {
}
