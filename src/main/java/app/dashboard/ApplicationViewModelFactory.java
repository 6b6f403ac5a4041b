package app.dashboard;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * This class is the factory class of ApplicationViewModel, it creates the
 * instance of the then ApplicationViewModel with application context
 */
public class ApplicationViewModelFactory implements ViewModelProvider.Factory {
    public Application application;

    public ApplicationViewModelFactory(Application application){
        this.application = application;
    }
    /**
     * modelClass is not checked. Every call returns a new ApplicationViewModel built with the
     * stored application.
     */
    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        //noinspection unchecked
        return (T) new ApplicationViewModel(application);
    }
}
