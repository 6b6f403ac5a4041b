/*
 * Turns RecyclerView scroll callbacks into hooks a subclass overrides: start, idle and stop of a
 * scroll, direction, leaving or reaching the top, and paging. onScrolled drives paging. It records
 * the row count, clears loading when the count has changed, and calls onLoadMore when the last
 * visible row is near the end. The hooks do nothing by default; only hasMore and onLoadMore must
 * be written.
 */
package scroll;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the next page when a list is shown to within VISIBLE_THRESHOLD rows of its end and
 * hasMore says one exists. One page is asked for at a time: the load counts as finished once the
 * number of rows changes.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    public static final int VISIBLE_THRESHOLD = 3;

    private final LinearLayoutManager layoutManager;
    /**
     * True from the onLoadMore call until onScrolled sees a different row count.
     */
    private boolean loading;
    /**
     * Row count at the previous onScrolled, used to detect a finished load.
     */
    private int previousTotal;
    /**
     * Set by any state other than idle, so the next idle after a drag or fling reports
     * onScrollStopped once.
     */
    private boolean moved;
    private FabScrollListener fabScrollListener;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public abstract boolean hasMore();

    /**
     * Also tells listener which way the list moves, for a floating button that follows it.
     */
    public void setFabScrollListener(FabScrollListener listener) {
        this.fabScrollListener = listener;
    }

    public abstract void onLoadMore();

    public void onLoadStarted() {
    }

    public void onLoadFinished() {
    }

    public void onScrollStarted() {
    }

    public void onScrollIdle() {
    }

    /**
     * The list came to rest after it moved (dragged, flung or scrolled to a row).
     */
    public void onScrollStopped() {
    }

    /**
     * A layout placed the rows without a scroll (the first page, a reload): the rows on screen
     * are the ones the user sees now.
     */
    public void onVisibleItemsSettled() {
    }

    /**
     * The adapter positions of the rows on screen, first to last; empty when none is.
     */
    public List<Integer> getVisiblePositions() {
        List<Integer> positions = new ArrayList<>();
        int first = layoutManager.findFirstVisibleItemPosition();
        if (first != RecyclerView.NO_POSITION) {
            // Partly visible rows count too, since the bounds come from
            // findFirstVisibleItemPosition and findLastVisibleItemPosition.
            for (int i = first; i <= layoutManager.findLastVisibleItemPosition(); i++) {
                positions.add(i);
            }
        }
        return positions;
    }

    /**
     * The list moved towards its start (dy < 0) or its end (dy > 0).
     */
    public void onScrollUp() {
    }

    public void onScrollDown() {
    }

    /**
     * The first row left the screen, or came back fully: pull-to-refresh fits only the latter.
     */
    public void onScrollAwayFromTop() {
    }

    public void onScrollToTop() {
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            onScrollStarted();
        } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            onScrollIdle();
            // Checked before moved is set below, so the idle that ends a movement reports it and
            // clears the flag.
            if (moved) {
                moved = false;
                onScrollStopped();
            }
        }
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            moved = true;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // RecyclerView calls onScrolled with zero deltas after a layout; that is how a placement
        // without scrolling shows up.
        if (dx == 0 && dy == 0) {
            onVisibleItemsSettled();
        }
        if (dy < 0) {
            onScrollUp();
            if (fabScrollListener != null) {
                fabScrollListener.onScrollUp();
            }
        } else if (dy > 0) {
            onScrollDown();
            if (fabScrollListener != null) {
                fabScrollListener.onScrollDown();
            }
        }
        // Any fully shown row past the first means the list has left its top.
        if (layoutManager.findFirstCompletelyVisibleItemPosition() > 0) {
            onScrollAwayFromTop();
        } else {
            onScrollToTop();
        }
        int total = layoutManager.getItemCount();
        // Any change of count ends the load, whether rows were added or removed.
        if (loading && total != previousTotal) {
            loading = false;
            onLoadFinished();
        }
        previousTotal = total;
        // With 20 rows and the last visible at 17, 17 + 3 >= 20 asks for more; at 16, 19 < 20
        // waits. An empty list never asks. The check also runs after each layout, so a first page
        // shorter than the screen can pull in the next.
        if (!loading && total > 0 && hasMore()
                && layoutManager.findLastVisibleItemPosition() + VISIBLE_THRESHOLD >= total) {
            loading = true;
            onLoadStarted();
            onLoadMore();
        }
    }
}
