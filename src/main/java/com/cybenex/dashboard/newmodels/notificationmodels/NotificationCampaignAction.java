/*
 * Holds one campaign action as Gson reads it. Only the fields the action type calls for are
 * filled; the rest stay null, so callers read getActionType first and then the matching getter.
 * The action type is a String, so compare it with equals, not with ==.
 */
package com.cybenex.dashboard.newmodels.notificationmodels;

import com.cybenex.app.model.AppReferral;
import com.cybenex.dashboard.newmodels.menumodels.AppMenu;
import com.cybenex.socialfeed.models.FeedVideoItem;
import com.google.gson.annotations.SerializedName;

/**
 * One action a campaign offers. The action type ("scan", "app-menu", "app-referral", "web-link",
 * "video") says which of the other fields it carries.
 */
public class NotificationCampaignAction {
    @SerializedName("actionType") private String actionType;
    @SerializedName("arScan") private ARScan arScan;
    @SerializedName("appMenu") private AppMenu appMenu;
    @SerializedName("appReferral") private AppReferral appReferral;
    /**
     * The JSON key is "weblink" in lower case, unlike the action type "web-link".
     */
    @SerializedName("weblink") private Weblink weblink;
    @SerializedName("video") private FeedVideoItem video;

    public String getActionType() {
        return actionType;
    }

    public ARScan getArScan() {
        return arScan;
    }

    public AppMenu getAppMenu() {
        return appMenu;
    }

    public AppReferral getAppReferral() {
        return appReferral;
    }

    public Weblink getWeblink() {
        return weblink;
    }

    public FeedVideoItem getVideo() {
        return video;
    }
}
