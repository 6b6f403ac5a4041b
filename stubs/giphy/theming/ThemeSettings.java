// Stands in for the Giphy SDK (com.giphy.sdk:ui, not served here); a minimal form that the chat attachments issue fills with a local catalogue.
package theming;

/**
 * The colours the Giphy dialog is drawn in.
 */
public final class ThemeSettings {
    public static final ThemeSettings current = new ThemeSettings();

    private int color;

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
