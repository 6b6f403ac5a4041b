/*
 * Fetches and renames a chat room's group details through ChatService's API. The request runs on
 * an io thread and the outcome is delivered on the main thread into one of two LiveData streams:
 * details on success, error events on failure. Loading and renaming both write to the same details
 * stream, so an observer sees a completed rename simply as fresh details. Every subscription goes
 * into one CompositeDisposable, which onCleared disposes.
 */
package viewmodels;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.cybenex.chat.new_models.GroupDetails;
import com.google.gson.JsonObject;

import errors.ErrorEvent;
import errors.ErrorType;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import service.ChatService;

/**
 * A chat room's details from the server: its name, type and members, and renaming a group.
 */
public class GroupViewModel extends AndroidViewModel {
    private final MutableLiveData<GroupDetails> groupDetails = new MutableLiveData<>();
    /**
     * Receives ErrorEvents tagged ERROR_TOAST, both for answers the server marked as failed and
     * for transport errors raised by the call itself.
     */
    private final MutableLiveData<Throwable> errors = new MutableLiveData<>();
    private final CompositeDisposable disposables = new CompositeDisposable();

    public GroupViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<GroupDetails> getGroupDetails() {
        return groupDetails;
    }

    public LiveData<Throwable> getErrors() {
        return errors;
    }

    public void loadGroupDetails(String roomId) {
        // The call is subscribed on Schedulers.io and observed on the main thread. That is why
        // setValue, which must run on the main thread, can be used in both handlers.
        disposables.add(ChatService.getInstance().getApi().getGroupDetails(roomId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // An answer that arrived but is not a success is wrapped in an Exception
                    // carrying the server's message. Observers of errors then handle it the same
                    // way as a network failure.
                    if (result.isSuccess()) {
                        groupDetails.setValue(result.getData());
                    } else {
                        errors.setValue(new ErrorEvent(new Exception(result.getMessage()), ErrorType.ERROR_TOAST));
                    }
                }, error -> errors.setValue(new ErrorEvent(error, ErrorType.ERROR_TOAST))));
    }

    /**
     * The renamed group arrives as new details.
     */
    public void renameGroup(String roomId, String name) {
        JsonObject body = new JsonObject();
        // The request body holds only a name property, for example {"name":"Design"}.
        body.addProperty("name", name);
        disposables.add(ChatService.getInstance().getApi().renameGroup(roomId, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result.isSuccess()) {
                        groupDetails.setValue(result.getData());
                    } else {
                        errors.setValue(new ErrorEvent(new Exception(result.getMessage()), ErrorType.ERROR_TOAST));
                    }
                }, error -> errors.setValue(new ErrorEvent(error, ErrorType.ERROR_TOAST))));
    }

    @Override
    protected void onCleared() {
        // Disposing cancels any request still running, so its handlers no longer deliver to the
        // LiveData once the view model is cleared.
        disposables.dispose();
    }
}
