/*
 * Lets a retry control restart one of a screen's failed loads.
 */
package listeners;

/**
 * A screen that can try its failed load again; retry tells which load it was.
 */
public interface OnRetryListener {
    void onRetry(int retry);
}
