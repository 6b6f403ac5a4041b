// Stands in for the Giphy SDK's GPHSearchGridCallback (com.giphy.sdk:ui, not served here).
package grid;

import com.giphy.sdk.ui.views.GifView;

/**
 * Told of a long-pressed cell, of the search a grid shows and of its scrolling (the item count
 * and the first visible position).
 */
public interface SearchGridCallback {
    void onGifViewSelected(GifView gif);

    void onQueryChanged(String newQuery);

    void onResultsChanged(int resultsCount, int position);
}
