/*
 * Decides which fragment AppContentActivity hosts, and loads the milestone wish that screen shows.
 * It keeps the screen type and extras it was built with, or was later given through the setters,
 * and getFragment reads both afresh on every call. A screen type set after one call therefore
 * changes the fragment the next call returns. An explicit screen type always wins over the extras;
 * the extras' keys pick the screen only when there is none. loadTodayWish fills todayWish, which
 * getTodayWish hands out typed as LiveData.
 */
package app.dashboard;

import android.app.Application;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.cybenex.app.fragments.AppsFragment;
import com.cybenex.base.BaseViewModel;
import com.cybenex.content.new_models.Content;
import com.cybenex.content.new_models.HEFeaturedItem;
import com.cybenex.dashboard.activities.AppContentActivity.ScreenType;
import com.cybenex.interactions.NewInteraction.fragments.SurveySubmissionFragment;
import com.cybenex.network.LoadState;
import com.cybenex.publiccontent.fragments.AboutFragment;
import com.cybenex.publiccontent.fragments.NewsFragment;
import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;

import api.HubApiClient;
import app.contentlist.ContentDetailsFragment;
import app.contentlist.ContentListFragment;
import app.contentlist.RecognitionFragment;
import app.notifications.NotificationConfigurationFragment;
import ui.rewards.ClaimedRewardFragment;
import ui.rewards.RewardDetailsFragment;
import ui.rewards.RewardListFragment;
import ui.socialfeed.SocialFeedDetailsFragment;
import ui.socialfeed.SocialFeedFragment;
import screens.MilestoneDetailFragment;

/**
 * The screen AppContentActivity shows, from the screen type and extras it was opened with, and
 * the "today's wish" it loads.
 */
public class AppContentViewModel extends BaseViewModel {

    /** Opens the hub's public news list; it has no screen type of its own. */
    public static final String EXTRA_PUBLIC_NEWS = "extra_public_news";

    /** With CONTENT_DETAILS, the featured item (HEFeaturedItem) to open in place of a content item. */
    public static final String EXTRA_FEATURED_ITEM = "extra_featured_item";

    /**
     * Filled by loadTodayWish; getTodayWish returns this same object typed as LiveData.
     */
    public MutableLiveData<Content> todayWish = new MutableLiveData<>();

    /**
     * May be null, and getFragment then works out the screen from the extras.
     */
    public ScreenType screenType;

    public Bundle extras;

    public AppContentViewModel(Application application, ScreenType screenType, Bundle extras) {
        super(application);
        this.screenType = screenType;
        // A null Bundle becomes an empty one, so getFragment can call containsKey and the getters
        // without a null check; setExtras keeps the same rule.
        this.extras = extras != null ? extras : new Bundle();
    }

    public LiveData<Content> getTodayWish() {
        return todayWish;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras != null ? extras : new Bundle();
    }

    public void setScreenType(ScreenType screenType) {
        this.screenType = screenType;
    }

    /**
     * Loads the milestone wish with this id (GET milestone/{id}) into getTodayWish; a failure, or
     * an answer without the wish, goes to getError.
     */
    public void loadTodayWish(String milestoneId) {
        load(HubApiClient.getInstance().getMilestone(milestoneId), todayWish, LoadState.LOADING, LoadState.LOADING_COMPLETED);
    }

    /**
     * The fragment for the screen type and extras, or null for a type this app has no screen
     * for. Without a screen type the item in the extras names the screen: "extra_content" a
     * content item, "survey_details" a form, "extra_social_feed" a social post, EXTRA_PUBLIC_NEWS
     * the public news list.
     */
    public Fragment getFragment() {
        // The keys are tested in this order, so a bundle holding both "extra_content" and
        // "survey_details" opens CONTENT_DETAILS. EXTRA_PUBLIC_NEWS is not among them, because it
        // has no screen type.
        ScreenType type = screenType != null ? screenType
                : extras.containsKey("extra_content") ? ScreenType.CONTENT_DETAILS
                : extras.containsKey("survey_details") ? ScreenType.SURVEY_SUBMISSION
                : extras.containsKey(SocialFeedDetailsFragment.EXTRA_SOCIAL_FEED) ? ScreenType.SOCIAL_FEED_DETAILS : null;
        if (type == null) {
            // Reached only when screenType is null and none of the three keys is present.
            // EXTRA_PUBLIC_NEWS counts by its presence alone, whatever value it holds.
            return extras.containsKey(EXTRA_PUBLIC_NEWS) ? new NewsFragment() : null;
        }
        switch (type) {
            case SOCIAL_FEED_LIST:
                return SocialFeedFragment.newInstance(0);
            case SOCIAL_FEED_DETAILS:
                // The post has to be in the extras under EXTRA_SOCIAL_FEED; its id is read from it
                // and the post itself is passed along too.
                SocialFeedDataModel feed = extras.getParcelable(SocialFeedDetailsFragment.EXTRA_SOCIAL_FEED);
                return SocialFeedDetailsFragment.newInstance(feed.getId(), feed);
            case CONTENT_DETAILS:
                HEFeaturedItem featured = extras.getParcelable(EXTRA_FEATURED_ITEM);
                // The featured item is checked first, so when both it and EXTRA_CONTENT are
                // present the featured item opens and EXTRA_CONTENT is ignored.
                if (featured != null) {
                    // As a content list opens its featured items: a recognition on its own screen.
                    return featured.getType() == 7 ? RecognitionFragment.forItem(featured.getContentId(), featured.getType())
                            : ContentDetailsFragment.forItem(featured.getContentId(), featured.getType());
                }
                // Without a featured item the content parcel is passed on as found; a missing one
                // arrives as null.
                return ContentDetailsFragment.newInstance(extras.getParcelable(ContentDetailsFragment.EXTRA_CONTENT));
            case USER_RECOGNITIONS:
                // This screen is given the whole bundle rather than single values read from it.
                return ContentListFragment.createFromBundle(extras);
            case REWARD_LIST:
                return RewardListFragment.newInstance(extras.getString(RewardListFragment.EXTRA_TITLE));
            case REWARD_DETAILS:
                // Missing ids read as 0, the Bundle default for getInt.
                return RewardDetailsFragment.newInstance(extras.getInt(RewardDetailsFragment.EXTRA_REWARD_ID), 0, false,
                        extras.getInt(RewardDetailsFragment.EXTRA_GROUP_ID));
            case CLAIMED_REWARD_DETAILS:
                return ClaimedRewardFragment.newInstance(extras.getInt(ClaimedRewardFragment.EXTRA_REWARD_ID),
                        extras.getInt(ClaimedRewardFragment.EXTRA_CLAIM_ID));
            case SURVEY_SUBMISSION:
                return SurveySubmissionFragment.newInstance(extras);
            case REFER_APP:
                return AppsFragment.newInstance();
            case NOTIFICATION_CONFIGURATION:
                // A missing "extra_is_from_flow" reads as false.
                return NotificationConfigurationFragment.newInstance(extras.getBoolean("extra_is_from_flow"));
            // Both about screens are built the same way, from the "PUBLIC_CONTENT_ABOUT_EXTRA"
            // parcel.
            case ABOUT_SCREEN:
            case PUBLIC_ABOUT_SCREEN:
                return AboutFragment.newInstance(extras.getParcelable("PUBLIC_CONTENT_ABOUT_EXTRA"));
            case MILESTONE_DETAIL:
                return MilestoneDetailFragment.newInstance(extras);
            // Screen types without a case here give null, as does the case above where no key
            // matches.
            default:
                return null;
        }
    }
}
