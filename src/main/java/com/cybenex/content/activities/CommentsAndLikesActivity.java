/*
 * Builds its layout in code: a label above a ListView whose adapter shows the rows list. onCreate
 * picks one of three hub requests from the extras and runs it on an IO thread. On the main thread
 * it appends one string per item to rows and tells the adapter. Every request goes into one
 * CompositeDisposable that onDestroy clears, and a failure is logged and shown as a short toast.
 */
package com.cybenex.content.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cybenex.base.model.UserData;
import com.cybenex.content.new_models.Comment;
import com.cybenex.util.Utilities;

import java.util.ArrayList;

import api.HubApiClient;
import app.resources3.StringIds;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The comments or the likes of the post it is given (extra_id), read from the hub under the post's
 * text. With a comment_id and not for comments, the likes of that comment.
 */
public class CommentsAndLikesActivity extends AppCompatActivity {

    /**
     * The kind of screen the list was opened from.
     */
    public enum Source {
        /**
         * Has the single value FEED; nothing in this class reads it.
         */
        FEED
    }

    private final CompositeDisposable requests = new CompositeDisposable();
    /**
     * The adapter's backing list, changed only on the main thread and followed each time by
     * notifyDataSetChanged.
     */
    private final ArrayList<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, CommentsAndLikesActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keys read below are extra_is_for_comment, extra_label, extra_id and, optionally,
        // comment_id.
        Bundle extras = getIntent().getExtras();
        // A missing flag reads as false, which opens the likes list.
        boolean forComments = extras.getBoolean("extra_is_for_comment");
        setTitle(forComments ? StringIds.comments : StringIds.likes);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        TextView label = new TextView(this);
        label.setText(extras.getString("extra_label"));
        page.addView(label);
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        list.setAdapter(adapter);
        page.addView(list);
        setContentView(page);

        // getInt returns 0 when extra_id is missing.
        int postId = extras.getInt("extra_id");
        if (forComments) {
            requests.add(HubApiClient.getInstance().getContentComments(postId, 0)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        for (Comment comment : result.getData()) {
                            // Each comment becomes one row of author name and text; for example,
                            // "Ann: Nice" for an author named Ann who wrote Nice.
                            rows.add(comment.getAuthor().getName() + ": " + comment.getText());
                        }
                        adapter.notifyDataSetChanged();
                    }, this::showError));
        } else {
            // Uses containsKey rather than a default value, so a comment_id of 0 still asks for
            // that comment's likes.
            requests.add((extras.containsKey("comment_id")
                    ? HubApiClient.getInstance().getCommentLikes(postId, extras.getInt("comment_id"), 0)
                    : HubApiClient.getInstance().getContentLikes(postId, 0))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        for (UserData user : result.getData()) {
                            rows.add(user.getName());
                        }
                        adapter.notifyDataSetChanged();
                    }, this::showError));
        }
    }

    private void showError(Throwable error) {
        Utilities.Log(error);
        Toast.makeText(this, StringIds.connection_issue, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // clear disposes every request still pending, so no late result touches the rows of a
        // destroyed activity.
        requests.clear();
        super.onDestroy();
    }
}
