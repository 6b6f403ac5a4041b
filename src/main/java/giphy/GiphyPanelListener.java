/*
 * Reports the Giphy panel's visibility changes.
 */
package giphy;

/**
 * Told when the Giphy panel shows or hides (View.VISIBLE or View.GONE).
 */
public interface GiphyPanelListener {
    void onVisibilityChanged(int visibility);
}
