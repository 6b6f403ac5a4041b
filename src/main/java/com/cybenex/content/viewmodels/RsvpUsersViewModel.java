/*
 * Pages through the people who gave one answer to an event's invitation. loadAttendees asks the
 * API for a page and sets the load state around the request. On success it stores whether more
 * pages exist and puts the page into attendees; a refused answer or a failure goes to the error
 * data instead. attendees filters what a newly attached observer receives, and all pending
 * requests sit in one CompositeDisposable that is cleared with the view model.
 */
package com.cybenex.content.viewmodels;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.cybenex.base.BaseViewModel;
import com.cybenex.content.new_models.Attendee;
import com.cybenex.network.LoadState;

import java.util.List;

import api.HubApiClient;
import errors.ErrorType;
import errors.ErrorViewState;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The people who gave one answer to an event's invitation, page by page
 * (GET content/event/{id}/rsvp?status=&offset=).
 */
public class RsvpUsersViewModel extends BaseViewModel {
    // A list whose view was rebuilt asks for its first page again, so the page held when an
    // observer comes is one an earlier view showed: the observer is not handed it.
    private final MutableLiveData<List<Attendee>> attendees = new MutableLiveData<List<Attendee>>() {
        @Override
        public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super List<Attendee>> observer) {
            // Captures the page held at the moment of observing. LiveData hands that same page to
            // the new observer when it starts, and the reference check drops it; a later setValue
            // with a different list, such as the reloaded first page, goes through.
            List<Attendee> shown = getValue();
            super.observe(owner, page -> {
                if (page != shown) {
                    observer.onChanged(page);
                }
            });
        }
    };
    private final CompositeDisposable requests = new CompositeDisposable();
    private boolean hasMoreResults;

    public RsvpUsersViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<List<Attendee>> getAttendees() {
        return attendees;
    }

    public boolean hasMoreResults() {
        return hasMoreResults;
    }

    /**
     * The page (0 for the first) of those who answered the event with the status.
     */
    public void loadAttendees(int eventId, int rsvpStatus, int page) {
        requests.add(HubApiClient.getInstance().getEventAttendees(eventId, rsvpStatus, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(d -> loadingState.setValue(LoadState.LOADING))
                .doFinally(() -> loadingState.setValue(LoadState.LOADING_COMPLETED))
                .subscribe(model -> {
                    if (model.isSuccess() && model.getData() != null) {
                        // Set only on a successful answer; a failed page leaves the earlier value,
                        // so paging stays as it was.
                        hasMoreResults = model.getPagination() != null && model.getPagination().hasNext();
                        attendees.setValue(model.getData());
                    } else {
                        errorData.setValue(new ErrorViewState(model.getMessage(), ErrorType.ERROR_TOAST));
                    }
                }, errorData::setValue));
    }

    @Override
    protected void onCleared() {
        requests.clear();
    }
}
