/*
 * Shows one image, given by URL in the intent, full screen. The user can close it with a button,
 * the back key, or a drag-to-dismiss gesture. onCreate reads the URL, binds the views, then loads
 * the image. loadImage needs both the URL and the bound imageView, so that order must hold.
 */
package com.cybenex.users.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.lifecycle.ViewModelProvider;

import com.cybenex.base.BaseActivity;
import com.cybenex.base.BaseViewModel;
import com.cybenex.dragtodismiss.TouchImageViewWithDrag;
import com.cybenex.util.AppUtils;

import imageloading.ImageLoader;

import transitionresources.TransitionStrings;

import analytics.Analytics;

import app.resources3.DrawableRes;
import app.resources3.IdRes;
import app.resources3.LayoutRes;

public class UserProfileImageViewActivity extends BaseActivity<BaseViewModel> {
    public TouchImageViewWithDrag imageView;
    public Button closeButton;
    public String imageUrl;

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_user_profile_image_view;
    }

    @Override
    public Class getViewModelClass() {
        return BaseViewModel.class;
    }

    @Override
    public boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onPreContent() {

    }

    @Override
    public void onPostContent() {

    }

    @Override
    public ViewModelProvider.Factory getScreenViewModelFactory() {
        return null;
    }

    @Override
    public void onResumed() {

    }

    @Override
    public void setBackEnabled(boolean isEnabled) {

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void setStatusBarColor(int color) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            AppUtils.applyTheme(this, Analytics.getInstance(this));
        } catch (Exception e) {
            showError(e);
        }
        // Turns the toolbar off at run time after the base setup has run.
        setToolbarEnabled(false);
        readIntentExtras();
        setupViews();
        loadImage();
    }

    public final void readIntentExtras() {
        if (null != getIntent()) {
            imageUrl = getIntent().getStringExtra("extra_image_url");
        }
    }

    public final void setupViews() {
        final View rootView = findViewById(IdRes.root);
        imageView = findViewById(IdRes.imageView);
        imageView.bindViews(imageView, rootView);
        // The transition name comes from resources and is used for the shared-element transition
        // when the activity finishes.
        imageView.setTransitionName(getResources().getString(TransitionStrings.transition));

        imageView.setDragListener(new TouchImageViewWithDrag.DragListener() {
            @Override
            public void onDragEnd() {
            }

            @Override
            public void onDismiss() {
                // A drag dismissal finishes through the transition, while the close button and
                // back key call plain finish.
                supportFinishAfterTransition();
            }
        });

        closeButton = findViewById(IdRes.closeBtn);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void loadImage() {
        // A missing or empty URL skips loading, so the view keeps whatever the layout gives it.
        if (!TextUtils.isEmpty(imageUrl)) {
            // The placeholder drawable is passed along with the URL and the target view.
            ImageLoader.getInstance().load(this, imageUrl, imageView, DrawableRes.ic_content_placeholder);
        }
    }
}
