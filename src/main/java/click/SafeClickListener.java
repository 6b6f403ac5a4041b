/*
 * The throttling state lives in the wrapper instance. One wrapper shared by several views
 * therefore throttles them together.
 */
package click;

import android.os.SystemClock;
import android.view.View;

/**
 * Passes a click on to the wrapped listener unless the same view was clicked less than
 * MIN_INTERVAL ms before, so a double tap does not run an action twice.
 */
public class SafeClickListener implements View.OnClickListener {
    public static final long MIN_INTERVAL = 600;
    private final View.OnClickListener listener;
    /**
     * Starting at -MIN_INTERVAL lets the first click through. Even at now 0 the difference is 600,
     * which is not below 600.
     */
    private long lastClickTime = -MIN_INTERVAL;

    public SafeClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_INTERVAL) {
            return;
        }
        // Only clicks that are passed on move the window. Clicks at 1000, 1500 and 1700 pass, are
        // dropped, and pass.
        lastClickTime = now;
        listener.onClick(view);
    }
}
