/*
 * Walks a queue of coach marks over one activity. showOverlays filters the items and adds a single
 * overlay view on top of the activity's content. The skip button's listener then advances the
 * queue, reusing that one view for each mark by changing its texts and the box's position. The
 * click listener shares the pending list, which shrinks by one per tap.
 */
package overlay;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cybenex.R;

import java.util.ArrayList;
import java.util.List;

import analytics.Analytics;

/**
 * Shows coach marks over the whole screen, one after the other: each explains its target view in
 * a box placed just below it. Skip closes the one shown and records its key as shown, so it does
 * not come again; after the last one the listener hears onDismiss. Items already shown, and
 * missing ones, are left out.
 */
public final class OverlayHelper {

    public interface OnDismissListener {
        void onDismiss();
    }

    private OverlayHelper() {
    }

    /**
     * targetLayoutId and skipButtonId name the explanation box and the skip button of the
     * overlay's layout.
     */
    public static void showOverlays(final Activity activity, List<OverlayItem> items, final int targetLayoutId,
                                    final int skipButtonId, final OnDismissListener listener) {
        final List<OverlayItem> pending = new ArrayList<>();
        for (OverlayItem item : items) {
            if (item != null && !item.isShown() && !Analytics.isOverlayShown(activity, item.getKey())) {
                pending.add(item);
            }
        }
        // With nothing left to show, no overlay is added and onDismiss is never called.
        if (pending.isEmpty()) {
            return;
        }
        final ViewGroup screen = activity.findViewById(android.R.id.content);
        // Inflated against the content view to get its layout params, but attached by addView, so
        // it lands above all existing content.
        final View overlay = LayoutInflater.from(activity).inflate(R.layout.layout_overlay, screen, false);
        screen.addView(overlay);
        show(overlay, pending.get(0), targetLayoutId);
        overlay.findViewById(skipButtonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mark on screen is always the head of the list, so removing index 0 retires
                // exactly that one.
                OverlayItem done = pending.remove(0);
                done.setShown(true);
                Analytics.putBoolean(activity, done.getKey(), true);
                if (pending.isEmpty()) {
                    screen.removeView(overlay);
                    if (listener != null) {
                        listener.onDismiss();
                    }
                } else {
                    show(overlay, pending.get(0), targetLayoutId);
                }
            }
        });
    }

    private static void show(View overlay, OverlayItem item, int targetLayoutId) {
        ((TextView) overlay.findViewById(R.id.tvOverlayTitle)).setText(item.getTitle());
        ((TextView) overlay.findViewById(R.id.tvOverlayDescription)).setText(item.getDescription());
        View box = overlay.findViewById(targetLayoutId);
        View target = item.getTargetView();
        if (target != null) {
            int[] at = new int[2];
            int[] origin = new int[2];
            target.getLocationInWindow(at);
            ((View) overlay.getParent()).getLocationInWindow(origin);
            // Puts the box's top at the target's bottom, measured from the overlay's parent: a
            // target at y 400 in the window, 60 tall, under a parent at y 80 gives 380. With no
            // target, the box keeps its last position.
            box.setY(at[1] - origin[1] + target.getHeight());
        }
    }
}
