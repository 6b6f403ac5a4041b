/*
 * Holds one drawable resource id as a constant, copied from the generated R class.
 */
package resources;

import com.cybenex.R;

/**
 * Drawables the code sets, each the id aapt generates for it.
 */
public final class DrawableIds {
    public static final int bg_gray_border = R.drawable.bg_gray_border;
}
