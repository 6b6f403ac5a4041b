/*
 * Feeds every touch event that passes RecyclerView's interception into a GestureDetector,
 * remembering the row under the finger at touch-down. The detector's tap and long-press callbacks
 * then report that row.
 */
package recycler;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports taps and long presses on the rows of a RecyclerView with the row's adapter position.
 * It only watches: the rows' own views still get every touch.
 */
public class RecyclerItemClickListener extends RecyclerView.SimpleOnItemTouchListener {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    private final GestureDetector gestureDetector;
    /**
     * Set on every ACTION_DOWN; it is null when the touch started on empty space, and then no tap
     * or long press is reported.
     */
    private View touchedRow;

    public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, final OnItemClickListener listener) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (touchedRow != null) {
                    // The position can be RecyclerView.NO_POSITION while the row is being removed
                    // or is not yet laid out.
                    listener.onItemClick(touchedRow, recyclerView.getChildAdapterPosition(touchedRow));
                }
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (touchedRow != null) {
                    listener.onItemLongClick(touchedRow, recyclerView.getChildAdapterPosition(touchedRow));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchedRow = recyclerView.findChildViewUnder(e.getX(), e.getY());
        }
        gestureDetector.onTouchEvent(e);
        // Never intercepts, so the rows' own click handling still runs alongside these reports.
        return false;
    }
}
