/*
 * Gives each screen's view model a set of LiveData streams and one helper, load, that runs a
 * request off the main thread and routes its outcome into them. A screen observes loadingState for
 * progress, errorData for request failures and its own LiveData for results. handleError feeds
 * errorEvents and can be called from any thread.
 */
package com.cybenex.base;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.cybenex.network.LoadState;
import com.cybenex.network.NetworkState;
import com.cybenex.util.Utilities;

import errors.ErrorEvent;
import errors.ErrorType;
import errors.ErrorViewState;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * What every screen's view model shares: the error and loading streams its screen observes, and
 * one way to report an error that has no stream of its own.
 */
public class BaseViewModel extends AndroidViewModel {

    /**
     * Errors of the screen's main request, for the screen to show.
     */
    public MutableLiveData<Throwable> errorData = new MutableLiveData<>();

    /**
     * Moves from the start state to the end state that load is given; load sets it only on the
     * main thread.
     */
    public MutableLiveData<LoadState> loadingState = new MutableLiveData<>();

    /**
     * Errors that are not tied to one request: failed background loads and handleError's events.
     */
    public MutableLiveData<Throwable> errorEvents = new MutableLiveData<>();

    public MutableLiveData<NetworkState> networkState = new MutableLiveData<>();

    public BaseViewModel(Application application) {
        super(application);
    }

    public Context getAppContext() {
        return getApplication();
    }

    public LiveData<Throwable> getError() {
        return errorData;
    }

    /**
     * getError under the name some screens call it by.
     */
    public LiveData<Throwable> getErrors() {
        return errorData;
    }

    public LiveData<LoadState> getLoadState() {
        return loadingState;
    }

    /**
     * Runs the request with loadingState at start until it ends at end; the data of a successful
     * answer goes to target, a refusal or an answer without data to errorData as a toast, a
     * failure to errorData.
     */
    public <T> void load(Observable<BaseModel<T>> call, MutableLiveData<T> target, LoadState start, LoadState end) {
        // The request runs on the io scheduler and its callbacks on the main thread, where
        // setValue is allowed; doOnSubscribe, though, fires on the thread that calls load, so load
        // itself must be called on the main thread.
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> loadingState.setValue(start))
                .doFinally(() -> loadingState.setValue(end))
                .subscribe(model -> {
                    // A refused answer or one with null data never reaches target, so an observer
                    // of target sees only usable values.
                    if (model.isSuccess() && model.getData() != null) {
                        target.setValue(model.getData());
                    } else {
                        errorData.setValue(new ErrorViewState(model.getMessage(), ErrorType.ERROR_TOAST));
                    }
                }, errorData::setValue);
    }

    /**
     * Logs the error and posts it to errorEvents as a log-only event.
     */
    public void handleError(Throwable error) {
        Utilities.Log(error);
        // postValue rather than setValue, so this works from a background thread too; several
        // posts before the main thread runs keep only the last one.
        errorEvents.postValue(new ErrorEvent(error, ErrorType.ERROR_LOG));
    }
}
