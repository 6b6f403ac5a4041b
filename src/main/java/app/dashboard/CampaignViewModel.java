/*
 * Loads one notification's campaign feed and keeps the text the notification gave about that
 * campaign. loadCampaign records the text first, then starts the load into notificationDetails,
 * which getNotificationDetails exposes. getProgressState exposes the inherited loading state for a
 * progress bar.
 */
package app.dashboard;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.cybenex.base.BaseViewModel;
import com.cybenex.dashboard.newmodels.notificationmodels.NotificationDetails;
import com.cybenex.network.LoadState;

import api.HubApiClient;

/**
 * Loads the campaign behind a notification: its actions and items (GET notification/{id}/feed).
 */
public class CampaignViewModel extends BaseViewModel {

    public MutableLiveData<NotificationDetails> notificationDetails = new MutableLiveData<>();

    public String campaignData;

    public CampaignViewModel(Application application) {
        super(application);
    }

    /**
     * The load of the campaign (getLoadState), for a screen that shows it as a progress bar.
     */
    public LiveData<LoadState> getProgressState() {
        return loadingState;
    }

    public LiveData<NotificationDetails> getNotificationDetails() {
        return notificationDetails;
    }

    /**
     * What the notification said of its campaign, as loadCampaign was given it.
     */
    public String getCampaignData() {
        return campaignData;
    }

    /**
     * Loads the first page of the campaign of notification notificationId; a failure, or an
     * answer without details, goes to getError.
     */
    public void loadCampaign(int notificationId, String campaignData) {
        // Stored before the load starts, so getCampaignData returns it while loading and also
        // after a failure.
        this.campaignData = campaignData;
        load(HubApiClient.getInstance().getNotificationDetails(notificationId, 0), notificationDetails, LoadState.LOADING, LoadState.LOADING_COMPLETED);
    }
}
