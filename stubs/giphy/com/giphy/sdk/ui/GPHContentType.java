// Stands in for the Giphy SDK (com.giphy.sdk:ui, not served here); the tabs of its dialog.
package com.giphy.sdk.ui;

public enum GPHContentType {
    sticker, gif, text, emoji, recents
}
