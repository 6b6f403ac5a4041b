/*
 * Turns what the user saw or shared into a list of ActivityTrackerRequest and sends each list as
 * one trackActivities call. Every tracking method builds its batch and hands it to send, which
 * skips empty batches. The calls go out on the io scheduler and their results are ignored.
 * onCleared clears the CompositeDisposable, so requests still in flight when the ViewModel ends
 * are disposed.
 */
package tracking;

import android.app.Application;

import androidx.annotation.NonNull;

import com.cybenex.appactivitytrackor.models.request.ActivityTrackerRequest;
import com.cybenex.base.BaseViewModel;
import com.cybenex.content.new_models.Content;

import java.util.ArrayList;
import java.util.List;

import api.HubApiClient;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Reports to POST user/activity what the user saw of a feed and what they shared. A report that
 * fails is logged; the screen goes on.
 */
public class FeedTrackingViewModel extends BaseViewModel {
    public static final String VIEW = "view";

    private final CompositeDisposable requests = new CompositeDisposable();

    public FeedTrackingViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * One "view" of each item of the list (headers, which carry no id, left out), seen in the
     * source (such as "menu") with its id.
     */
    public void trackViews(List<Content> items, String source, String sourceId) {
        ArrayList<ActivityTrackerRequest> views = new ArrayList<>();
        for (Content item : items) {
            // Null entries and items of type -1 are skipped, so a list of headers alone sends
            // nothing.
            if (item != null && item.getType() != -1) {
                // The id is sent as text, and the source and its id pass through unchanged.
                views.add(new ActivityTrackerRequest(VIEW, String.valueOf(item.getId()), source, sourceId));
            }
        }
        send(views);
    }

    /**
     * One "view" of each social post of the list, seen in the source (such as "feed") with its id.
     */
    public void trackImpressions(List<com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel> posts, String source, String sourceId) {
        ArrayList<ActivityTrackerRequest> views = new ArrayList<>();
        for (com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel post : posts) {
            if (post != null) {
                views.add(new ActivityTrackerRequest(VIEW, String.valueOf(post.getId()), source, sourceId));
            }
        }
        send(views);
    }

    /**
     * The share (an activity such as "content-share") of the item with the id.
     */
    public void trackShare(String contentId, String activity) {
        ArrayList<ActivityTrackerRequest> share = new ArrayList<>();
        // A share carries no source or source id.
        share.add(new ActivityTrackerRequest(activity, contentId, null, null));
        send(share);
    }

    private void send(ArrayList<ActivityTrackerRequest> activities) {
        if (!activities.isEmpty()) {
            requests.add(HubApiClient.getInstance().trackActivities(activities)
                    .subscribeOn(Schedulers.io())
                    .subscribe(model -> {
                    }, this::handleError));
        }
    }

    @Override
    protected void onCleared() {
        // clear disposes the pending requests, but the container still accepts new ones
        // afterwards.
        requests.clear();
    }
}
