/*
 * Sends a one-item batch to HubApiClient's notification-tracking call without waiting for the
 * reply.
 */
package app.campaign;

import android.app.Application;

import com.cybenex.appactivitytrackor.models.request.NotificationTrackerRequest;
import com.cybenex.base.BaseViewModel;

import java.util.ArrayList;

import api.HubApiClient;
import io.reactivex.schedulers.Schedulers;

/**
 * Reports what the user did with a campaign to the server.
 */
public class CampaignActionViewModel extends BaseViewModel {

    public CampaignActionViewModel(Application application) {
        super(application);
    }

    /**
     * Marks the campaign's notification as viewed or not (PATCH notification/multiple-view); a
     * failure is only logged.
     */
    public void trackCampaign(int notificationId, boolean viewed) {
        // The call takes a list, so the single notification is wrapped in one.
        ArrayList<NotificationTrackerRequest> requests = new ArrayList<>();
        requests.add(new NotificationTrackerRequest(notificationId, viewed));
        // Subscribed on the io scheduler so the request runs off the caller's thread; success does
        // nothing, and errors go to BaseViewModel's handleError.
        HubApiClient.getInstance().trackNotifications(requests)
                .subscribeOn(Schedulers.io())
                .subscribe(model -> {
                }, this::handleError);
    }
}
