package com.cybenex.dashboard.newmodels.notificationmodels;

/**
 * A campaign action that asks the user to scan a code.
 */
public class ARScan {
}
