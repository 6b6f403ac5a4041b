package com.cybenex.socialfeed.newmodels;

/**
 * Body of the create and update social post calls.
 */
public class PostFeedRequestModel {
}
