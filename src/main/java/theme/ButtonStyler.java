/*
 * Static helpers that read colours from the current theme through themeColor, or from stored
 * branding, to style buttons, toolbars and backgrounds. The toolbar methods resolve colorPrimary
 * for the background and colorOnPrimary for the title on every call. A Context with another theme
 * therefore gets that theme's colours. getPickerColors lays the stored branding over theme
 * fallbacks, all as "#RRGGBB" strings. colorize is a separate helper that colours text with spans.
 */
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
        // Uses the same attribute as getSecondaryColor, so both return the same colour.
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
        // The fraction is scaled to 0–255 and rounded, so 0.5 gives 128 (127.5 rounded up). The
        // colour's own alpha is replaced, not combined.
        return android.graphics.Color.argb(Math.round(alpha * 255), android.graphics.Color.red(color),
                android.graphics.Color.green(color), android.graphics.Color.blue(color));
    }

    public static void applyButtonStyle(TextView button, int buttonColor, int textColor) {
        button.setBackgroundColor(buttonColor);
        // A background that isn't a plain colour is replaced by one.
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
     * A dashboard tab's own toolbar: the title and colours, the signed-in user as the toolbar's
     * avatar label, and its menu items handed to the fragment's onOptionsItemSelected.
     */
    public static void setupToolbar(androidx.fragment.app.Fragment fragment, androidx.appcompat.widget.Toolbar toolbar, String title, int tabPosition) {
        // The current user is read from the app's stored data on each call.
        setupToolbarForUser(fragment, toolbar, title, tabPosition, analytics.Analytics.getCurrentUser(fragment.requireContext()));
    }

    /**
     * The same toolbar for the user given (as they are after an edit of their profile).
     */
    public static void setupToolbarForUser(androidx.fragment.app.Fragment fragment, androidx.appcompat.widget.Toolbar toolbar, String title, int tabPosition, com.cybenex.base.model.UserData user) {
        toolbar.setTitle(title);
        toolbar.setBackgroundColor(getPrimaryColor(fragment.requireContext()));
        toolbar.setTitleTextColor(getForegroundColor(fragment.requireContext()));
        if (user != null) {
            // The name becomes the navigation button's content description, the label that
            // accessibility services read. With no user, the description is left as it was.
            toolbar.setNavigationContentDescription(com.cybenex.util.Utilities.getUserName(user.getFirstName(), user.getLastName()));
        }
        // Menu clicks go to the fragment's onOptionsItemSelected, and its return value tells
        // whether the click was handled.
        toolbar.setOnMenuItemClickListener(fragment::onOptionsItemSelected);
    }

    /**
     * A rounded background in color with a one-pixel border in borderColor.
     */
    public static void applyRoundedBackground(android.view.View view, int color, int borderColor, int radius) {
        android.graphics.drawable.GradientDrawable background = new android.graphics.drawable.GradientDrawable();
        background.setColor(color);
        // The stroke width and the corner radius are raw pixels, not dp, so the border stays one
        // pixel wide at any density.
        background.setStroke(1, borderColor);
        background.setCornerRadius(radius);
        view.setBackground(background);
    }

    /**
     * The hub's branding colours stored in the app's preferences ("#RRGGBB" by key:
     * app_toolbar_background_color, app_toolbar_foreground_color); a colour not stored is left out.
     */
    public static java.util.HashMap<String, String> getBrandingColors(Context context) {
        java.util.HashMap<String, String> colors = new java.util.HashMap<>();
        for (String key : new String[]{"app_toolbar_background_color", "app_toolbar_foreground_color"}) {
            String color = analytics.Analytics.getString(context, key);
            // Only null counts as not stored.
            if (color != null) {
                colors.put(key, color);
            }
        }
        return colors;
    }

    /**
     * The media picker's colours, keyed as MediaPicker.parseColorsFromMediaConfig reads them: the
     * hub's branding colours, else the theme's primary colour and the colour drawn on it.
     */
    public static java.util.HashMap<String, String> getPickerColors(Context context) {
        java.util.HashMap<String, String> colors = getBrandingColors(context);
        // putIfAbsent keeps a branding colour when one is stored. Otherwise the theme colour is
        // masked to its RGB bits and written as six hex digits, so 0xFF1E88E5 becomes "#1E88E5".
        colors.putIfAbsent("app_toolbar_background_color", String.format("#%06X", 0xFFFFFF & getPrimaryColor(context)));
        colors.putIfAbsent("app_toolbar_foreground_color", String.format("#%06X", 0xFFFFFF & getForegroundColor(context)));
        return colors;
    }

    /**
     * The text with every occurrence of target in the colour given (a red "*" marks a mandatory
     * label).
     */
    public static android.text.SpannableStringBuilder colorize(String text, String target, int color) {
        android.text.SpannableStringBuilder styled = new android.text.SpannableStringBuilder(text);
        // Without the isEmpty test, an empty target would match at index 0 for ever. Each search
        // resumes after the previous match, so matches never overlap: in "aaa", the target "aa"
        // marks only 0–2.
        for (int at = text.indexOf(target); at >= 0 && !target.isEmpty(); at = text.indexOf(target, at + target.length())) {
            styled.setSpan(new android.text.style.ForegroundColorSpan(color), at, at + target.length(), android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return styled;
    }

    private static int themeColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        // Passing true follows references through to the final value. If the theme lacks the
        // attribute, data stays 0, which is fully transparent.
        context.getTheme().resolveAttribute(attr, value, true);
        return value.data;
    }
}
