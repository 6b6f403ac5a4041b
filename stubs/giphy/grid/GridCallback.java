// Stands in for the Giphy SDK's GPHGridCallback (com.giphy.sdk:ui, not served here).
package grid;

import com.giphy.sdk.core.models.Media;

/**
 * Told how many items a grid shows once they are in, and of the item picked.
 */
public interface GridCallback {
    void onDataLoaded(int totalCount);

    void onMediaSelected(Media media);
}
