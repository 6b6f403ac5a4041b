/*
 * A process-wide singleton that records when it last ran an action, by the elapsedRealtime clock.
 * Calls within 600 ms of that run are dropped, not deferred.
 */
package throttle;

import android.os.SystemClock;

/**
 * Runs an action unless one ran less than MIN_INTERVAL ms before, so a double tap on a menu acts
 * once.
 */
public final class ActionThrottle {
    public static final long MIN_INTERVAL = 600;
    private static final ActionThrottle INSTANCE = new ActionThrottle();

    /**
     * Starting at -600 lets the very first call run even while the clock still reads below 600.
     */
    private long lastRun = -MIN_INTERVAL;

    private ActionThrottle() {
    }

    public static ActionThrottle getInstance() {
        return INSTANCE;
    }

    public void run(Runnable action) {
        long now = SystemClock.elapsedRealtime();
        // A run stamped by a clock that has since started over holds nothing back.
        if (now - lastRun < MIN_INTERVAL && now >= lastRun) {
            return;
        }
        // Only runs that go ahead restart the window. Taps every 400 ms therefore run at 0, skip
        // at 400 and run again at 800.
        lastRun = now;
        action.run();
    }
}
