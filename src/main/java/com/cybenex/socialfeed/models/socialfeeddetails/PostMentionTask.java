/*
 * Opens the profile of a tapped mention through AppUtils.openProfile, using the activity, id and
 * name kept on the PostMentionSpan the task was built from.
 */
package com.cybenex.socialfeed.models.socialfeeddetails;

import com.cybenex.util.AppUtils;

import rd.ActionDispatcher;

public class PostMentionTask implements ActionDispatcher.Action {
    /**
     * Holds the span itself, so the activity it names stays reachable as long as the task does.
     */
    public final PostMentionSpan span;

    public PostMentionTask(PostMentionSpan span) {
        this.span = span;
    }

    @Override
    public void perform() {
        // Skips opening the profile when the activity is null or already finishing.
        if (span.activity != null && !span.activity.isFinishing()) {
            AppUtils.openProfile(span.activity, span.id, span.name, true);
        }
    }
}
