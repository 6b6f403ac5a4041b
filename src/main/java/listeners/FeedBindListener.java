/*
 * Each method draws one part of a post card from the post's model, so a caller can run all of them
 * for a fresh card or only some after a change.
 */
package listeners;

import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;

/**
 * The parts of a post card, each drawn from the post.
 */
public interface FeedBindListener {
    void bindUserName(SocialFeedDataModel data);

    void bindChannel(SocialFeedDataModel data);

    void bindPostedDate(SocialFeedDataModel data);

    /**
     * updateShareVisibility alone takes no post, so it has to work from whatever state the card
     * already holds.
     */
    void updateShareVisibility();

    void bindUrlPreview(SocialFeedDataModel data);

    void bindPostText(SocialFeedDataModel data);

    void bindMenu(SocialFeedDataModel data);

    void bindLikes(SocialFeedDataModel data);

    void bindLikeState(SocialFeedDataModel data);

    void bindBookmark(SocialFeedDataModel data);

    void refreshCommentsView(SocialFeedDataModel data);

    void bindFooter(SocialFeedDataModel data);

    void bindMedia(SocialFeedDataModel data);

    void bindExtras(SocialFeedDataModel data);
}
