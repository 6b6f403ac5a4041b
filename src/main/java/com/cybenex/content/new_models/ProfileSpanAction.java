package com.cybenex.content.new_models;

import com.cybenex.util.AppUtils;

import common.TaskRunner;

public class ProfileSpanAction implements TaskRunner.Task {

    private final ProfileSpan span;

    public ProfileSpanAction(ProfileSpan span) {
        this.span = span;
    }

    @Override
    public void run() {
        // Opens the profile for the span's id and name. The activity state is not checked here.
        AppUtils.openProfile(span.activity, span.id, span.name, true);
    }
}
