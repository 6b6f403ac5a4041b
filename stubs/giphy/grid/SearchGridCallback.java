// Stands in for the Giphy SDK (com.giphy.sdk:ui, not served here); a minimal form that the chat attachments issue fills with a local catalogue.
package grid;

import com.giphy.sdk.ui.views.GifView;

public interface SearchGridCallback {
    void onGifViewSelected(GifView gif);

    void onQueryChanged(String newQuery);

    void onResultsChanged(int resultsCount, int position);
}
