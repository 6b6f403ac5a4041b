/*
 * Lets a ViewModelProvider build a RecognisedUserViewModel whose users come from the activity's
 * launch Intent.
 */
package recognition;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.cybenex.users.activities.RecognizedUsersActivity;

/**
 * Makes the recognised users' view model for the users the activity was opened with
 * (RecognizedUsersActivity.EXTRA_USERS).
 */
public class RecognisedUserViewModelFactory implements ViewModelProvider.Factory {
    private final Application application;
    private final FragmentActivity activity;

    public RecognisedUserViewModelFactory(Application application, FragmentActivity activity) {
        this.application = application;
        this.activity = activity;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // modelClass is not consulted, so this factory serves only RecognisedUserViewModel. The
        // extra is read when the provider first builds the model; a missing extra arrives as null,
        // which the model turns into an empty list.
        return (T) new RecognisedUserViewModel(application,
                activity.getIntent().getParcelableArrayListExtra(RecognizedUsersActivity.EXTRA_USERS));
    }
}
