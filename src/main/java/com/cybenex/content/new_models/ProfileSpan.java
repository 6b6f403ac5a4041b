/*
 * The span placed on each name in a users line. It holds the Activity, the user id and the key,
 * and a tap posts a ProfileSpanAction to ActionDispatcher, which later opens that profile if the
 * Activity is still alive.
 */
package com.cybenex.content.new_models;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;

import ee.LinkSpan;

import rd.ActionDispatcher;

public class ProfileSpan extends LinkSpan {
    public final Activity activity;
    public final int id;
    public final String name;


    public ProfileSpan(Content content, int textColor, int pressedColor, boolean underline, Typeface layoutFont, Activity activity, int id, String name) {
        super(textColor, pressedColor, underline, layoutFont);
        this.activity = activity;
        this.id = id;
        this.name = name;

    }

    @Override
    public void onClick(View widget) {
        ActionDispatcher.getInstance().dispatch(new ProfileSpanAction(this));
    }
}
