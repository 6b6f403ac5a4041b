package com.cybenex.util;

import android.util.Log;

/**
 * Small helpers used across the app.
 */
public final class Utilities {
    public static final String TAG = "HENetwork";

    private Utilities() {
    }

    /**
     * Writes a caught exception with its stack trace to the log.
     */
    public static void Log(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }

    /**
     * "First Last", leaving out a missing or empty part.
     */
    public static String getUserName(String firstName, String lastName) {
        StringBuilder name = new StringBuilder();
        if (firstName != null && !firstName.trim().isEmpty()) {
            name.append(firstName.trim());
        }
        if (lastName != null && !lastName.trim().isEmpty()) {
            if (name.length() > 0) {
                name.append(' ');
            }
            name.append(lastName.trim());
        }
        return name.toString();
    }

    /**
     * True for an address the in-app browser cannot show: one with a scheme other than http or
     * https (market:, intent:, mailto: ...). An address without a scheme is a web page.
     */
    public static boolean checkForExternalBrowser(String url) {
        String scheme = android.net.Uri.parse(url).getScheme();
        return scheme != null && !scheme.equalsIgnoreCase("http") && !scheme.equalsIgnoreCase("https");
    }
}
