// Stands in for the Giphy SDK (com.giphy.sdk:ui, not served here); a minimal form that the chat attachments issue fills with a local catalogue.
package com.giphy.sdk.ui.views;

import android.content.Context;
import android.widget.FrameLayout;

import com.giphy.sdk.ui.pagination.GPHContent;

import grid.GridCallback;
import grid.SearchGridCallback;

/**
 * A grid of items for a content.
 */
public class GiphyGridView extends FrameLayout {
    private GPHContent content;
    private GridCallback callback;
    private SearchGridCallback searchCallback;
    private int spanCount = 2;

    public GiphyGridView(Context context) {
        super(context);
    }

    public void setDirection(int direction) {
    }

    public void setContent(GPHContent content) {
        this.content = content;
    }

    public GPHContent getContent() {
        return content;
    }

    public void setFixedSizeCells(boolean fixedSizeCells) {
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public void setShowCheckeredBackground(boolean show) {
    }

    public void setShowViewOnGiphy(boolean show) {
    }

    public void setImageFormat(com.giphy.sdk.ui.drawables.b_2 format) {
    }

    public void setCellPadding(int padding) {
    }

    public void setCallback(GridCallback callback) {
        this.callback = callback;
    }

    public void setSearchCallback(SearchGridCallback searchCallback) {
        this.searchCallback = searchCallback;
    }
}
