/*
 * There is no value for the start of a details request; only its completion is reported.
 */
package com.cybenex.network;

/**
 * The steps of the social feed's channel requests its screen follows: a subscribe started and
 * finished, and a channel's details loaded.
 */
public enum ChannelLoadState {
    LOADING_STARTED_SUBSCRIBE_CHANNEL,
    LOADING_COMPLETED_SUBSCRIBE_CHANNEL,
    LOADING_COMPLETED_GET_CHANNEL_DETAILS
}
