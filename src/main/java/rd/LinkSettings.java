/*
 * A single shared reader of the link-drawing switch kept in the app's preferences.
 */
package rd;

import android.content.Context;

import analytics.Analytics;

/**
 * Whether rich text draws its tappable words as links (link colour, underline) or as plain text.
 * The app's preferences may switch it off; it is on by default.
 */
public final class LinkSettings {
    public static final String HYPERLINK_ENABLED = "hyperlink_enabled";

    private static final LinkSettings INSTANCE = new LinkSettings();

    private LinkSettings() {
    }

    public static LinkSettings getInstance() {
        return INSTANCE;
    }

    public boolean isHyperlinkEnabled(Context context) {
        // An absent key yields the default true, so links stay on until something stores false
        // under hyperlink_enabled.
        return Analytics.getBoolean(context, HYPERLINK_ENABLED, true);
    }
}
