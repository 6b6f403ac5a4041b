package com.cybenex.app.model;

/**
 * The app-referral settings of the hub (GET hub/app-referral).
 */
public class AppReferral {
}
