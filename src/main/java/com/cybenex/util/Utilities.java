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
     * Writes a message to the error log under the tag.
     */
    public static void e(String tag, String message) {
        Log.e(tag, message);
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
     * A name as a picture's placeholder and label show it: its parts, split at separator (kept
     * whole for an empty one), trimmed and joined by single spaces; "" for none.
     */
    public static String getName(String name, String separator) {
        if (name == null) {
            return "";
        }
        if (separator == null || separator.isEmpty()) {
            return name.trim();
        }
        StringBuilder joined = new StringBuilder();
        for (String part : name.split(java.util.regex.Pattern.quote(separator))) {
            if (!part.trim().isEmpty()) {
                joined.append(joined.length() > 0 ? " " : "").append(part.trim());
            }
        }
        return joined.toString();
    }

    /**
     * Lets the WebView's pages be inspected from a desktop browser, in debuggable builds only.
     */
    public static void enableWebViewDebugging(android.webkit.WebView webView) {
        if ((webView.getContext().getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            android.webkit.WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    /**
     * The address of the file itself: the url without its query and fragment.
     */
    public static String getFileUrl(String url) {
        int end = url.length();
        for (char mark : new char[]{'?', '#'}) {
            int at = url.indexOf(mark);
            if (at >= 0 && at < end) {
                end = at;
            }
        }
        return url.substring(0, end);
    }

    /**
     * The extension of the file the path names ("png" for ".../a.b/photo.png"), or "" when its
     * last segment has none.
     */
    public static String getFileExtension(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot + 1) : "";
    }

    public static int dpToPx(int dp, android.content.res.Resources resources) {
        return Math.round(dp * resources.getDisplayMetrics().density);
    }

    /**
     * The address a link preview is fetched for: the matched text, with http:// when it has no
     * scheme.
     */
    public static String GetUrlForPreview(String url) {
        return android.net.Uri.parse(url).getScheme() == null ? "http://" + url : url;
    }

    /**
     * True for an address the in-app browser cannot show: one with a scheme other than http or
     * https (market:, intent:, mailto: ...). An address without a scheme is a web page.
     */
    public static boolean checkForExternalBrowser(String url) {
        String scheme = android.net.Uri.parse(url).getScheme();
        return scheme != null && !scheme.equalsIgnoreCase("http") && !scheme.equalsIgnoreCase("https");
    }

    /**
     * Writes a debug line to the log under the tag.
     */
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    /**
     * Shows today's wishes, one line each, over whatever screen is open.
     */
    public static void showTodayWish(java.util.ArrayList<com.cybenex.content.new_models.Content> wishes) {
        StringBuilder text = new StringBuilder();
        for (com.cybenex.content.new_models.Content wish : wishes) {
            if (wish.getTitle() != null) {
                text.append(text.length() > 0 ? "\n" : "").append(wish.getTitle());
            }
        }
        if (text.length() > 0) {
            android.widget.Toast.makeText(com.cybenex.base.HENetworkApp.getAppContext(), text, android.widget.Toast.LENGTH_LONG).show();
        }
    }
}
