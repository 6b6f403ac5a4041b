package com.cybenex.appactivitytrackor.models.request;

/**
 * One user activity sent to POST user/activity.
 */
public class ActivityTrackerRequest {
}
