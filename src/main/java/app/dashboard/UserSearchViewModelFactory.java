package app.dashboard;

import android.app.Activity;
import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * This class is the factory class of UserSearchViewModel, it creates the
 * instance of the then UserSearchViewModel with application context and activity
 */
public class UserSearchViewModelFactory implements ViewModelProvider.Factory{
    public Application application;
    public Activity activity;

    public UserSearchViewModelFactory(Application application, Activity activity){
        this.application = application;
        this.activity = activity;
    }
    /**
     * modelClass is not checked. Each call builds a new UserSearchViewModel that keeps the
     * application and activity given to this factory.
     */
    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        //noinspection unchecked
        return (T) new UserSearchViewModel(application, activity);
    }
}
