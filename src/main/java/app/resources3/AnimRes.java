/*
 * Exposes the four slide animations as named int constants, each copied from the matching R.anim
 * id.
 */
package app.resources3;

import com.cybenex.R;

/**
 * Animations the code runs, each the id aapt generates for it.
 */
public final class AnimRes {
    public static final int slide_in_from_left = R.anim.slide_in_from_left;
    public static final int slide_in_from_right = R.anim.slide_in_from_right;
    public static final int slide_out_to_left = R.anim.slide_out_to_left;
    public static final int slide_out_to_right = R.anim.slide_out_to_right;
}
