/*
 * Action that, when ActionDispatcher runs it, opens the profile for the mention span's user id and
 * key, skipping this if the span's activity is null or finishing.
 */
package com.cybenex.content.new_models;

import com.cybenex.util.AppUtils;

import rd.ActionDispatcher;

public class MentionOpenTask implements ActionDispatcher.Action {
    private final MentionSpan span;

    public MentionOpenTask(MentionSpan span) {
        this.span = span;
    }

    @Override
    public void perform() {
        if (span.activity != null && !span.activity.isFinishing()) {
            AppUtils.openProfile(span.activity, span.userId, span.userKey, true);
        }
    }
}
