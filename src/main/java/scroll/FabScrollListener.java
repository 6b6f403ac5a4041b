/*
 * Two callbacks that EndlessScrollListener calls with the sign of each vertical scroll.
 */
package scroll;

/**
 * Which way a list moves, for a floating button that shows or shrinks with it.
 */
public interface FabScrollListener {
    void onScrollUp();

    void onScrollDown();
}
