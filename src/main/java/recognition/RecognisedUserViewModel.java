/*
 * Fetches each recognised user's profile on an IO thread and publishes the results one at a time
 * on the main thread through a LiveData. Failed requests are handed to the base model's
 * handleError.
 */
package recognition;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.cybenex.base.BaseViewModel;
import com.cybenex.base.model.UserData;

import java.util.ArrayList;

import api.HubApiClient;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The full profiles of the users a recognition went to: initialize asks the hub for each of them
 * (GET user/{userId}), and each profile that arrives goes out through getUpdatedUser, with the
 * attributes and sections the recognition's list of users does not carry.
 */
public class RecognisedUserViewModel extends BaseViewModel {
    private final ArrayList<UserData> users;
    private final MutableLiveData<UserData> updatedUser = new MutableLiveData<>();
    private final CompositeDisposable requests = new CompositeDisposable();

    public RecognisedUserViewModel(@NonNull Application application, ArrayList<UserData> users) {
        super(application);
        // A null list becomes empty, so initialize then sends nothing.
        this.users = users == null ? new ArrayList<>() : users;
    }

    public LiveData<UserData> getUpdatedUser() {
        return updatedUser;
    }

    /**
     * Sends one request per user, all running at once, so profiles arrive in any order; calling
     * this again sends them all again.
     */
    public void initialize() {
        for (UserData user : users) {
            requests.add(HubApiClient.getInstance().getUser(String.valueOf(user.getId()), null)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(model -> {
                        // A reply that is not a success is dropped without an update.
                        if (model.isSuccess()) {
                            updatedUser.setValue(model.getData());
                        }
                    }, this::handleError));
        }
    }

    @Override
    protected void onCleared() {
        // Disposes the requests still in flight, so no reply reaches updatedUser after the model
        // is cleared.
        requests.clear();
    }
}
