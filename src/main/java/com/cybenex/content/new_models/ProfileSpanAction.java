package com.cybenex.content.new_models;

import com.cybenex.util.AppUtils;

import rd.ActionDispatcher;

public class ProfileSpanAction implements ActionDispatcher.Action {

    private final ProfileSpan span;

    public ProfileSpanAction(ProfileSpan span) {
        this.span = span;
    }

    @Override
    public void perform() {
        // Opens the profile for the span's id and name, unless the activity finished after the tap.
        if (span.activity != null && !span.activity.isFinishing()) {
            AppUtils.openProfile(span.activity, span.id, span.name, true);
        }
    }
}
