/*
 * A two-state flag for screens with a single loading indicator.
 */
package com.cybenex.network;

/**
 * Whether a request for a screen's data is running or has finished.
 */
public enum NetworkState {
    LOADING,
    LOADING_COMPLETED
}
