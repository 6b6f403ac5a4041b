/*
 * A GridView subclass that adds nothing to layout or drawing; it carries the callback interface a
 * host implements, with one method per action kind: app menu, web link, app referral, video and AR
 * scan.
 */
package com.cybenex.notifications.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.cybenex.app.model.AppReferral;
import com.cybenex.dashboard.newmodels.menumodels.AppMenu;
import com.cybenex.dashboard.newmodels.notificationmodels.ARScan;
import com.cybenex.dashboard.newmodels.notificationmodels.Weblink;
import com.cybenex.socialfeed.models.FeedVideoItem;

/**
 * The grid a campaign's actions are laid out in. OnActionClickListener is what its host
 * implements to carry out a tapped action.
 */
public class ActionGridView extends GridView {

    public interface OnActionClickListener {
        void onAppMenuClicked(AppMenu appMenu);

        void onWebLinkClicked(Weblink weblink);

        void onAppReferralClicked(AppReferral appReferral);

        void onVideoClicked(FeedVideoItem feedVideoItem);

        void onScanClicked(ARScan arScan);
    }

    /**
     * The two-argument constructor is the one layout inflation calls, so the view can be declared
     * in XML.
     */
    public ActionGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
