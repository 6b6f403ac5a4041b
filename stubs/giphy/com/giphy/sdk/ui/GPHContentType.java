// Stands in for the Giphy SDK (com.giphy.sdk:ui, not served here); a minimal form that the chat attachments issue fills with a local catalogue.
package com.giphy.sdk.ui;

public enum GPHContentType {
    sticker, gif, text, emoji, recents
}
