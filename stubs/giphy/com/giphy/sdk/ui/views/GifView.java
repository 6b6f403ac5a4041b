// Stands in for the Giphy SDK (com.giphy.sdk:ui, not served here); a minimal form that the chat attachments issue fills with a local catalogue.
package com.giphy.sdk.ui.views;

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Shows one item.
 */
public class GifView extends AppCompatImageView {
    public GifView(Context context) {
        super(context);
    }
}
