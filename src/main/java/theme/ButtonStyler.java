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

    public static void applyButtonStyle(TextView button, int buttonColor, int textColor) {
        button.setBackgroundColor(buttonColor);
        button.setTextColor(textColor);
    }

    private static int themeColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        return value.data;
    }
}
