/*
 * Stores itself at start-up and hands the analytics code the application context.
 */
package com.cybenex.base;

import android.app.Application;
import android.content.Context;

/**
 * The application: keeps its context for the classes that have none of their own.
 */
public class HENetworkApp extends Application {

    private static HENetworkApp instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        analytics.Analytics.appContext = getApplicationContext();
    }

    /**
     * Valid only once onCreate has run; before that instance is null.
     */
    public static Context getAppContext() {
        return instance.getApplicationContext();
    }
}
