package com.cybenex.dashboard.newmodels.apppermissionmodels;

/**
 * The search options the user is allowed.
 */
public class HESearch {
}
