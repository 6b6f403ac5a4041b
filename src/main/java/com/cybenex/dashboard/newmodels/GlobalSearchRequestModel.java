package com.cybenex.dashboard.newmodels;

/**
 * Body of POST unifiedfeed/search.
 */
public class GlobalSearchRequestModel {
}
