/*
 * Re-exports nine colour ids from R.color under the same names. Renaming a colour resource means
 * changing only the right-hand side here, and callers that use these fields stay as they are.
 */
package app.resources3;

import com.cybenex.R;

/**
 * Colours the code reads, each the id aapt generates for it.
 */
public final class ColorRes {
    public static final int contentCommentTextColor = R.color.contentCommentTextColor;
    public static final int contentCommentUsernameColor = R.color.contentCommentUsernameColor;
    public static final int usernamecolor = R.color.usernamecolor;
    public static final int aboutDescriptionLinkColor = R.color.aboutDescriptionLinkColor;
    public static final int app_default_bg_color = R.color.app_default_bg_color;
    public static final int title_color = R.color.title_color;
    public static final int gray3 = R.color.gray3;
    public static final int blue = R.color.blue;
    public static final int text_color = R.color.text_color;
}
