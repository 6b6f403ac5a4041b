// Stands in for the Giphy SDK (com.giphy.sdk:ui, not served here): a grid of the local catalogue's items.
package com.giphy.sdk.ui.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.bumptech.glide.Glide;
import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.ui.pagination.GPHContent;

import java.util.ArrayList;
import java.util.List;

import grid.GridCallback;
import grid.SearchGridCallback;

/**
 * A grid of the items of a content. A tap picks the item (and makes it a recent one); a long
 * press reports the cell and, when allowed, opens the item's Giphy page.
 */
public class GiphyGridView extends GridView {
    private final List<Media> items = new ArrayList<>();
    private final Cells cells = new Cells();
    private GridCallback callback;
    private SearchGridCallback searchCallback;
    private boolean fixedSizeCells;
    private boolean checkeredBackground = true;
    private boolean showViewOnGiphy = true;

    public GiphyGridView(Context context) {
        super(context);
        setAdapter(cells);
        setOnItemClickListener((parent, view, position, id) -> {
            GPHContent.addRecent(items.get(position));
            if (callback != null) {
                callback.onMediaSelected(items.get(position));
            }
        });
        setOnItemLongClickListener((parent, view, position, id) -> {
            if (searchCallback != null) {
                searchCallback.onGifViewSelected((GifView) view);
            }
            if (showViewOnGiphy) {
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://giphy.com/gifs/" + items.get(position).getId())));
            }
            return true;
        });
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (searchCallback != null) {
                    searchCallback.onResultsChanged(total, first);
                }
            }
        });
    }

    /**
     * The grid only scrolls vertically, whatever direction is asked for.
     */
    public void setDirection(int direction) {
    }

    /**
     * The items come in once the grid is on screen, as the SDK's own arrive from its server; the
     * callback then hears how many there are.
     */
    public void setContent(GPHContent content) {
        post(() -> {
            items.clear();
            items.addAll(content.items());
            cells.notifyDataSetChanged();
            if (searchCallback != null && content.getSearchQuery() != null) {
                searchCallback.onQueryChanged(content.getSearchQuery());
            }
            if (callback != null) {
                callback.onDataLoaded(items.size());
            }
        });
    }

    /**
     * Fixed cells are square; others take their item's proportions.
     */
    public void setFixedSizeCells(boolean fixedSizeCells) {
        this.fixedSizeCells = fixedSizeCells;
    }

    public void setSpanCount(int spanCount) {
        setNumColumns(spanCount);
    }

    public void setShowCheckeredBackground(boolean show) {
        checkeredBackground = show;
    }

    public void setShowViewOnGiphy(boolean show) {
        showViewOnGiphy = show;
    }

    /**
     * The cells load each item's original rendition, whatever the format asked for.
     */
    public void setImageFormat(com.giphy.sdk.ui.drawables.ImageFormat format) {
    }

    public void setCellPadding(int padding) {
        setHorizontalSpacing(padding);
        setVerticalSpacing(padding);
    }

    public void setCallback(GridCallback callback) {
        this.callback = callback;
    }

    public void setSearchCallback(SearchGridCallback searchCallback) {
        this.searchCallback = searchCallback;
    }

    private final class Cells extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Media getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GifView cell = convertView instanceof GifView ? (GifView) convertView : new GifView(getContext());
            Media.Image original = items.get(position).getImages().getOriginal();
            int width = Math.max(getColumnWidth(), 1);
            cell.setLayoutParams(new AbsListView.LayoutParams(width, fixedSizeCells ? width : width * original.getHeight() / original.getWidth()));
            cell.setBackgroundColor(checkeredBackground ? 0xFFE0E0E0 : Color.TRANSPARENT);
            cell.setContentDescription(items.get(position).getTitle());
            Glide.with(getContext()).load(original.getGifUrl()).into(cell);
            return cell;
        }
    }
}
