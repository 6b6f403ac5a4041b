// Stands in for the Giphy SDK (com.giphy.sdk:ui, not served here); its image formats.
package com.giphy.sdk.ui.drawables;

/**
 * The image format a grid asks for.
 */
public enum ImageFormat {
    GIF, WEBP
}
