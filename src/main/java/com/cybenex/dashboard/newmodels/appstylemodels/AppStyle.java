package com.cybenex.dashboard.newmodels.appstylemodels;

/**
 * The hub's theme.
 */
public class AppStyle {
}
