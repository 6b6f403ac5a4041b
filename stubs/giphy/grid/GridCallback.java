// Stands in for the Giphy SDK (com.giphy.sdk:ui, not served here); a minimal form that the chat attachments issue fills with a local catalogue.
package grid;

import com.giphy.sdk.core.models.Media;

public interface GridCallback {
    void onDataLoaded(int totalCount);

    void onMediaSelected(Media media);
}
