/*
 * Loads the hub and the user's notification switches and sends changes to them. Every call goes
 * through request, which runs it on an io thread, drives loadingState and routes the data or the
 * error to LiveData on the main thread. The confirmed field is the shared state: each answer from
 * the hub refreshes it with a deep copy, and a failed update pushes a fresh copy of it back into
 * permissionsData. Calls must start on the main thread, because request sets loadingState on the
 * calling thread as it subscribes.
 */
package viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.cybenex.base.BaseModel;
import com.cybenex.base.BaseViewModel;
import com.cybenex.dashboard.newmodels.apphubmodels.AppHub;
import com.cybenex.network.LoadState;
import com.cybenex.settings.models.NotificationPermissionRequestModel;
import com.cybenex.settings.models.NotificationPermissions;
import com.google.gson.Gson;

import api.HubApiClient;
import errors.ErrorType;
import errors.ErrorViewState;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The notification settings screen's data: the hub (GET hub), whose features decide which
 * settings apply, and the user's notification switches (GET user/notification-permission), sent
 * back whole on every change (POST). When a change is refused or cannot be sent, the switches as
 * the hub last confirmed them are given out again, so the screen shows what is really set.
 */
public class NotificationsViewModel extends BaseViewModel {

    private final MutableLiveData<AppHub> appHubData = new MutableLiveData<>();
    private final MutableLiveData<NotificationPermissions> permissionsData = new MutableLiveData<>();
    private final MutableLiveData<NotificationPermissions> updateResultData = new MutableLiveData<>();
    private final CompositeDisposable requests = new CompositeDisposable();

    /**
     * A copy of the switches as the hub last sent them; the screen changes the object it is given.
     */
    private NotificationPermissions confirmed;

    public NotificationsViewModel(Application application) {
        super(application);
    }

    public LiveData<Throwable> getErrorData() {
        return errorData;
    }

    public LiveData<LoadState> getLoadStateData() {
        return loadingState;
    }

    public LiveData<AppHub> getAppHubData() {
        return appHubData;
    }

    public LiveData<NotificationPermissions> getPermissionsData() {
        return permissionsData;
    }

    /**
     * The switches as the hub holds them after an accepted change.
     */
    public LiveData<NotificationPermissions> getUpdateResultData() {
        return updateResultData;
    }

    public void fetchAppHub(String hubId) {
        // The hub goes straight to appHubData. A refused answer, or one with no data, arrives in
        // errorData as an ErrorViewState.
        request(HubApiClient.getInstance().getAppHub(hubId), appHubData::setValue, errorData::setValue);
    }

    public void fetchNotificationPermissions() {
        request(HubApiClient.getInstance().getNotificationPermission(), model -> {
            // Copied before the original is published, because the screen edits the object it
            // receives and confirmed must not follow those edits.
            confirmed = copy(model.getNotificationPermissions());
            permissionsData.setValue(model.getNotificationPermissions());
        }, errorData::setValue);
    }

    public void updateNotificationPermissions(NotificationPermissionRequestModel request) {
        request(HubApiClient.getInstance().updateNotificationPermission(request), model -> {
            confirmed = copy(model.getNotificationPermissions());
            // An accepted change goes to updateResultData, not permissionsData, and becomes the
            // new confirmed state.
            updateResultData.setValue(model.getNotificationPermissions());
        }, error -> {
            errorData.setValue(error);
            // Before any successful fetch or update, confirmed is null, so a failed update then
            // only reports the error.
            if (confirmed != null) {
                // A fresh copy each time, so the screen editing it again cannot alter confirmed.
                permissionsData.setValue(copy(confirmed));
            }
        });
    }

    /**
     * Runs the call off the main thread with the loading state around it, and hands the data of a
     * successful answer, or the error of a failed or refused one, to the main thread.
     */
    private <T> void request(Observable<BaseModel<T>> call, Consumer<T> onData, Consumer<Throwable> onError) {
        requests.add(call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> loadingState.setValue(LoadState.LOADING))
                .doOnTerminate(() -> loadingState.setValue(LoadState.LOADING_COMPLETED))
                .subscribe(model -> {
                    // The success flag alone is not enough: a success with null data is reported
                    // like a refusal, as an ERROR_TOAST ErrorViewState carrying the hub's message.
                    if (model.isSuccess() && model.getData() != null) {
                        onData.accept(model.getData());
                    } else {
                        onError.accept(new ErrorViewState(model.getMessage(), ErrorType.ERROR_TOAST));
                    }
                }, onError));
    }

    private static NotificationPermissions copy(NotificationPermissions permissions) {
        // A deep copy made by a JSON round-trip, so nested objects are not shared with the
        // original.
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(permissions), NotificationPermissions.class);
    }

    @Override
    protected void onCleared() {
        // Disposes calls still in flight, so their callbacks no longer reach the LiveData once the
        // model is cleared.
        requests.clear();
    }
}
