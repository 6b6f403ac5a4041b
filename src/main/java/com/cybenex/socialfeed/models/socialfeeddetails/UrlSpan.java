package com.cybenex.socialfeed.models.socialfeeddetails;

import android.app.Activity;
import android.view.View;

import com.cybenex.autolinklibrary.LinkMode;

import ee.LinkSpan;

import rd.ActionDispatcher;

/**
 * index is the link's position in richText's link texts. UrlTask uses it at click time to look up
 * the link target.
 */
public class UrlSpan extends LinkSpan {
    public final SocialFeedDataModel model;
    public final LinkMode mode;
    public final String text;
    public final int index;
    public final Activity activity;

    public UrlSpan(SocialFeedDataModel model, int linkColor, int defaultColor, boolean underline, LinkMode mode, String text,
                   int index, Activity activity) {

        super(linkColor, defaultColor, underline);
        this.model = model;
        this.mode = mode;
        this.text = text;
        this.index = index;
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        ActionDispatcher.getInstance()
                .dispatch(new UrlTask(this, widget));
    }
}
