// Stands in for the Giphy SDK's MediaExtensionKt (com.giphy.sdk:ui, not served here).
package x6;

import com.giphy.sdk.core.models.Media;

/**
 * Media extensions.
 */
public final class MediaExtensionKt {
    private MediaExtensionKt() {
    }

    /**
     * The width to height ratio of the item's original rendition.
     */
    public static float getAspectRatio(Media media) {
        return (float) media.getImages().getOriginal().getWidth() / media.getImages().getOriginal().getHeight();
    }
}
