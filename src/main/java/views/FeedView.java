/*
 * Gathers the bind, social-feed and translation callbacks into one contract for a post card, plus
 * access to the hosting activity. The progress hooks do nothing by default, so an implementer
 * overrides only the ones it actually shows.
 */
package views;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import callbacks.SocialFeedListener;
import listeners.FeedBindListener;
import listeners.TranslationListener;

/**
 * A post card as its presenter sees it: the screen it is in, its parts to draw and the answers to
 * its requests.
 */
public interface FeedView extends FeedBindListener, SocialFeedListener, TranslationListener {
    AppCompatActivity getActivityContext();

    /**
     * The screen, when it is one that routes profile taps itself (the dashboard); else null.
     */
    Activity getCurrentActivity() throws Exception;

    /**
     * A card shows no progress of its own while a flag, delete or like runs; a view that has a
     * progress indicator overrides these.
     */
    default void showProgress() {
    }

    default void hideProgress() {
    }

    default void showLikeUpdating() {
    }
}
