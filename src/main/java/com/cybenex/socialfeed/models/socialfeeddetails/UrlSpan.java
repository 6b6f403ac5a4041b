package com.cybenex.socialfeed.models.socialfeeddetails;

import android.app.Activity;
import android.view.View;

import com.cybenex.autolinklibrary.LinkMode;
import com.cybenex.dashboard.newmodels.RichTextModelClass;

import ee.LinkSpan;

import rd.ActionDispatcher;

/**
 * index is the link's position in the link texts of the model's richText when the span is made,
 * which is the text the span is in (the original or the translation). UrlTask looks the link
 * target up there at click time.
 */
public class UrlSpan extends LinkSpan {
    public final SocialFeedDataModel model;
    public final LinkMode mode;
    public final String text;
    public final int index;
    public final Activity activity;
    public final RichTextModelClass richText;

    public UrlSpan(SocialFeedDataModel model, int linkColor, int defaultColor, boolean underline, LinkMode mode, String text,
                   int index, Activity activity) {

        super(linkColor, defaultColor, underline);
        this.model = model;
        this.mode = mode;
        this.text = text;
        this.index = index;
        this.activity = activity;
        this.richText = SocialFeedDataModel.richTextOf(model);
    }

    @Override
    public void onClick(View widget) {
        ActionDispatcher.getInstance()
                .dispatch(new UrlTask(this, widget));
    }
}
