// Stands in for the Giphy SDK (com.giphy.sdk:ui, not served here); a minimal form that the chat attachments issue fills with a local catalogue.
package x6;

import com.giphy.sdk.core.models.Media;

/**
 * Media extensions.
 */
public final class f_2 {
    private f_2() {
    }

    /**
     * The width to height ratio of the item's original rendition; 1 when unknown.
     */
    public static float c(Media media) {
        return 1f;
    }
}
