package com.cybenex.socialfeed.models;

/**
 * Body of the join and leave channel calls.
 */
public class SocialChannelJoinModel {
}
