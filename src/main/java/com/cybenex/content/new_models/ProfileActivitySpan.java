/*
 * A clickable span for a user mention. It remembers a user id, a key and an Activity, and on tap
 * posts a ProfileActivitySpanAction to ActionDispatcher instead of opening the profile inline. The
 * content argument is accepted but not kept.
 */
package com.cybenex.content.new_models;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;

import ee.LinkSpan;

import rd.ActionDispatcher;

public class ProfileActivitySpan extends LinkSpan {

    public final int id;
    public final Activity activity;
    public final String name;


    public ProfileActivitySpan(final Content content, int textColor, int pressedColor, boolean underline, Typeface layoutFont, Activity activity, int id, String name) {
        super(textColor, pressedColor, underline, layoutFont);
        this.id = id;
        this.activity = activity;
        this.name = name;
    }

    @Override
    public void onClick(View widget) {
        ActionDispatcher.getInstance().dispatch(new ProfileActivitySpanAction(this));
    }
}
