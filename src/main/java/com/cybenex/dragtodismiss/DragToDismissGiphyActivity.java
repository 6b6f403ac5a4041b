/*
 * Opens a screen that shows a Giphy id and a pixel width as one line of text; start packs both
 * values into the launching intent under the two extra keys, and onCreate reads them back from
 * that same intent.
 */
package com.cybenex.dragtodismiss;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Shows a Giphy full screen, by its id, at the width it was shown at.
 */
public class DragToDismissGiphyActivity extends Activity {
    public static final String EXTRA_GIPHY_ID = "extra_giphy_id";
    public static final String EXTRA_WIDTH = "extra_width";

    public static void start(Context context, String giphyId, int width, View sharedView) {
        Intent intent = new Intent(context, DragToDismissGiphyActivity.class);
        intent.putExtra(EXTRA_GIPHY_ID, giphyId);
        intent.putExtra(EXTRA_WIDTH, width);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        // A missing width extra reads as 0 and a missing id prints as null, giving "Giphy null (0
        // px)".
        text.setText("Giphy " + getIntent().getStringExtra(EXTRA_GIPHY_ID) + " (" + getIntent().getIntExtra(EXTRA_WIDTH, 0) + " px)");
        setContentView(text);
    }
}
