package com.cybenex.users.newmodels;

/**
 * The app update the hub announces.
 */
public class AppUpdateData {
}
