/*
 * The span on a users line's "+" count and period. It keeps the owning Content and Activity and
 * copies maxVisibleUsers at creation, so rebuilding the text later does not change what an
 * existing span opens. A tap dispatches a UserNamesSpanAction.
 */
package com.cybenex.content.new_models;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;

import ee.LinkSpan;

import rd.ActionDispatcher;

public class UserNamesSpan extends LinkSpan {
    public final Content content;
    public final Activity activity;
    public final int maxVisibleUsers;

    public UserNamesSpan(Content content, int textColor, int pressedColor, boolean underline, Typeface layoutFont, Activity activity) {
        super(textColor, pressedColor, underline, layoutFont);
        this.content = content;
        this.activity = activity;
        this.maxVisibleUsers = content.maxVisibleUsers;

    }

    @Override
    public void onClick(View widget) {
        ActionDispatcher.getInstance().dispatch(new UserNamesSpanAction(this));
    }
}
