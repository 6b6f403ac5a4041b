/*
 * Finds a content item from a scanned barcode or a link, and sends the user's like, bookmark and
 * invitation answer for an item. The lookups go through BaseViewModel's load, which publishes into
 * content or externalShareData with the given pair of load states. The three actions instead
 * return an Observable for the caller to subscribe to, already set to subscribe on the io
 * scheduler and deliver on the main thread. A refused answer in those actions arrives as an
 * ErrorViewState error rather than as a value.
 */
package com.cybenex.content.viewmodels;

import android.app.Application;
import android.net.Uri;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.cybenex.base.BaseViewModel;
import com.cybenex.base.model.UserData;
import com.cybenex.content.new_models.Content;
import com.cybenex.content.new_models.Request.BookmarkRequest;
import com.cybenex.content.new_models.Request.LikeRequest;
import com.cybenex.content.new_models.Request.RsvpRequest;
import com.cybenex.network.LoadState;

import analytics.Analytics;
import api.HubApiClient;
import errors.ErrorType;
import errors.ErrorViewState;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * Finds the content item a scanned code or a hub link stands for, and does what a user does to an
 * item: like it, answer its invitation, bookmark it.
 */
public class ContentViewModel extends BaseViewModel {

    /**
     * The answers to an event's invitation; an item nobody answered holds -1.
     */
    public static final int RSVP_GOING = 1;
    public static final int RSVP_MAYBE = 2;
    public static final int RSVP_NOT_GOING = 3;

    /**
     * Shared by both lookups, so a barcode result and a link result arrive on the same LiveData,
     * and the later one replaces the earlier.
     */
    public MutableLiveData<Content> content = new MutableLiveData<>();

    public MutableLiveData<com.cybenex.content.new_models.ExternalShare> externalShareData = new MutableLiveData<>();

    public ContentViewModel(Application application) {
        super(application);
    }

    public LiveData<Content> getContent() {
        return content;
    }

    public LiveData<com.cybenex.content.new_models.ExternalShare> getExternalShareData() {
        return externalShareData;
    }

    /**
     * Asks for the public link of the item with the id (POST content/action/{id}/share), with the
     * small progress indicator; the link goes to getExternalShareData, a refusal or failure to
     * getError.
     */
    public void requestExternalShare(int id) {
        load(HubApiClient.getInstance().getExternalShare(id), externalShareData, LoadState.CIRCULAR_LOADING, LoadState.CIRCULAR_LOADING_COMPLETED);
    }

    /**
     * Looks the scanned code up as a product barcode (GET product/barcode/{code}?origin=) and
     * posts the item to getContent; a failure, or a code that names nothing, goes to getError.
     */
    public void resolveScanData(String data, String origin) {
        load(HubApiClient.getInstance().getProductByBarcode(data, origin), content, LoadState.LOADING, LoadState.LOADING_COMPLETED);
    }

    /**
     * Loads the item a hub link names by its last path segment (GET content/{id}, with the link's
     * query parameters, such as a scan's origin) into getContent; a failure goes to getError.
     */
    public void resolveLink(Uri link) {
        Map<String, String> query = new HashMap<>();
        // Each query parameter of the link is copied as is, so values such as origin reach
        // content/{id}. For a repeated name, only the first value given by Uri.getQueryParameter
        // is kept.
        for (String name : link.getQueryParameterNames()) {
            query.put(name, link.getQueryParameter(name));
        }
        load(HubApiClient.getInstance().getContent(link.getLastPathSegment(), query), content, LoadState.LOADING, LoadState.LOADING_COMPLETED);
    }

    /**
     * Likes the item, or takes the like back when it is liked (POST content/action/{id}/like);
     * gives the item as the server now has it.
     */
    public Observable<Content> toggleLike(Content item) {
        LikeRequest request = new LikeRequest();
        // Sends the inverse of the item's state: a liked item sends liked=false. The item returned
        // is the one the server sends, not this one.
        request.setLiked(!item.isLiked());
        return unwrap(HubApiClient.getInstance().likeContent(item.getId(), request));
    }

    /**
     * Bookmarks the item, or removes its bookmark (POST bookmark/{id}).
     */
    public Observable<Content> toggleBookmark(Content item) {
        BookmarkRequest request = new BookmarkRequest();
        // Uses the same inversion as a like: an item already bookmarked sends bookmarked=false.
        request.setBookmarked(!item.isBookmark());
        return unwrap(HubApiClient.getInstance().bookmarkContent(item.getId(), request));
    }

    /**
     * Answers the event's invitation (POST content/event/{id}/rsvp) and gives the item with the
     * answer: its status, and its count and list of those going with the user moved in or out.
     */
    public Observable<Content> rsvp(Content item, int status) {
        RsvpRequest request = new RsvpRequest();
        request.setStatus(status);
        return HubApiClient.getInstance().rsvpEvent(item.getId(), request)
                .map(model -> {
                    // A refusal is thrown so that it reaches the subscriber's error path; the item
                    // then keeps its old answer and counts.
                    if (!model.isSuccess()) {
                        throw new ErrorViewState(model.getMessage(), ErrorType.ERROR_TOAST);
                    }
                    UserData me = Analytics.getCurrentUser(getAppContext());
                    // The going list is edited in place on the item passed in; a null list starts
                    // out empty.
                    java.util.ArrayList<UserData> going = item.getRsvpUsers() != null ? item.getRsvpUsers() : new java.util.ArrayList<>();
                    // Read before setRsvpStatus below, because the count change depends on the
                    // answer the item held before this one.
                    boolean wasGoing = item.getRsvpStatus() == RSVP_GOING;
                    // Removes any entry equal to the current user before adding one back at the
                    // front, so repeated going answers do not stack duplicates.
                    going.remove(me);
                    if (status == RSVP_GOING) {
                        going.add(0, me);
                    }
                    item.setRsvpUsers(going);
                    // Worked counts: with 10 going, a user who was not going and answers going
                    // gives 11. A user who was going and answers maybe gives 9. A user who was
                    // going and answers going again leaves 10.
                    item.setRsvpCount(item.getRsvpCount() + (status == RSVP_GOING ? 1 : 0) - (wasGoing ? 1 : 0));
                    item.setRsvpStatus(status);
                    item.refresh();
                    return item;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The item of a successful answer, ready for display; a refused one fails with its message.
     */
    private static Observable<Content> unwrap(Observable<com.cybenex.base.BaseModel<Content>> call) {
        return call.map(model -> {
                    // A successful answer without data counts as a refusal too, so callers never
                    // receive a null item.
                    if (!model.isSuccess() || model.getData() == null) {
                        throw new ErrorViewState(model.getMessage(), ErrorType.ERROR_TOAST);
                    }
                    model.getData().refresh();
                    return model.getData();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
