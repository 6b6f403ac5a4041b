// Stands in for the Giphy SDK (com.giphy.sdk:ui, not served here); the media types of its catalogue.
package com.giphy.sdk.core.models.enums;

public enum MediaType {
    gif, sticker, emoji, text
}
