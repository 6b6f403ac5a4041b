/*
 * Clickable span on the author line. It keeps the post model and the activity, and a click queues
 * a UserProfileTask on ActionDispatcher instead of opening anything at once.
 */
package com.cybenex.socialfeed.models.socialfeeddetails;

import android.app.Activity;
import android.view.View;

import ee.LinkSpan;

import rd.ActionDispatcher;

public class UserProfileSpan extends LinkSpan {
    public final SocialFeedDataModel model;
    public final Activity activity;

    public UserProfileSpan(SocialFeedDataModel model, int linkColor, int defaultColor, boolean underline, Activity activity) {
        super(linkColor, defaultColor, underline);
        this.model = model;
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        // The model id is read later, when the task runs.
        ActionDispatcher.getInstance().dispatch(new UserProfileTask(this));
    }
}
