// Stands in for the Giphy SDK (com.giphy.sdk:ui, not served here); a minimal form that the chat attachments issue fills with a local catalogue.
package com.giphy.sdk.ui.drawables;

/**
 * The image format a grid loads.
 */
public enum b_2 {
    GIF, WEBP
}
