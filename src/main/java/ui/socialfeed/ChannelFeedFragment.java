/*
 * Opens a channel feed from one of three sources: a menu, a hashtag in a post, or a channel. Each
 * factory fills a Bundle with its own keys, always including a title, and create attaches that
 * Bundle to a new fragment. getLines shows the title alone, so the other keys are carried in the
 * arguments but not drawn.
 */
package ui.socialfeed;

import android.os.Bundle;

import com.cybenex.base.model.SocialChannelModel;
import com.cybenex.dashboard.newmodels.menumodels.AppMenu;
import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;

import java.util.Collections;
import java.util.List;

import ui.screens.TextScreenFragment;

/**
 * The posts of one channel: the channel of a menu, a channel itself, or the posts under a hashtag
 * tapped in a post. Shows which of them it is.
 */
public class ChannelFeedFragment extends TextScreenFragment {

    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_MENU_ID = "extra_menu_id";
    public static final String EXTRA_HASHTAG = "extra_hashtag";
    public static final String EXTRA_SOCIAL_FEED = "extra_social_feed";
    public static final String EXTRA_CHANNEL = "extra_channel";

    public static ChannelFeedFragment newInstanceForMenu(AppMenu appMenu) {
        Bundle args = new Bundle();
        args.putString(EXTRA_TITLE, appMenu.getTitle());
        // Only the menu factory sets EXTRA_MENU_ID; for fragments from the other two factories,
        // getInt on this key returns 0.
        args.putInt(EXTRA_MENU_ID, appMenu.getId());
        return create(args);
    }

    /**
     * data is the post the hashtag was tapped in.
     */
    public static ChannelFeedFragment newInstanceForHashtag(String hashtag, SocialFeedDataModel data) {
        Bundle args = new Bundle();
        args.putString(EXTRA_TITLE, hashtag);
        // The hashtag is stored twice: as the title to show, and under its own key.
        args.putString(EXTRA_HASHTAG, hashtag);
        args.putParcelable(EXTRA_SOCIAL_FEED, data);
        return create(args);
    }

    public static ChannelFeedFragment newInstance(SocialChannelModel channel) {
        Bundle args = new Bundle();
        args.putString(EXTRA_TITLE, channel.getName());
        // The channel's name becomes the title; a null name leaves the screen blank.
        args.putParcelable(EXTRA_CHANNEL, channel);
        return create(args);
    }

    private static ChannelFeedFragment create(Bundle args) {
        ChannelFeedFragment fragment = new ChannelFeedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public List<String> getLines() {
        return Collections.singletonList(requireArguments().getString(EXTRA_TITLE));
    }
}
