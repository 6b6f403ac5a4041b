/*
 * Receives GIF picks and the closing of the Giphy dialog.
 */
package giphy;

import com.giphy.sdk.core.models.Media;

/**
 * Told of a GIF picked in the Giphy panel or dialog, with the URL of its original rendition, and
 * of the dialog closing.
 */
public interface GiphySelectionListener {
    void onGifSelected(String url, Media media);

    /**
     * The empty default means implementers that do not care about the dialog closing need not
     * override it.
     */
    default void onGiphyDismissed() {
    }
}
