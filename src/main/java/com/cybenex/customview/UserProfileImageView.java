/*
 * Loads a picture URL as a circle-cropped image with Glide, and sets the given name as the content
 * description. An empty or null URL clears the view.
 */
package com.cybenex.customview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;

/**
 * The round picture of a user or channel. Without a picture it shows nothing; the name is what
 * accessibility reads.
 */
public class UserProfileImageView extends AppCompatImageView {

    public UserProfileImageView(Context context) {
        super(context);
    }

    public UserProfileImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserProfileImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setProfile(String name, String imageUrl) {
        setContentDescription(name);
        if (TextUtils.isEmpty(imageUrl)) {
            // Clearing cancels any Glide load still pending for this view. Without it, a reused
            // view could later be filled with a previous user's picture.
            Glide.with(getContext()).clear(this);
            setImageDrawable(null);
        } else {
            Glide.with(getContext()).load(imageUrl).circleCrop().into(this);
        }
    }
}
