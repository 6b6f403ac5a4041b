/*
 * Receives the picked users as parcelables under "extra_user_list" and hands them to the fragment
 * it places over the whole content area.
 */
package com.cybenex.chat.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.cybenex.base.model.UserData;

import java.util.ArrayList;

import fragments.CreateGroupFragment;

/**
 * Creating a chat group from users picked for it: it shows them in CreateGroupFragment.
 */
public class CreateGroupActivity extends AppCompatActivity {

    public static void startWithUsers(Activity activity, ArrayList<UserData> users) {
        Intent intent = new Intent(activity, CreateGroupActivity.class);
        // The key must match the one onCreate reads.
        intent.putParcelableArrayListExtra("extra_user_list", users);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the fragment itself; adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            // Null when the activity was started without the extra.
            ArrayList<UserData> users = getIntent().getParcelableArrayListExtra("extra_user_list");
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, CreateGroupFragment.newInstance(users))
                    .commit();
        }
    }
}
