package com.cybenex.appactivitytrackor.models;

/**
 * One notification view as the server stored it.
 */
public class NotificationTracker {
}
