/*
 * Hands a ViewModelProvider a SocialFeedViewModel built from the application, activity and
 * arguments captured here, which default no-argument creation could not pass in.
 */
package viewmodel;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Builds the social feed tab's SocialFeedViewModel with its activity and the screen's arguments.
 */
public class SocialFeedViewModelFactory implements ViewModelProvider.Factory {
    private final Application application;
    private final Activity activity;
    private final Bundle arguments;

    public SocialFeedViewModelFactory(Application application, Activity activity, Bundle arguments) {
        this.application = application;
        this.activity = activity;
        this.arguments = arguments;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // modelClass is ignored and a SocialFeedViewModel is always built, so this factory suits
        // only requests for that class; the unchecked cast returns it as T.
        return (T) new SocialFeedViewModel(application, activity, arguments);
    }
}
