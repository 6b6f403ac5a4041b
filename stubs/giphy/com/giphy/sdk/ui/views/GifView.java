// Stands in for the Giphy SDK (com.giphy.sdk:ui, not served here); a cell of its grid.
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
