// Stands in for the Giphy SDK (com.giphy.sdk:ui, not served here); the settings of its dialog.
package com.giphy.sdk.ui;

/**
 * What the Giphy dialog offers.
 */
public class GPHSettings {
    private GPHContentType[] mediaTypeConfig = GPHContentType.values();
    private boolean showConfirmationScreen;

    /**
     * The content types the dialog offers, in tab order.
     */
    public void setMediaTypeConfig(GPHContentType[] types) {
        mediaTypeConfig = types;
    }

    /**
     * Whether a pick waits for a second tap that confirms it.
     */
    public void z(boolean show) {
        showConfirmationScreen = show;
    }

    public GPHContentType[] getMediaTypeConfig() {
        return mediaTypeConfig;
    }

    public boolean getShowConfirmationScreen() {
        return showConfirmationScreen;
    }
}
