/*
 * Inflates view_url_preview into itself and keeps the views it finds. setData fills them from a
 * preview model and shows the content block, and hide collapses both the block and this view. The
 * image is loaded with Glide only when the preview names one; otherwise its view is removed from
 * the layout.
 */
package com.cybenex.socialfeed.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import app.resources3.IdRes;
import app.resources3.LayoutRes;

/**
 * The preview of the link a post carries: its picture, title, description and domain.
 */
public class UrlPreview extends LinearLayout {
    /**
     * Public; setData makes it visible and hide makes it gone.
     */
    public View contentLayout;
    private final ImageView image;
    private final TextView title;
    private final TextView description;
    private final TextView domain;

    public UrlPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(LayoutRes.view_url_preview, this);
        contentLayout = findViewById(IdRes.llPreviewContent);
        image = findViewById(IdRes.ivPreview);
        title = findViewById(IdRes.tvPreviewTitle);
        description = findViewById(IdRes.tvPreviewDescription);
        domain = findViewById(IdRes.tvPreviewDomain);
    }

    public void setData(com.cybenex.socialfeed.newmodels.UrlPreview preview) {
        title.setText(preview.getTitle());
        description.setText(preview.getDescription());
        // Falls back to the full URL when the domain is null or empty; a preview with an empty
        // domain shows its url on that line.
        domain.setText(TextUtils.isEmpty(preview.getDomain()) ? preview.getUrl() : preview.getDomain());
        // Both branches set the visibility, so a reused view that showed an image hides it again
        // for a preview without one.
        if (TextUtils.isEmpty(preview.getImage())) {
            image.setVisibility(GONE);
        } else {
            image.setVisibility(VISIBLE);
            Glide.with(getContext()).load(preview.getImage()).into(image);
        }
        contentLayout.setVisibility(VISIBLE);
    }

    public void hide() {
        contentLayout.setVisibility(GONE);
        // setData never makes this outer view visible again, so a caller reusing a hidden preview
        // must show it itself.
        setVisibility(GONE);
    }
}
