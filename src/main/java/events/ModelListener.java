/*
 * Lets a post card report changes to its post back to the list, keyed by the post's position and
 * an event code.
 */
package events;

import com.cybenex.base.BaseModel;
import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;

/**
 * Told by a post card what happened to its post, so the list can keep its copy: 1 like, 5 deleted,
 * 6 flagged, 14 text shown or translated, 41 bookmark.
 */
public interface ModelListener {
    /**
     * Passes the post's full new state.
     */
    void onEvent(int position, int code, BaseModel<SocialFeedDataModel> data);

    void onEventWithFlags(int position, int code, boolean value, boolean requested);

    /**
     * Passes a single on/off result together with the post it applies to.
     */
    void onEventWithFlag(int position, int code, boolean value, SocialFeedDataModel model);
}
