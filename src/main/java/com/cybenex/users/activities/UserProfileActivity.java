/*
 * Shows the user id, name and message-button flag it was started with as text in one TextView;
 * AppUtils.openProfile sets all three extras.
 */
package com.cybenex.users.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * A user's profile: the user it was opened for, by id and name, and whether a message button
 * belongs on it.
 */
public class UserProfileActivity extends Activity {
    public static final String EXTRA_USER_ID = "extra_user_id";
    public static final String EXTRA_USER_NAME = "extra_user_name";
    /**
     * Unlike the other two keys, its text is not a lowercase form of its name; senders must use
     * the constant.
     */
    public static final String EXTRA_SHOW_MESSAGE_BUTTON = "EXTRA_IS_SHOW_MESSAGE_BUTTON";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        // The id shows as -1 and the flag as false when absent; a missing name prints as "null".
        text.setText("User " + getIntent().getIntExtra(EXTRA_USER_ID, -1)
                + "\n" + getIntent().getStringExtra(EXTRA_USER_NAME)
                + (getIntent().getBooleanExtra(EXTRA_SHOW_MESSAGE_BUTTON, false) ? "\nMessage" : ""));
        setContentView(text);
    }
}
