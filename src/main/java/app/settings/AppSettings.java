/*
 * Static, process-wide state with no synchronisation. Every screen reads and writes the same
 * field.
 */
package app.settings;

import android.app.Activity;

/**
 * Settings of the running app that screens share.
 */
public final class AppSettings {

    /**
     * Set when a form was submitted, so that screens showing forms reload them when they return.
     */
    public static boolean interactionSubmitted = false;

    private AppSettings() {
    }

    /**
     * The width of the activity's screen in dp.
     */
    public static int getScreenWidth(Activity activity) {
        // Read from the current configuration, so the result changes after rotation or resizing.
        return activity.getResources().getConfiguration().screenWidthDp;
    }
}
