package feed;

import ee.AutoLinkClickListener;
import events.ModelListener;

/**
 * What a feed list's screen hears from the list: what happened to a post on its card
 * (ModelListener) and taps on a post's hashtags and links.
 */
public interface FeedEventListener extends ModelListener, AutoLinkClickListener {
}
