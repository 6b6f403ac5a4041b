package com.cybenex.content.new_models;

import android.app.Activity;
import android.view.View;

import com.cybenex.autolinklibrary.LinkMode;
import com.cybenex.dashboard.newmodels.RichTextModelClass;

import ee.LinkSpan;

import rd.ActionDispatcher;

/**
 * Keeps the comment's richText of the text the span is in (the original or the translation), so
 * the click can look up the URL by index there, instead of relying only on the shown text.
 */
public class UrlSpan extends LinkSpan {
    public final Comment comment;
    public final LinkMode mode;
    public final String text;
    public final int index;
    public final Activity activity;
    public final RichTextModelClass richText;

    public UrlSpan(Comment comment, int color, int textColor, boolean underlineText, LinkMode mode, String text, int index, Activity activity) {
        super(color, textColor, underlineText);

        this.comment = comment;
        this.mode = mode;
        this.text = text;
        this.index = index;
        this.activity = activity;
        this.richText = Comment.getRichText(comment);
    }

    @Override
    public void onClick(final View view) {
        // The click is handled later on ActionDispatcher, not inside the touch event.
        ActionDispatcher.getInstance().dispatch(new UrlOpenTask(this, view));
    }

}
