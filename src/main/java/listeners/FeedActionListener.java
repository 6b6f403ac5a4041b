/*
 * Callbacks a post card raises when its text, a GIF, a media item or the media list is tapped, for
 * the screen to act on.
 */
package listeners;

import android.view.View;

/**
 * Taps on a post card's text and media.
 */
public interface FeedActionListener {
    void onTextTapped(int viewId, boolean isReply);

    void onGiphyClicked(String giphyId, int width, int height, View sharedElement);

    /**
     * sharedView and transitionName are for a shared-element transition into the opened media.
     */
    void onMediaClicked(int position, View sharedView, String transitionName, int viewWidth, int listSize);

    void onMediaListClicked(int position);
}
