package app.dashboard;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.cybenex.base.BaseViewModel;
import com.cybenex.dashboard.newmodels.notificationmodels.NotificationDetails;
import com.cybenex.network.LoadState;

import api.HubApiClient;
import errors.ErrorType;
import errors.ErrorViewState;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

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
     * The load of the campaign, for the loading view.
     */
    public LiveData<LoadState> getLoadState() {
        return loadingState;
    }

    /**
     * The same load, for a screen that shows it as a progress bar.
     */
    public LiveData<LoadState> getProgressState() {
        return loadingState;
    }

    public LiveData<Throwable> getError() {
        return errorData;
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
        this.campaignData = campaignData;
        HubApiClient.getInstance().getNotificationDetails(notificationId, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> loadingState.setValue(LoadState.LOADING))
                .doFinally(() -> loadingState.setValue(LoadState.LOADING_COMPLETED))
                .subscribe(model -> {
                    if (model.isSuccess() && model.getData() != null) {
                        notificationDetails.setValue(model.getData());
                    } else {
                        errorData.setValue(new ErrorViewState(model.getMessage(), ErrorType.ERROR_TOAST));
                    }
                }, errorData::setValue);
    }
}
