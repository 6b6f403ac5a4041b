/*
 * Runs a single-screen post editor: one of the three static starters puts the channel, text or
 * post to edit, with the notify flag, into the Intent, and onCreate reads them back to fill the
 * title, channel label, text and button. send builds the request, picks create or update by
 * whether a post is being edited, and keeps Post disabled until the call ends. onPosted hands the
 * hub's post back as the result and, if asked, as a broadcast, then closes; onDestroy drops a call
 * still running.
 */
package com.cybenex.socialfeed.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cybenex.R;
import com.cybenex.base.BaseModel;
import com.cybenex.base.model.SocialChannelModel;
import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;
import com.cybenex.socialfeed.newmodels.PostFeedRequestModel;

import api.HubApiClient;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Writes a social post, into a channel or the general feed, or edits one. Post sends it
 * (POST social/posts, or PUT social/posts/{id} for an edit). When the opener asks for it, the post
 * goes to the feeds as the local broadcast "social_feed_object_update_action", with action 13 when
 * new and 555 when edited. It comes back as the result under "extra_param_result_key", an edited
 * one with its place in the feed under "socialFeedPosition".
 */
public class PostFeedActivityNew extends AppCompatActivity {

    public static final String EXTRA_TEXT = "extra_text";
    public static final String EXTRA_CHANNEL = "extra_channel";
    public static final String EXTRA_FEED = "extra_social_feed";
    public static final String EXTRA_POSITION = "socialFeedPosition";
    public static final String EXTRA_NOTIFY_FEED = "extra_notify_feed";
    /**
     * EXTRA_RESULT and EXTRA_POSITION are the keys of the result Intent, so an opener reading it
     * must use these same strings.
     */
    public static final String EXTRA_RESULT = "extra_param_result_key";

    public EditText postText;
    public Button postButton;
    public View progress;
    public SocialChannelModel channel;
    public SocialFeedDataModel editedFeed;
    public boolean notifyFeed;
    /**
     * Holds the running post call so onDestroy can dispose of it.
     */
    private final CompositeDisposable requests = new CompositeDisposable();

    /**
     * A new post into the channel; notifyFeed sends it to the feeds when it is posted.
     */
    public static void startWithChannel(Fragment fragment, int requestCode, SocialChannelModel channel, boolean notifyFeed) {
        // requireContext throws when the fragment is not attached, so the starters must be called
        // from an attached fragment.
        Intent intent = new Intent(fragment.requireContext(), PostFeedActivityNew.class)
                .putExtra(EXTRA_CHANNEL, channel).putExtra(EXTRA_NOTIFY_FEED, notifyFeed);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * A new post into the general feed, starting from text.
     */
    public static void startWithText(Fragment fragment, String text, int requestCode) {
        Intent intent = new Intent(fragment.requireContext(), PostFeedActivityNew.class)
                .putExtra(EXTRA_TEXT, text).putExtra(EXTRA_NOTIFY_FEED, true);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * An edit of the post shown at position; channel is the post's channel, if any.
     */
    public static void startForEdit(Fragment fragment, int requestCode, SocialFeedDataModel feed, int position,
                                    SocialChannelModel channel, boolean notifyFeed) {
        Intent intent = new Intent(fragment.requireContext(), PostFeedActivityNew.class)
                .putExtra(EXTRA_FEED, feed).putExtra(EXTRA_POSITION, position)
                .putExtra(EXTRA_CHANNEL, channel).putExtra(EXTRA_NOTIFY_FEED, notifyFeed);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_feed_new);
        postText = findViewById(R.id.etPostText);
        postButton = findViewById(R.id.btnPost);
        progress = findViewById(R.id.progress_bar);
        channel = getIntent().getParcelableExtra(EXTRA_CHANNEL);
        editedFeed = getIntent().getParcelableExtra(EXTRA_FEED);
        // Without the extra, notifyFeed is false and no broadcast is sent.
        notifyFeed = getIntent().getBooleanExtra(EXTRA_NOTIFY_FEED, false);
        // An edit is recognised only by the presence of the post extra; the same test picks the
        // title, text, button label and request below.
        setTitle(editedFeed != null ? R.string.edit : R.string.social_post);
        if (channel != null) {
            TextView channelName = findViewById(R.id.tvPostChannel);
            channelName.setText(channel.getName());
            channelName.setVisibility(View.VISIBLE);
        }
        // For a new post the text extra may be absent, which leaves the field empty.
        postText.setText(editedFeed != null ? editedFeed.getRawText() : getIntent().getStringExtra(EXTRA_TEXT));
        postButton.setText(editedFeed != null ? R.string.save : R.string.post);
        postButton.setOnClickListener(v -> send());
    }

    /**
     * Sends the text, unless it is empty; while it is sent, Post waits.
     */
    public void send() {
        // Trimming makes text of only spaces count as empty, so nothing is sent; the trimmed text
        // is what goes to the hub.
        String text = postText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        PostFeedRequestModel request = new PostFeedRequestModel();
        request.setPostText(text);
        Observable<BaseModel<SocialFeedDataModel>> call;
        if (editedFeed != null) {
            // An edit sends only the new text; the channel is not put in the request.
            call = HubApiClient.getInstance().updateSocialPost(editedFeed.getId(), request);
        } else {
            // With no channel the id is null, which is how a general-feed post is sent.
            request.setChannelId(channel != null ? channel.getId() : null);
            call = HubApiClient.getInstance().createSocialPost(request);
        }
        // The button is disabled before subscribing so a second tap cannot send the post twice.
        postButton.setEnabled(false);
        progress.setVisibility(View.VISIBLE);
        requests.add(call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    postButton.setEnabled(true);
                    progress.setVisibility(View.GONE);
                })
                .subscribe(model -> {
                    if (model.isSuccess() && model.getData() != null) {
                        onPosted(model.getData());
                    } else {
                        // A failed response shows the hub's message, while a network or parse
                        // error shows the generic connection text instead.
                        Toast.makeText(this, model.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }, error -> Toast.makeText(this, getString(R.string.connection_issue), Toast.LENGTH_LONG).show()));
    }

    private void onPosted(SocialFeedDataModel post) {
        Intent result = new Intent().putExtra(EXTRA_RESULT, post);
        if (editedFeed != null) {
            // The position is copied from the starting Intent, or -1 when it was never given, so
            // the opener can find the edited item.
            result.putExtra(EXTRA_POSITION, getIntent().getIntExtra(EXTRA_POSITION, -1));
        }
        if (notifyFeed) {
            // Receivers get the action code, 555 for an edit and 13 for a new post, along with the
            // post's id and the post itself.
            Intent update = new Intent("social_feed_object_update_action")
                    .putExtra("extra_social_feed_action", editedFeed != null ? 555 : 13)
                    .putExtra("extra_social_feed_id", post.getId())
                    .putExtra("extra_social_feed", post);
            LocalBroadcastManager.getInstance(this).sendBroadcast(update);
        }
        // The result is set before finish so the opener receives it in onActivityResult.
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Disposing the pending call keeps its callbacks from touching the views after the
        // activity is gone.
        requests.clear();
        super.onDestroy();
    }
}
