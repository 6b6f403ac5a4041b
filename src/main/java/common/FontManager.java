/*
 * A process-wide singleton handing out the app's two typefaces. Both come from platform defaults,
 * bold and regular, and ignore the activity argument.
 */
package common;

import android.app.Activity;
import android.graphics.Typeface;

/**
 * The app's two typefaces: the primary one for names and links, the secondary one for the words
 * around them.
 */
public final class FontManager {
    private static final FontManager INSTANCE = new FontManager();

    private FontManager() {
    }

    public static FontManager getInstance() {
        return INSTANCE;
    }

    public Typeface getPrimaryTypeface(Activity activity) {
        return Typeface.DEFAULT_BOLD;
    }

    public Typeface getSecondaryTypeface(Activity activity) {
        return Typeface.DEFAULT;
    }
}
