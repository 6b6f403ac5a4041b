/*
 * Two callbacks, one for each header control; the screen decides what each one does.
 */
package listeners;

/**
 * Taps on a list's header: on the sort it is in, or on the filter it shows.
 */
public interface FeedHeaderListener {
    void onSortHeaderClick();

    void onFilterHeaderClick();
}
