/*
 * Rebuilds a horizontal row of equal-width tiles each time setMedia is called, loading each
 * picture with Glide. Clicks go to the FeedActionListener: an ordinary tile reports its position,
 * view, transition name, width and the total count, while the overflow tile asks for the whole
 * list.
 */
package com.cybenex.socialfeed.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cybenex.socialfeed.models.MediaData;

import java.util.ArrayList;

import app.resources3.IdRes;
import app.resources3.LayoutRes;
import listeners.FeedActionListener;

/**
 * The pictures and videos of a post in a row of tiles. Up to MAX_TILES show; when there are more,
 * the last tile counts the rest and opens the whole list.
 */
public class AsymmetricView extends LinearLayout {
    public static final int MAX_TILES = 3;

    public AsymmetricView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setMedia(ArrayList<MediaData> media, FeedActionListener listener) {
        // Old tiles are removed first, so a null list leaves the row empty.
        clear();
        if (media == null) {
            return;
        }
        // With five items, three tiles are built; with two items, two.
        int shown = Math.min(media.size(), MAX_TILES);
        for (int i = 0; i < shown; i++) {
            final int position = i;
            final View tile = LayoutInflater.from(getContext()).inflate(LayoutRes.item_media_tile, this, false);
            ImageView image = tile.findViewById(IdRes.mImageView);
            Glide.with(getContext()).load(media.get(i).getUrl()).centerCrop().into(image);
            TextView more = tile.findViewById(IdRes.tvMoreMedia);
            // True only for the last tile shown, and only when items exceed MAX_TILES; with five
            // items, tile 2 shows "+2".
            final boolean opensList = i == shown - 1 && media.size() > MAX_TILES;
            if (opensList) {
                more.setText("+" + (media.size() - MAX_TILES));
                more.setVisibility(VISIBLE);
            }
            // Names follow the index, so every row uses media_0 to media_2; the name is passed
            // with the tile to onMediaClicked.
            image.setTransitionName("media_" + i);
            tile.setOnClickListener(v -> {
                if (opensList) {
                    listener.onMediaListClicked(position);
                } else {
                    // Reads the tile width at click time, after layout, rather than at inflation,
                    // when it is still 0.
                    listener.onMediaClicked(position, tile, image.getTransitionName(), tile.getWidth(), media.size());
                }
            });
            // Width 0 with weight 1 splits the row evenly among the tiles shown.
            addView(tile, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void clear() {
        removeAllViews();
    }
}
