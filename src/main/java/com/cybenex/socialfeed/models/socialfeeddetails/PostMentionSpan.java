/*
 * Makes a clickable mention in post text: the LinkSpan base gets the colours and underline flag. A
 * click wraps this span in a PostMentionTask handed to ActionDispatcher, and the task reads the
 * activity, id and name stored here.
 */
package com.cybenex.socialfeed.models.socialfeeddetails;

import android.app.Activity;
import android.view.View;

import ee.LinkSpan;

import rd.ActionDispatcher;

/**
 * The model argument is not stored. The span keeps only the activity, the user id and the name for
 * the click.
 */
public class PostMentionSpan extends LinkSpan {
    public final Activity activity;
    public final int id;
    public final String name;

    public PostMentionSpan(SocialFeedDataModel model, int linkColor, int defaultColor, boolean underline, Activity activity, int id, String name) {
        super(linkColor, defaultColor, underline);
        this.activity = activity;
        this.id = id;
        this.name = name;
    }

    @Override
    public void onClick(View widget) {
        // The click does no work itself; the profile is opened in the dispatched task's perform.
        ActionDispatcher.getInstance().dispatch(new PostMentionTask(this));
    }
}
