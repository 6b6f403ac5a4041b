// Stands in for the Giphy SDK (com.giphy.sdk:ui, not served here); a minimal form that the chat attachments issue fills with a local catalogue.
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
    public void x(GPHContentType[] types) {
        mediaTypeConfig = types;
    }

    /**
     * Whether a pick is confirmed on a second screen.
     */
    public void z(boolean show) {
        showConfirmationScreen = show;
    }

    public GPHContentType[] getMediaTypeConfig() {
        return mediaTypeConfig;
    }
}
