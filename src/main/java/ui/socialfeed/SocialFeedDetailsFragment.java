/*
 * Opens one social post by id, optionally with the post object parcelled into the arguments. The
 * three factories build on each other, and the last one adds the list position and the
 * show-comments flag. getLines draws the parcelled post's text, so a screen opened by id alone
 * shows nothing.
 */
package ui.socialfeed;

import android.app.Activity;
import android.os.Bundle;

import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;

import java.util.Collections;
import java.util.List;

import ui.screens.TextScreenFragment;

/**
 * One social post: by its id, with the post itself when the caller has it. Shows the post's text.
 */
public class SocialFeedDetailsFragment extends TextScreenFragment {

    public static final String EXTRA_FEED_ID = "extra_feed_id";
    public static final String EXTRA_SOCIAL_FEED = "extra_social_feed";
    public static final String EXTRA_POSITION = "extra_position";
    public static final String EXTRA_SHOW_COMMENTS = "extra_show_comments";

    public static SocialFeedDetailsFragment newInstance(int feedId) {
        // Passes a null post, which is stored under EXTRA_SOCIAL_FEED as null.
        return newInstance(feedId, null);
    }

    public static SocialFeedDetailsFragment newInstance(int feedId, SocialFeedDataModel feed) {
        Bundle args = new Bundle();
        args.putInt(EXTRA_FEED_ID, feedId);
        args.putParcelable(EXTRA_SOCIAL_FEED, feed);
        SocialFeedDetailsFragment fragment = new SocialFeedDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The post as the feed list shows it at position.
     */
    public static SocialFeedDetailsFragment newInstance(Activity activity, SocialFeedDataModel feed, int feedId, int position, boolean showComments) {
        SocialFeedDetailsFragment fragment = newInstance(feedId, feed);
        // setArguments keeps the Bundle itself, so these puts change the arguments that were just
        // attached, and requireArguments cannot throw here.
        fragment.requireArguments().putInt(EXTRA_POSITION, position);
        fragment.requireArguments().putBoolean(EXTRA_SHOW_COMMENTS, showComments);
        return fragment;
    }

    @Override
    public List<String> getLines() {
        SocialFeedDataModel feed = requireArguments().getParcelable(EXTRA_SOCIAL_FEED);
        // With no post the single line is null and is skipped.
        return Collections.singletonList(feed != null ? feed.getPostText() : null);
    }
}
