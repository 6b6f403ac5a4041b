/*
 * Shows a campaign's details as lines of text through TextScreenFragment. newInstance collects the
 * action types first, then the item types, into one list. It stores that list in the arguments
 * along with the tracking id, campaign track id and campaign data. getLines returns the list, so
 * the screen shows one line per action or item, in that order.
 */
package ui.campaign;

import android.os.Bundle;

import com.cybenex.dashboard.newmodels.notificationmodels.NotificationCampaignAction;
import com.cybenex.dashboard.newmodels.notificationmodels.NotificationCampaignItem;
import com.cybenex.dashboard.newmodels.notificationmodels.NotificationDetails;

import java.util.ArrayList;
import java.util.List;

import ui.screens.TextScreenFragment;

/**
 * A campaign with more than one thing to offer: the types of its actions, then of its items.
 */
public class CampaignDetailsFragment extends TextScreenFragment {

    public static final String EXTRA_TRACKING_ID = "extra_tracking_id";
    public static final String EXTRA_CAMPAIGN_TRACK_ID = "extra_campaign_track_id";
    public static final String EXTRA_CAMPAIGN_DATA = "extra_campaign_data";
    public static final String EXTRA_TYPES = "extra_types";

    public static CampaignDetailsFragment newInstance(String trackingDataId, int campaignTrackId, String campaignData, NotificationDetails details) {
        ArrayList<String> types = new ArrayList<>();
        // Either list may be null and then adds nothing, but details itself must not be null.
        if (details.getActions() != null) {
            for (NotificationCampaignAction action : details.getActions()) {
                types.add(action.getActionType());
            }
        }
        if (details.getItems() != null) {
            for (NotificationCampaignItem item : details.getItems()) {
                types.add(item.getItemType());
            }
        }
        Bundle args = new Bundle();
        args.putString(EXTRA_TRACKING_ID, trackingDataId);
        args.putInt(EXTRA_CAMPAIGN_TRACK_ID, campaignTrackId);
        args.putString(EXTRA_CAMPAIGN_DATA, campaignData);
        // Kept in the arguments, so the types survive the fragment being recreated.
        args.putStringArrayList(EXTRA_TYPES, types);
        CampaignDetailsFragment fragment = new CampaignDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public List<String> getLines() {
        // When the fragment comes from newInstance, this list may be empty but is never null.
        return requireArguments().getStringArrayList(EXTRA_TYPES);
    }
}
