package com.cybenex.content.new_models;

import android.app.Activity;
import android.view.View;

import com.cybenex.autolinklibrary.LinkMode;

import ee.LinkSpan;

import rd.ActionDispatcher;

/**
 * Keeps the comment so the click can look up the URL by index in the comment's current richText,
 * instead of relying only on the shown text.
 */
public class UrlSpan extends LinkSpan {
    public final Comment comment;
    public final LinkMode mode;
    public final String text;
    public final int index;
    public final Activity activity;

    public UrlSpan(Comment comment, int color, int textColor, boolean underlineText, LinkMode mode, String text, int index, Activity activity) {
        super(color, textColor, underlineText);

        this.comment = comment;
        this.mode = mode;
        this.text = text;
        this.index = index;
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        // The click is handled later on ActionDispatcher, not inside the touch event.
        ActionDispatcher.getInstance().dispatch(new UrlOpenTask(this, view));
    }

}
