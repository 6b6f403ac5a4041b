package com.cybenex.dashboard.newmodels;

/**
 * One entry of the user's activity list.
 */
public class ActivityModel {
}
