/*
 * Takes one message id from its intent and asks the chat service's API for that message's info on
 * an IO thread. On the main thread it adds one text row per reader to the llReaders layout, or a
 * single not-read-yet row when there are none. The subscription is kept so onDestroy can dispose
 * of it; a failed request is only logged, which leaves the list empty.
 */
package com.cybenex.chat.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cybenex.R;
import com.cybenex.util.DateUtils;
import com.cybenex.util.Utilities;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import service.ChatService;

/**
 * Who has read one of the user's messages, and when.
 */
public class MessageInfoActivity extends AppCompatActivity {
    /**
     * Intent key that start writes the message id under and that onCreate reads it back from.
     */
    public static final String EXTRA_MESSAGE_ID = "extra_message_id";
    /**
     * Assigned in onCreate, so onDestroy relies on onCreate having run first.
     */
    private Disposable request;

    public static void start(Context context, String messageId) {
        context.startActivity(new Intent(context, MessageInfoActivity.class).putExtra(EXTRA_MESSAGE_ID, messageId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_info);
        LinearLayout readers = findViewById(R.id.llReaders);
        request = ChatService.getInstance().getApi().getMessageInfo(getIntent().getStringExtra(EXTRA_MESSAGE_ID))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // A result with no data counts as having no readers, so the screen shows the
                    // not-read-yet row instead of failing.
                    JsonArray readBy = result.getData() == null ? new JsonArray() : result.getData().getAsJsonArray("readBy");
                    if (readBy.size() == 0) {
                        readers.addView(row(getString(R.string.not_read_yet)));
                    }
                    for (JsonElement item : readBy) {
                        JsonObject reader = item.getAsJsonObject();
                        // Each row joins the name built by Utilities.getUserName and the readAt
                        // time formatted by DateUtils, with " · " between them.
                        readers.addView(row(Utilities.getUserName(reader.get("firstName").getAsString(), reader.get("lastName").getAsString())
                                + " · " + DateUtils.formatLastSeen(this, reader.get("readAt").getAsString())));
                    }
                }, Utilities::Log);
    }

    private TextView row(String text) {
        TextView row = new TextView(this);
        // setPadding takes pixels, not dp, so this 12 is 12 pixels above and below on every screen
        // density.
        row.setPadding(0, 12, 0, 12);
        row.setText(text);
        return row;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops a result that is still pending from adding rows to an activity that has
        // been destroyed.
        request.dispose();
    }
}
