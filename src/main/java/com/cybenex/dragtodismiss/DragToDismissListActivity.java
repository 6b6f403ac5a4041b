/*
 * Opens a screen that lists a name followed by one media URL per line. start puts the media list,
 * feed id, name and width into the intent. onCreate reads back only the name and the media list,
 * and builds the text in list order.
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
 * Lists all media of a post under its author's first name.
 */
public class DragToDismissListActivity extends Activity {
    public static final String EXTRA_MEDIA = "extra_media";
    public static final String EXTRA_FEED_ID = "extra_feed_id";
    public static final String EXTRA_NAME = "extra_name";
    public static final String EXTRA_WIDTH = "extra_width";

    public static void start(Context context, ArrayList<? extends MediaData> media, int feedId, String name, int width, View sharedView) {
        Intent intent = new Intent(context, DragToDismissListActivity.class);
        // The list goes in as parcelables, so the receiving screen gets parcelled copies and reads
        // them as the models' MediaData.
        intent.putParcelableArrayListExtra(EXTRA_MEDIA, media);
        intent.putExtra(EXTRA_FEED_ID, feedId);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_WIDTH, width);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The name extra must be present, because a null name makes the StringBuilder constructor
        // throw.
        StringBuilder list = new StringBuilder(getIntent().getStringExtra(EXTRA_NAME));
        ArrayList<MediaData> media = getIntent().getParcelableArrayListExtra(EXTRA_MEDIA);
        // An empty media list leaves just the name; a missing list throws here.
        for (MediaData item : media) {
            list.append('\n').append(item.getUrl());
        }
        TextView text = new TextView(this);
        text.setText(list);
        setContentView(text);
    }
}
