/*
 * Lets a ViewModelProvider build PublicContentViewModel, keeping only the application for create.
 */
package viewmodel;

import android.app.Activity;
import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Builds the public screens' PublicContentViewModel. The screen passes its activity as well; the
 * model needs only the application.
 */
public class PublicContentViewModelFactory implements ViewModelProvider.Factory {
    private final Application application;

    public PublicContentViewModelFactory(Application application, Activity activity) {
        this.application = application;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // modelClass is not checked: the factory always returns a PublicContentViewModel, so it
        // must only be asked for that class.
        return (T) new PublicContentViewModel(application);
    }
}
