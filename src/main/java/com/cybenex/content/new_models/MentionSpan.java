package com.cybenex.content.new_models;

import android.app.Activity;
import android.view.View;

import ee.LinkSpan;

import rd.ActionDispatcher;

public class MentionSpan extends LinkSpan {
    public final int userId;
    public final String userKey;
    public final Activity activity;

    /**
     * userId and userKey are passed on to the profile opener when the span is clicked.
     */
    public MentionSpan(Comment comment, int color, int textColor, boolean underlineText, Activity activity, int userId, String userKey) {
        super(color, textColor, underlineText);

        this.activity = activity;
        this.userId = userId;
        this.userKey = userKey;
    }

    @Override
    public void onClick(final View view) {
        // The profile is opened later on ActionDispatcher, not inside the touch event.
        ActionDispatcher.getInstance().dispatch(new MentionOpenTask(this));
    }

}
