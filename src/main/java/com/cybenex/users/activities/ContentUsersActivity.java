/*
 * Shows the content id and type it was started with as plain text in one TextView;
 * AppUtils.openContentUsers puts both extras, and either one shows as -1 when absent.
 */
package com.cybenex.users.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The users of a content item (those tagged in it), for the content id and type it was opened
 * for.
 */
public class ContentUsersActivity extends Activity {
    /**
     * Keys read here and written by AppUtils.openContentUsers; both sides use these constants.
     */
    public static final String EXTRA_CONTENT_ID = "extra_content_id";
    public static final String EXTRA_CONTENT_TYPE = "extra_content_type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Content " + getIntent().getIntExtra(EXTRA_CONTENT_ID, -1)
                + " (type " + getIntent().getIntExtra(EXTRA_CONTENT_TYPE, -1) + ")");
        setContentView(text);
    }
}
