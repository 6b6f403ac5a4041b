/*
 * Maps each feed item to its row text and its tap action by getFeedType. Type 8 uses the item's
 * social feed post, type 9 its interaction and every other type its content. SearchFragment builds
 * one per call, and it keeps nothing but the activity.
 */
package screens;

import android.app.Activity;

import com.cybenex.dashboard.newmodels.UnifiedFeed;
import com.cybenex.util.AppUtils;

import app.resources3.FeatureFlags;

/**
 * The rows of a list of feed items (the search's hits, the dashboard's home feed): a post shows
 * its text, a form and a content item their title, and a tapped item opens on its own screen.
 */
public class FeedRows implements TextRowsAdapter.Rows<UnifiedFeed> {

    private final Activity activity;

    public FeedRows(Activity activity) {
        this.activity = activity;
    }

    /**
     * A cached post comes without its display text; it is readied here first, as the social
     * feed's cards ready theirs.
     */
    @Override
    public CharSequence textOf(UnifiedFeed item) {
        switch (item.getFeedType()) {
            case 8:
                // processContent fills in the display text, so it runs only on the first textOf
                // for a post and later calls reuse that text.
                if (item.getSocialFeed().getDisplayText() == null) {
                    item.getSocialFeed().processContent(activity, true);
                }
                return item.getSocialFeed().getDisplayText();
            case 9:
                return item.getInteraction().getTitle();
            default:
                return item.getContent().getTitle();
        }
    }

    @Override
    public void onItemTapped(UnifiedFeed item) {
        switch (item.getFeedType()) {
            case 8:
                AppUtils.openItemScreen(activity, "extra_social_feed", item.getSocialFeed(), false);
                break;
            case 9:
                FeatureFlags.openInteraction(activity, item.getInteraction());
                break;
            default:
                // Every type but 8 and 9 opens as content, matching textOf's default branch.
                AppUtils.openContentDetails(activity, item.getContent());
        }
    }
}
