/*
 * Shows a comment thread's context as one text view built from the extras it was started with.
 * start copies the caller's bundle into the Intent, and onCreate reads the same keys back.
 */
package com.cybenex.content.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The thread of a post's comment: the post (comment_title, by posted_user_name), the comment and
 * reply it was opened on, how it was reached, and whether the user may comment.
 */
public class NestedCommentsActivity extends AppCompatActivity {

    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, NestedCommentsActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        TextView text = new TextView(this);
        // Missing strings print as "null" and a missing comment_id reads 0; the reply part appears
        // only when reply_id is present, and "Can comment" only when extra_can_comment is true.
        text.setText(extras.getString("posted_user_name") + ": " + extras.getString("comment_title")
                + "\nComment " + extras.getInt("comment_id") + (extras.containsKey("reply_id") ? ", reply " + extras.getInt("reply_id") : "")
                + "\n" + extras.getString("navigated_from")
                + (extras.getBoolean("extra_can_comment") ? "\nCan comment" : ""));
        setContentView(text);
    }
}
