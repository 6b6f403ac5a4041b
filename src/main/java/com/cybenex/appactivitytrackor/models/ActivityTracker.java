package com.cybenex.appactivitytrackor.models;

/**
 * One tracked user activity as the server stored it.
 */
public class ActivityTracker {
}
