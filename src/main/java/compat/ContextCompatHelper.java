/*
 * Static pass-through to ContextCompat.getDrawable, which picks the correct platform call for the
 * device's API level.
 */
package compat;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Resources read the same way on every Android version.
 */
public final class ContextCompatHelper {

    private ContextCompatHelper() {
    }

    public static Drawable getDrawable(Context context, int drawableId) {
        return ContextCompat.getDrawable(context, drawableId);
    }
}
