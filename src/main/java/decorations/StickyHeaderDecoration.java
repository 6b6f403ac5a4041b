/*
 * Draws a copy of the list's header row over the top of the list once the real row has scrolled
 * off, and catches touches on that copy. onDrawOver rebuilds and draws the copy each frame and
 * records in pinned whether it was drawn. The touch callbacks rely on that flag: a down event
 * inside the copy is intercepted, and the up event is matched against its sort and filter views.
 */
package decorations;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import adapters.ContentAdapter;
import listeners.FeedHeaderListener;

/**
 * Keeps a content list's header (its sort and filter) pinned at the top once its row has
 * scrolled away; a tap on the pinned sort or filter goes to the listener, as on the row.
 */
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration implements RecyclerView.OnItemTouchListener {
    private final ContentAdapter adapter;
    private final FeedHeaderListener listener;
    /**
     * Created on the first pinned draw and reused after that.
     */
    private ContentAdapter.HeaderHolder header;
    /**
     * Written on every draw, so touches are only taken while the copy is actually on screen.
     */
    private boolean pinned;

    public StickyHeaderDecoration(RecyclerView list, ContentAdapter adapter, FeedHeaderListener listener) {
        this.adapter = adapter;
        this.listener = listener;
        // The decoration registers itself, so the list routes touches through
        // onInterceptTouchEvent before the rows get them.
        list.addOnItemTouchListener(this);
    }

    @Override
    public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        pinned = false;
        // A first visible position of 0 means the real header is still showing; NO_POSITION (-1)
        // also skips the draw.
        if (!adapter.hasHeader() || parent.getChildCount() == 0
                || parent.getChildAdapterPosition(parent.getChildAt(0)) <= 0) {
            return;
        }
        if (header == null) {
            header = (ContentAdapter.HeaderHolder) adapter.createViewHolder(parent, ContentAdapter.VIEW_HEADER);
        }
        // The holder is rebound to position 0 on every frame, so the copy always shows the current
        // sort and filter.
        adapter.bindViewHolder(header, 0);
        View view = header.itemView;
        // The width is set exactly to the list's width; the height is left unspecified, so the
        // header takes its content height.
        view.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Laid out at 0,0, the copy lines up with the list's own touch coordinates.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.draw(canvas);
        pinned = true;
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView list, @NonNull MotionEvent event) {
        // A touch that starts on the pinned header is the header's: the rows under it get none.
        return pinned && event.getAction() == MotionEvent.ACTION_DOWN && event.getY() <= header.itemView.getHeight();
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView list, @NonNull MotionEvent event) {
        // This is only reached after the intercept, so header is already set. A click fires on
        // ACTION_UP.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (hit(header.sort, event)) {
                listener.onSortHeaderClick();
            } else if (hit(header.filter, event)) {
                listener.onFilterHeaderClick();
            }
        }
    }

    /**
     * getHitRect is relative to the view's parent. Adding the parent's offset gives header-root
     * coordinates when that parent sits directly in the header's root. Views that are not visible
     * never count as hit.
     */
    private static boolean hit(View view, MotionEvent event) {
        Rect bounds = new Rect();
        view.getHitRect(bounds);
        View parent = (View) view.getParent();
        bounds.offset(parent.getLeft(), parent.getTop());
        return view.getVisibility() == View.VISIBLE && bounds.contains((int) event.getX(), (int) event.getY());
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
