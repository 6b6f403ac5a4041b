package com.cybenex.dashboard.newmodels;

/**
 * The unread notification and chat counts.
 */
public class NotificationChatCount {
}
