/*
 * Converts bitmaps into a form that can be drawn on.
 */
package imaging;

import android.graphics.Bitmap;

/**
 * Bitmap conversions.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * A software ARGB_8888 bitmap of the same picture, which can be drawn on and blurred; the
     * bitmap itself when it already is one.
     */
    public static Bitmap convert(Bitmap bitmap) {
        if (bitmap.getConfig() == Bitmap.Config.ARGB_8888) {
            return bitmap;
        }
        // The copy is mutable, and the original is left as it was.
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }
}
