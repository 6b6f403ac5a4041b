/*
 * When dispatched, opens the profile for the span's id and name, unless the span's Activity is
 * null or already finishing by the time the action runs.
 */
package com.cybenex.content.new_models;

import com.cybenex.util.AppUtils;

import rd.ActionDispatcher;

public class ProfileActivitySpanAction implements ActionDispatcher.Action {

    private final ProfileActivitySpan span;

    public ProfileActivitySpanAction(ProfileActivitySpan span) {
        this.span = span;
    }

    @Override
    public void perform() {
        if (span.activity != null && !span.activity.isFinishing()) {
            AppUtils.openProfile(span.activity, span.id, span.name, true);
        }
    }
}
