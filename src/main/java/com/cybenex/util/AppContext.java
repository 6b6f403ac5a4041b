/*
 * Static access to the application Context, taken from HENetworkApp.getAppContext; the private
 * constructor stops instances.
 */
package com.cybenex.util;

import android.content.Context;

import com.cybenex.base.HENetworkApp;

/**
 * The application's context, for work that is not bound to one screen (such as loading an image
 * that may outlive it).
 */
public final class AppContext {

    private AppContext() {
    }

    public static Context get() {
        return HENetworkApp.getAppContext();
    }
}
