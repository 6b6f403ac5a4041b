/*
 * Copies two style ids from R.style under the same names.
 */
package app.resources3;

import com.cybenex.R;

/**
 * Styles the code applies, each the id aapt generates for it.
 */
public final class StyleIds {
    public static final int BottomSheetDialogStyle = R.style.BottomSheetDialogStyle;
    public static final int Style_Base_Content_Title = R.style.Style_Base_Content_Title;
}
