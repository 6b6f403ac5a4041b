/*
 * Hands AppContentViewModel the screen type and extras stored in its fields when ViewModelProvider
 * asks for one.
 */
package app.dashboard;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.cybenex.dashboard.activities.AppContentActivity.ScreenType;

/**
 * Builds AppContentViewModel with the screen type and extras AppContentActivity was opened with.
 * The activity is not needed for that.
 */
public class AppContentViewModelFactory implements ViewModelProvider.Factory {
    public Application application;
    public ScreenType screenType;
    public Bundle extras;

    public AppContentViewModelFactory(Application application, ScreenType screenType, Bundle extras, Activity activity) {
        this.application = application;
        this.screenType = screenType;
        this.extras = extras;
    }

    /**
     * modelClass is ignored, and a new AppContentViewModel is built from the fields as they stand
     * at this call. Asking for any other class fails with ClassCastException where the result is
     * used.
     */
    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        //noinspection unchecked
        return (T) new AppContentViewModel(application, screenType, extras);
    }
}
