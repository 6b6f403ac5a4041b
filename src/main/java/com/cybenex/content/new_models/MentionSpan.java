package com.cybenex.content.new_models;

import android.app.Activity;
import android.view.View;

import ee.LinkSpan;

import rd.ActionDispatcher;

public class MentionSpan extends LinkSpan {
    public final int index;
    public final String text;
    public final Activity activity;

    /**
     * index and text are passed on to the profile opener when the span is clicked.
     */
    public MentionSpan(Comment comment, int color, int textColor, boolean underlineText, Activity activity, int index, String text) {
        super(color, textColor, underlineText);

        this.activity = activity;
        this.index = index;
        this.text = text;
    }

    @Override
    public void onClick(final View view) {
        // The profile is opened later on ActionDispatcher, not inside the touch event.
        ActionDispatcher.getInstance().dispatch(new MentionOpenTask(this));
    }

}
