package com.cybenex.socialfeed.models.socialfeeddetails;

import com.cybenex.util.AppUtils;

import rd.ActionDispatcher;

public class TagActionTask implements ActionDispatcher.Action {
    public final TagActionSpan span;

    public TagActionTask(TagActionSpan span) {
        this.span = span;
    }

    @Override
    public void perform() {
        // Calls AppUtils.openProfile directly, with no isFinishing check on the activity.
        AppUtils.openProfile(span.activity, span.id, span.name, true);
    }
}
