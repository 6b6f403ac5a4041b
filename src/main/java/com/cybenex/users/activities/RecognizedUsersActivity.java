/*
 * Hosts RecognisedUserFragment in the window's content area, handing it the user list, title and
 * image URL from the starting intent, which AppUtils.openRecognizedUsers fills.
 */
package com.cybenex.users.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.cybenex.base.model.UserData;

import java.util.ArrayList;

import app.contentlist.RecognisedUserFragment;

/**
 * The users a recognition was given to, under the recognition's title and image: the activity
 * holds RecognisedUserFragment, and the screens that fragment opens go over it in the same place.
 */
public class RecognizedUsersActivity extends AppCompatActivity {
    public static final String EXTRA_USERS = "extra_users";
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_IMAGE_URL = "extra_image_url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the fragment on its own; adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            // Null when the intent lacks the extra; it is passed on as it is.
            ArrayList<UserData> users = getIntent().getParcelableArrayListExtra(EXTRA_USERS);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, RecognisedUserFragment.newInstance(users,
                    getIntent().getStringExtra(EXTRA_TITLE), getIntent().getStringExtra(EXTRA_IMAGE_URL))).commit();
        }
    }
}
