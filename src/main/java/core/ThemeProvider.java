/*
 * A singleton reading colours from an activity's theme. getHighlightColor resolves
 * textColorHighlight through obtainStyledAttributes and falls back to 0 (transparent) when the
 * theme doesn't set it. The TypedArray is recycled in finally, so it goes back to the pool even if
 * reading throws.
 */
package core;

import android.app.Activity;
import android.content.res.TypedArray;

/**
 * Colours the current theme defines.
 */
public final class ThemeProvider {
    private static final ThemeProvider INSTANCE = new ThemeProvider();

    private ThemeProvider() {
    }

    public static ThemeProvider getInstance() {
        return INSTANCE;
    }

    /**
     * The theme's text highlight colour (android:textColorHighlight).
     */
    public int getHighlightColor(Activity activity) {
        TypedArray a = activity.obtainStyledAttributes(new int[]{android.R.attr.textColorHighlight});
        try {
            return a.getColor(0, 0);
        } finally {
            a.recycle();
        }
    }
}
