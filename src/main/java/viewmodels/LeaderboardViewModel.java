/*
 * Loads one leaderboard's activity model from HubApiClient and exposes it as a list in LiveData.
 * The loading state and error stream come from BaseViewModel. The request posts LOADING when it is
 * subscribed and LOADING_COMPLETED when it ends, whether it succeeded or failed. toList turns a
 * bad answer into a thrown error, so a hub-reported failure and a transport failure both end in
 * errorData.
 */
package viewmodels;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.cybenex.base.BaseModel;
import com.cybenex.base.BaseViewModel;
import com.cybenex.network.LoadState;
import com.cybenex.users.newmodels.LeaderboardActivityModel;

import java.util.ArrayList;

import api.HubApiClient;
import errors.ErrorType;
import errors.ErrorViewState;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the actions of a leaderboard with the points each earns.
 */
public class LeaderboardViewModel extends BaseViewModel {

    /**
     * This field is public and can be reached directly. getLeaderboardActivities exposes the same
     * object typed as read-only LiveData.
     */
    public MutableLiveData<ArrayList<LeaderboardActivityModel>> leaderboardActivities = new MutableLiveData<>();

    public LeaderboardViewModel(Application application) {
        super(application);
    }

    public LiveData<ArrayList<LeaderboardActivityModel>> getLeaderboardActivities() {
        return leaderboardActivities;
    }

    /**
     * The hub answers with one model; it is posted as a one-item list. A failed answer, or one
     * without data, is posted to the errors with the hub's message.
     */
    public void fetchLeaderboard(int leaderboardId) {
        // doOnSubscribe and doFinally sit upstream of observeOn, so they can run on the io thread.
        // That is why they use postValue, while the result and error reach setValue on the main
        // thread.
        HubApiClient.getInstance().getLeaderboardActivity(leaderboardId)
                .doOnSubscribe(disposable -> loadingState.postValue(LoadState.LOADING))
                .doFinally(() -> loadingState.postValue(LoadState.LOADING_COMPLETED))
                .map(this::toList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(leaderboardActivities::setValue, errorData::setValue);
    }

    private ArrayList<LeaderboardActivityModel> toList(BaseModel<LeaderboardActivityModel> model) throws Exception {
        // Throwing inside map sends this case to the subscriber's error handler, which is the same
        // path a network failure takes.
        if (!model.isSuccess() || model.getData() == null) {
            throw new ErrorViewState(model.getMessage(), ErrorType.ERROR_TOAST);
        }
        ArrayList<LeaderboardActivityModel> models = new ArrayList<>();
        models.add(model.getData());
        return models;
    }
}
