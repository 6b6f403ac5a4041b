// Stands in for the Giphy SDK's theme (com.giphy.sdk:ui, not served here).
package theming;

/**
 * The background colour the Giphy dialog is drawn on, shared by every dialog.
 */
public final class ThemeSettings {
    public static final ThemeSettings current = new ThemeSettings();

    private int color = 0xFFFFFFFF;

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
