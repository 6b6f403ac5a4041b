package com.cybenex.users.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.cybenex.base.model.UserData;
import com.cybenex.util.Utilities;

import java.util.ArrayList;

/**
 * The users a recognition was given to, under the recognition's title and image.
 */
public class RecognizedUsersActivity extends Activity {
    public static final String EXTRA_USERS = "extra_users";
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_IMAGE_URL = "extra_image_url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringBuilder shown = new StringBuilder();
        shown.append(getIntent().getStringExtra(EXTRA_TITLE)).append('\n').append(getIntent().getStringExtra(EXTRA_IMAGE_URL));
        ArrayList<UserData> users = getIntent().getParcelableArrayListExtra(EXTRA_USERS);
        if (users != null) {
            for (UserData user : users) {
                shown.append('\n').append(Utilities.getUserName(user.getFirstName(), user.getLastName()));
            }
        }
        TextView text = new TextView(this);
        text.setText(shown);
        setContentView(text);
    }
}
