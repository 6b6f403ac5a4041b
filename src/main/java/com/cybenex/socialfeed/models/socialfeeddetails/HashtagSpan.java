/*
 * Clickable span for hashtag text. It keeps the post model, the link mode, the activity and the
 * hashtag text. The click is deferred: it is queued on ActionDispatcher as a HashtagTask instead
 * of acting at once.
 */
package com.cybenex.socialfeed.models.socialfeeddetails;

import android.app.Activity;
import android.view.View;

import com.cybenex.autolinklibrary.LinkMode;

import ee.LinkSpan;

import rd.ActionDispatcher;

public class HashtagSpan extends LinkSpan {
    public final SocialFeedDataModel model;
    public final LinkMode mode;
    public final Activity activity;
    public final String text;

    public HashtagSpan(SocialFeedDataModel model, int linkColor, int defaultColor, boolean underline, boolean withHyperLinks, LinkMode mode, Activity activity, String text) {
        super(linkColor, defaultColor, underline, withHyperLinks);
        this.model = model;
        this.mode = mode;
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onClick(View widget) {
        // The task reads these final fields when it runs, so they must stay set for as long as the
        // span is shown.
        ActionDispatcher.getInstance().dispatch(new HashtagTask(this));
    }
}
