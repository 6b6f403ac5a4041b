/*
 * A single shared dispatcher that defers an action to the main thread's queue.
 */
package rd;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs the action a span tap asks for on the main thread, after the touch event has finished.
 */
public final class ActionDispatcher {

    /**
     * Work posted for later; it runs on the main thread.
     */
    public interface Action {
        void perform();
    }

    private static final ActionDispatcher INSTANCE = new ActionDispatcher();

    private ActionDispatcher() {
    }

    public static ActionDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatch(final Action action) {
        // post queues the action behind the events already waiting, even when it is called on the
        // main thread, so the action never runs inside the current touch handling.
        new Handler(Looper.getMainLooper()).post(action::perform);
    }
}
