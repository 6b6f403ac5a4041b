/*
 * Shows an animated Giphy in an image view. load can resize the view through its layout params,
 * then has Glide fetch the URL as a GIF into this view. A tap goes to the listener with the
 * Giphy's id and the view's size at the time of the tap.
 */
package com.cybenex.socialfeed.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.cybenex.socialfeed.models.GiphyMedia;

import listeners.FeedActionListener;

/**
 * The Giphy a post or comment carries, shown from its URL; a tap goes to the listener with the
 * Giphy's id and the size it is shown at.
 */
public class GiphyMediaView extends AppCompatImageView {

    public GiphyMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * source names where the Giphy is shown ("social"); a width or height of 0 keeps the view's
     * own size.
     */
    public void load(GiphyMedia giphy, String source, int width, int height, FeedActionListener listener) {
        // Both must be positive; with only one positive the view keeps both its own sizes.
        if (width > 0 && height > 0) {
            getLayoutParams().width = width;
            getLayoutParams().height = height;
        }
        Glide.with(getContext()).asGif().load(giphy.getUrl()).into(this);
        // getWidth and getHeight are read when tapped, not when loaded, so the listener gets the
        // laid-out size even when 0 was passed to load.
        setOnClickListener(v -> listener.onGiphyClicked(giphy.getId(), getWidth(), getHeight(), this));
    }
}
