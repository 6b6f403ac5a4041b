/*
 * Turns touches on one view into zoom, pan and drag-to-dismiss moves, applied to the bound image
 * view. Every event goes first to the scale and double-tap detectors, whose callbacks change zoom
 * through setZoom. onTouchEvent then tracks single-finger drags. On release at normal size,
 * endDrag either reports a dismiss or springs the image back. scale is the shared state: above 1 a
 * drag pans, and at 1 it drags vertically and fades the root.
 */
package com.cybenex.dragtodismiss;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image that zooms (pinch, or a double tap between 1x and 2.5x), pans while zoomed and, at
 * its normal size, can be dragged up or down to dismiss: the bound root's background fades with
 * the distance, and a release beyond DISMISS_DP tells the listener onDismiss. A shorter drag
 * springs back and tells it onDragEnd.
 */
public class TouchImageViewWithDrag extends AppCompatImageView {

    /**
     * Callbacks for the end of a normal-size drag; both are skipped when no listener is set.
     */
    public interface DragListener {
        void onDragEnd();

        void onDismiss();
    }

    public static final float MAX_SCALE = 4f;
    public static final float DOUBLE_TAP_SCALE = 2.5f;
    /**
     * In dp and converted with the display density, so at density 2 the threshold is 240 px.
     */
    public static final int DISMISS_DP = 120;

    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    /**
     * Defaults to this view, so transforms apply to the view itself until bindViews names another
     * one.
     */
    private View image = this;
    private View root;
    private DragListener dragListener;
    private float scale = 1f;
    /**
     * Raw screen coordinates at ACTION_DOWN and the image translation at that moment; a pan adds
     * the finger's travel to the starting translation.
     */
    private float downX, downY, startX, startY;
    private boolean dragging;

    public TouchImageViewWithDrag(Context context) {
        this(context, null);
    }

    public TouchImageViewWithDrag(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                setZoom(scale * detector.getScaleFactor());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Toggles: any zoom above 1x returns to 1x, which also resets translation, and 1x
                // jumps to 2.5x.
                setZoom(scale > 1f ? 1f : DOUBLE_TAP_SCALE);
                return true;
            }
        });
    }

    /**
     * image is the view that moves and zooms; root is the screen whose background fades while the
     * image is dragged.
     */
    public void bindViews(TouchImageViewWithDrag image, View root) {
        this.image = image;
        this.root = root;
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    private void setZoom(float zoom) {
        // Clamped to [1, MAX_SCALE], so a factor of 1.5 at 3x gives 4.5, which becomes 4. At
        // exactly 1 the translation is cleared, which recentres the image.
        scale = Math.max(1f, Math.min(MAX_SCALE, zoom));
        image.setScaleX(scale);
        image.setScaleY(scale);
        if (scale == 1f) {
            image.setTranslationX(0f);
            image.setTranslationY(0f);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // While pinching, or with a second finger down, the drag is dropped, so lifting fingers
        // after a pinch never reaches endDrag.
        if (scaleDetector.isInProgress() || event.getPointerCount() > 1) {
            dragging = false;
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are used because moving the view shifts any coordinates measured
                // relative to it.
                downX = event.getRawX();
                downY = event.getRawY();
                startX = image.getTranslationX();
                startY = image.getTranslationY();
                dragging = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    float dy = event.getRawY() - downY;
                    if (scale > 1f) {
                        image.setTranslationX(startX + event.getRawX() - downX);
                        image.setTranslationY(startY + dy);
                    } else {
                        // At normal size only the vertical offset follows the finger; horizontal
                        // travel is ignored.
                        image.setTranslationY(dy);
                        fadeRoot(Math.abs(dy));
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release while zoomed leaves the pan where it is; only normal-size drags can
                // dismiss or spring back.
                if (dragging && scale == 1f) {
                    endDrag();
                }
                dragging = false;
                break;
            default:
                break;
        }
        // Always claims the event so that the rest of the gesture keeps arriving.
        return true;
    }

    private void endDrag() {
        float dismissDistance = DISMISS_DP * getResources().getDisplayMetrics().density;
        // Either direction counts. On dismiss the image stays at its dragged offset.
        if (Math.abs(image.getTranslationY()) > dismissDistance) {
            if (dragListener != null) {
                dragListener.onDismiss();
            }
            return;
        }
        image.animate().translationY(0f).start();
        // Restores full background opacity (alpha 255).
        fadeRoot(0f);
        if (dragListener != null) {
            dragListener.onDragEnd();
        }
    }

    private void fadeRoot(float distance) {
        if (root != null && root.getBackground() != null) {
            float dismissDistance = DISMISS_DP * getResources().getDisplayMetrics().density;
            // Fades to zero at twice the dismiss distance. At density 2 the distance is 240 px, so
            // a 240 px drag gives 1 - 240/480 = 0.5 and alpha 128, and 480 px or more gives 0.
            float alpha = Math.max(0f, 1f - distance / (2 * dismissDistance));
            // mutate() keeps the alpha change on this drawable instead of on other drawables that
            // share its state.
            root.getBackground().mutate().setAlpha(Math.round(alpha * 255));
        }
    }
}
