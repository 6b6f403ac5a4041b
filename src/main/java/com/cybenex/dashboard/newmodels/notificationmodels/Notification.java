package com.cybenex.dashboard.newmodels.notificationmodels;

/**
 * One notification of the list.
 */
public class Notification {
}
