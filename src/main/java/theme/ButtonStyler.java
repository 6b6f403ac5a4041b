package theme;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Colours of the app's buttons, taken from the theme (colorSecondary and colorOnSecondary), and
 * applying them to a button.
 */
public final class ButtonStyler {

    private ButtonStyler() {
    }

    public static int getButtonColor(Context context) {
        return themeColor(context, com.google.android.material.R.attr.colorSecondary);
    }

    public static int getButtonTextColor(Context context) {
        return themeColor(context, com.google.android.material.R.attr.colorOnSecondary);
    }

    public static int getPrimaryColor(Context context) {
        return themeColor(context, com.google.android.material.R.attr.colorPrimary);
    }

    public static int getForegroundColor(Context context) {
        return themeColor(context, com.google.android.material.R.attr.colorOnPrimary);
    }

    public static int getSecondaryColor(Context context) {
        return themeColor(context, com.google.android.material.R.attr.colorSecondary);
    }

    /**
     * The colour with its alpha set to the fraction given (0 transparent, 1 opaque).
     */
    public static int applyAlpha(int color, float alpha) {
        return android.graphics.Color.argb(Math.round(alpha * 255), android.graphics.Color.red(color),
                android.graphics.Color.green(color), android.graphics.Color.blue(color));
    }

    public static void applyButtonStyle(TextView button, int buttonColor, int textColor) {
        button.setBackgroundColor(buttonColor);
        button.setTextColor(textColor);
    }

    /**
     * Gives a screen's own toolbar the title and the theme's primary colours.
     */
    public static void setupToolbar(android.app.Activity activity, androidx.appcompat.widget.Toolbar toolbar, String title) {
        toolbar.setTitle(title);
        toolbar.setBackgroundColor(getPrimaryColor(activity));
        toolbar.setTitleTextColor(getForegroundColor(activity));
    }

    /**
     * The text with every occurrence of target in the colour given (a red "*" marks a mandatory
     * label).
     */
    public static android.text.SpannableStringBuilder colorize(String text, String target, int color) {
        android.text.SpannableStringBuilder styled = new android.text.SpannableStringBuilder(text);
        for (int at = text.indexOf(target); at >= 0 && !target.isEmpty(); at = text.indexOf(target, at + target.length())) {
            styled.setSpan(new android.text.style.ForegroundColorSpan(color), at, at + target.length(), android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return styled;
    }

    private static int themeColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        return value.data;
    }
}
