/*
 * Opens the content users screen for the span's post id, read through idOf when the task runs,
 * with the social content type value.
 */
package com.cybenex.socialfeed.models.socialfeeddetails;

import com.cybenex.util.AppUtils;

import rd.ActionDispatcher;
import app.resources3.FeatureFlags;

public class UserProfileTask implements ActionDispatcher.Action {
    public final UserProfileSpan span;

    public UserProfileTask(UserProfileSpan span) {
        this.span = span;
    }

    @Override
    public void perform() {
        AppUtils.openContentUsers(span.activity, SocialFeedDataModel.idOf(span.model), FeatureFlags.ContentType.SOCIAL.getValue());
    }
}
