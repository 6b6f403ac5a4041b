package com.cybenex.content.new_models;

import com.cybenex.util.AppUtils;

import core.TaskRunner;

public class MentionOpenTask implements TaskRunner.Task {
    private final MentionSpan span;

    public MentionOpenTask(MentionSpan span) {
        this.span = span;
    }

    @Override
    public void run() {
        // The task runs after the click, so a null or finishing activity is skipped instead of
        // being used to open a profile.
        if (span.activity != null && !span.activity.isFinishing()) {
            AppUtils.openProfile(span.activity, span.index, span.text, true);
        }
    }
}
