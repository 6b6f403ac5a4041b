/*
 * A vertical stack of an optional bold title over a 140dp horizontal RecyclerView. A
 * PagerSnapHelper makes it settle on one page at a time. setData replaces the items and returns to
 * the first page. currentPage follows the page the user settles on and is where showNextPage
 * continues from. Scroll state changes switch the refresh listener off during a drag and back on
 * when idle.
 */
package com.cybenex.dashboard.customviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.cybenex.content.new_models.HEFeaturedItem;

import java.util.ArrayList;
import java.util.List;

import listeners.ContentActionListener;

/**
 * The carousel of a list's featured items: a title over pages that show one item each, swiped
 * sideways or moved on by showNextPage. A tap on a page goes to the listener's
 * onFeaturedItemClick; while a page is dragged, pull-to-refresh is switched off.
 */
public class CustomViewPagerLayoutUsingRecyclerView extends LinearLayout {

    /**
     * Switches the screen's pull-to-refresh on or off.
     */
    public interface SwipeRefreshEnableDisableListener {
        void setRefreshEnabled(boolean enabled);
    }

    private final TextView stickyTitle;
    private final RecyclerView pages;
    private final LinearLayoutManager layoutManager;
    /**
     * Owned by this view: setData copies the given items into it, and getFeaturedList returns this
     * live list.
     */
    private final List<HEFeaturedItem> featuredList = new ArrayList<>();
    private ContentActionListener itemClickListener;
    private SwipeRefreshEnableDisableListener refreshListener;
    /**
     * The index of the last page settled on or moved to, starting at 0.
     */
    private int currentPage;

    public CustomViewPagerLayoutUsingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        stickyTitle = new TextView(context);
        stickyTitle.setTypeface(null, Typeface.BOLD);
        int padding = dp(16);
        stickyTitle.setPadding(padding, dp(8), padding, 0);
        stickyTitle.setVisibility(GONE);
        addView(stickyTitle);
        pages = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        pages.setLayoutManager(layoutManager);
        pages.setAdapter(new PageAdapter());
        new PagerSnapHelper().attachToRecyclerView(pages);
        pages.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (refreshListener != null) {
                    // The refresh listener is enabled only in the idle state, so dragging and
                    // settling both disable pull-to-refresh until the pages come to rest.
                    refreshListener.setRefreshEnabled(newState == RecyclerView.SCROLL_STATE_IDLE);
                }
                // While a page is only partly visible, the position is -1. In that case the last
                // known page is kept.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.findFirstCompletelyVisibleItemPosition() >= 0) {
                    currentPage = layoutManager.findFirstCompletelyVisibleItemPosition();
                }
            }
        });
        addView(pages, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(140)));
    }

    private int dp(int value) {
        // The conversion truncates: 16dp at density 2.5 is exactly 40px, and at 1.33 it becomes
        // 21px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setStickyTitle(String title) {
        stickyTitle.setText(title);
        // The title stays hidden until a title is set, and it is never hidden again afterwards.
        stickyTitle.setVisibility(VISIBLE);
    }

    public void setOnViewPagerItemClickListener(ContentActionListener listener) {
        this.itemClickListener = listener;
    }

    public void setSwipeRefreshEnableDisableListener(SwipeRefreshEnableDisableListener listener) {
        this.refreshListener = listener;
    }

    /**
     * Shows these items from the first.
     */
    public void setData(List<HEFeaturedItem> items) {
        featuredList.clear();
        // A null list clears the carousel.
        if (items != null) {
            featuredList.addAll(items);
        }
        currentPage = 0;
        pages.getAdapter().notifyDataSetChanged();
        pages.scrollToPosition(0);
    }

    public List<HEFeaturedItem> getFeaturedList() {
        return featuredList;
    }

    /**
     * Moves on to the next page, from the last back to the first.
     */
    public void showNextPage() {
        if (featuredList.size() > 1) {
            // The page wraps around: with three items, page 2 moves to 0. With one item or none
            // there is nothing to move to.
            currentPage = (currentPage + 1) % featuredList.size();
            pages.smoothScrollToPosition(currentPage);
        }
    }

    private class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView page = new TextView(parent.getContext());
            // Each page fills the 140dp strip, so the snap helper shows exactly one item.
            page.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            page.setGravity(Gravity.CENTER);
            page.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            page.setBackgroundColor(0xFFE3F2FD);
            return new RecyclerView.ViewHolder(page) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            HEFeaturedItem item = featuredList.get(position);
            ((TextView) holder.itemView).setText(item.getTitle());
            holder.itemView.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    // The item is the one bound here, while the position is read at tap time.
                    itemClickListener.onFeaturedItemClick(item, holder.getBindingAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return featuredList.size();
        }
    }
}
