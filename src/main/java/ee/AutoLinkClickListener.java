/*
 * Handles a tap on a link inside a post.
 */
package ee;

import com.cybenex.autolinklibrary.LinkMode;
import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;

/**
 * Implemented by a screen that handles taps on a post's hashtag links.
 */
public interface AutoLinkClickListener {
    /**
     * Receives the link's kind, its text, and the post that contains it.
     */
    void onAutoLinkClick(LinkMode mode, String text, SocialFeedDataModel model);
}
