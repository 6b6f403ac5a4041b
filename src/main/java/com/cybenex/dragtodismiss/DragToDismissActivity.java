/*
 * Opens a full-screen view of a post's media list. The list, the post id and the starting index
 * travel as intent extras. All three start methods end in the five-argument start, which builds
 * the intent. onCreate reads the same extras back and shows the post id, the position and the
 * chosen item's URL as text.
 */
package com.cybenex.dragtodismiss;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cybenex.socialfeed.models.MediaData;

import java.util.ArrayList;

/**
 * Shows a post's media full screen, from the one that was tapped. The view it grows from is not
 * animated.
 */
public class DragToDismissActivity extends Activity {
    /**
     * Keys shared by start and onCreate; renaming one breaks the handoff unless both sides change
     * together.
     */
    public static final String EXTRA_MEDIA = "extra_media";
    public static final String EXTRA_FEED_ID = "extra_feed_id";
    public static final String EXTRA_POSITION = "extra_position";

    public static void start(Context context, ArrayList<? extends MediaData> media, int feedId, int position, View sharedView) {
        Intent intent = new Intent(context, DragToDismissActivity.class);
        // MediaData is Parcelable, which lets the whole list travel as a single extra.
        intent.putParcelableArrayListExtra(EXTRA_MEDIA, media);
        intent.putExtra(EXTRA_FEED_ID, feedId);
        intent.putExtra(EXTRA_POSITION, position);
        context.startActivity(intent);
    }

    /**
     * withTransition asks for the media to grow out of sharedView; a page's picture (a WebView's)
     * passes false, as there is no view of the picture itself.
     */
    public static void start(Context context, ArrayList<? extends MediaData> media, int feedId, int position, View sharedView, boolean withTransition) {
        // Hands the same media, feed id, position and view on to the five-argument start.
        start(context, media, feedId, position, sharedView);
    }

    public static void startWithTransition(Context context, ArrayList<? extends MediaData> media, int feedId, int position, View image, View container) {
        // Hands image on as the view for the five-argument start.
        start(context, media, feedId, position, image);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<MediaData> media = getIntent().getParcelableArrayListExtra(EXTRA_MEDIA);
        // Defaults to 0, the first item, when the extra is absent.
        int position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        TextView text = new TextView(this);
        // Example: position 1 of 3 items shows "2/3" and the URL of item 1. A position past the
        // end reads the last item through Math.min. An empty list throws, so callers pass at least
        // one item. The post id shows -1 when its extra is missing.
        text.setText("Post " + getIntent().getIntExtra(EXTRA_FEED_ID, -1) + ", " + (position + 1) + "/" + media.size()
                + "\n" + media.get(Math.min(position, media.size() - 1)).getUrl());
        setContentView(text);
    }
}
