/*
 * Collects a title and text, refuses a blank title, and builds a ContentPostRequest of type
 * TYPE_STORY with the caller's category ids and any admin settings. The request goes through
 * HubApiClient on an io thread and its reply comes back on the main thread. Success broadcasts the
 * item, hands it back as the result and closes; failure re-enables the button and shows a toast.
 * Admin settings come from the menu action and onActivityResult, so they travel with the post only
 * if the settings screen returned before Post was tapped. The pending request lives in requests,
 * which onDestroy clears so a late reply never reaches a closed screen.
 */
package com.cybenex.content.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cybenex.R;
import com.cybenex.base.BaseModel;
import com.cybenex.content.adminOption.AdminPostSettings;
import com.cybenex.content.new_models.Content;
import com.cybenex.content.new_models.Request.ContentPostRequest;
import com.cybenex.util.Utilities;

import java.util.ArrayList;

import api.HubApiClient;
import app.resources3.StringIds;
import broadcast.BroadcastHub;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Posts a story (content type 4) with a title and text in the categories of extra_categories
 * (POST content). The posted item is announced to the lists (content_object_update_action,
 * action 10) and given back as the result (extra_content_item); then the screen closes.
 */
public class HEPostStory extends AppCompatActivity {
    public static final int TYPE_STORY = 4;

    /**
     * Holds the post's subscription; onDestroy clears it.
     */
    protected final CompositeDisposable requests = new CompositeDisposable();
    /**
     * submit turns it off while a request is out and fail turns it back on, so at most one post is
     * pending at a time.
     */
    protected Button postButton;
    private EditText title;
    private EditText description;
    /**
     * What the admin set on the "Post Setting" screen, sent with the post; null until then.
     */
    protected AdminPostSettings adminSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupViews is protected so a subclass can use another layout, but an override must still
        // set postButton, and title and description if post is reached, since those methods read
        // them.
        setupViews();
    }

    protected void setupViews() {
        setContentView(R.layout.activity_post_story);
        setTitle(StringIds.title_post_content);
        title = findViewById(R.id.etPostTitle);
        description = findViewById(R.id.etPostDescription);
        postButton = findViewById(R.id.btnPost);
        postButton.setOnClickListener(v -> post());
    }

    @SuppressWarnings("unchecked")
    private void post() {
        // Because of trim, a title of only spaces counts as empty: the error shows on the field
        // and nothing is sent.
        if (TextUtils.isEmpty(title.getText().toString().trim())) {
            title.setError(getString(StringIds.title_compulsory));
            return;
        }
        ContentPostRequest request = new ContentPostRequest();
        request.setType(TYPE_STORY);
        // The trimmed text is sent, so "  Hi " goes as "Hi"; the description may be empty.
        request.setTitle(title.getText().toString().trim());
        request.setDescription(description.getText().toString().trim());
        // The cast is unchecked, hence the suppression; without the extra, getSerializableExtra
        // gives null and the request carries null category ids.
        request.setCategoryIds((ArrayList<Integer>) getIntent().getSerializableExtra("extra_categories"));
        // Still null when no settings were submitted on the settings screen.
        request.setAdminSettings(adminSettings);
        submit(HubApiClient.getInstance().createContent(request));
    }

    /**
     * Sends the post once (the button is off while it goes); the posted item is announced and
     * returned, a refusal or failure told in a toast.
     */
    protected void submit(Observable<BaseModel<Content>> post) {
        // Disabled before subscribing so a second tap cannot send a duplicate post while this one
        // is pending.
        postButton.setEnabled(false);
        // The network call runs on the io scheduler; the reply is observed on the main thread
        // because it touches views, toasts and the activity result.
        requests.add(post.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    // A success flag without data is treated as a failure and shows the server's
                    // message.
                    if (model.isSuccess() && model.getData() != null) {
                        announce(this, model.getData());
                        Toast.makeText(this, StringIds.post_submitted_successfully, Toast.LENGTH_SHORT).show();
                        // The caller gets RESULT_OK and the item only on this path; every other
                        // exit leaves the default cancelled result.
                        setResult(RESULT_OK, new Intent().putExtra("extra_content_item", model.getData()));
                        finish();
                    } else {
                        fail(model.getMessage());
                    }
                }, error -> {
                    // Transport errors are logged, then shown through the same path as a refused
                    // post.
                    Utilities.Log(error);
                    fail(error.getMessage());
                }));
    }

    /**
     * Re-enables the button so the user can retry; a null or empty message falls back to the
     * something_went_wrong string.
     */
    private void fail(String message) {
        postButton.setEnabled(true);
        Toast.makeText(this, TextUtils.isEmpty(message) ? getString(StringIds.something_went_wrong) : message, Toast.LENGTH_LONG).show();
    }

    /**
     * Tells the lists of the new item, which they put on top (action 10).
     */
    public static void announce(Context context, Content posted) {
        // Static and given a Context, so it can run without an instance of this screen.
        BroadcastHub.getInstance(context).send(new Intent("content_object_update_action")
                .putExtra("extra_content_item", posted).putExtra("extra_content_action", 10));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The Post Setting action is always added; returning true lets the menu show.
        AdminPostSettings.addAction(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // AdminPostSettings gets the item first and claims only its own action; any other item
        // goes to the default handling.
        return AdminPostSettings.onAction(this, item) || super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // read gives null for other request codes and for returns without a submit, so earlier
        // settings are kept then; a new submit replaces them whole.
        AdminPostSettings settings = AdminPostSettings.read(requestCode, resultCode, data);
        if (settings != null) {
            adminSettings = settings;
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing disposes the pending post so its callbacks cannot run on a destroyed activity.
        requests.clear();
        super.onDestroy();
    }
}
