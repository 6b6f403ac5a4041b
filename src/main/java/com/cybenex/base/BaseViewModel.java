package com.cybenex.base;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.cybenex.network.LoadState;
import com.cybenex.network.NetworkState;
import com.cybenex.util.Utilities;

import errors.ErrorEvent;
import errors.ErrorType;

/**
 * What every screen's view model shares: the error and loading streams its screen observes, and
 * one way to report an error that has no stream of its own.
 */
public class BaseViewModel extends AndroidViewModel {

    /**
     * Errors of the screen's main request, for the screen to show.
     */
    public MutableLiveData<Throwable> errorData = new MutableLiveData<>();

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

    /**
     * Logs the error and posts it to errorEvents as a log-only event.
     */
    public void handleError(Throwable error) {
        Utilities.Log(error);
        errorEvents.postValue(new ErrorEvent(error, ErrorType.ERROR_LOG));
    }
}
