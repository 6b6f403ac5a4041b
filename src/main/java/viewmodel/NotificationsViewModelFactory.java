/*
 * Lets a ViewModelProvider build NotificationsViewModel, keeping only the application for create
 * to pass on.
 */
package viewmodel;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Builds the notification settings screen's NotificationsViewModel. The screen passes itself and
 * its arguments as well; the model needs only the application.
 */
public class NotificationsViewModelFactory implements ViewModelProvider.Factory {
    private final Application application;

    public NotificationsViewModelFactory(Application application, Activity activity, Bundle arguments) {
        this.application = application;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // modelClass is not checked: the factory always builds a NotificationsViewModel, so it
        // must only be asked for that class.
        return (T) new NotificationsViewModel(application);
    }
}
