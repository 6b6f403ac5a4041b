/*
 * Supplies CampaignViewModel when ViewModelProvider asks for one.
 */
package app.dashboard;

import android.app.Activity;
import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Builds CampaignViewModel; the activity is not needed for that.
 */
public class CampaignViewModelFactory implements ViewModelProvider.Factory {
    public Application application;

    public CampaignViewModelFactory(Application application, Activity activity) {
        this.application = application;
    }

    /**
     * modelClass is ignored and every call returns a new CampaignViewModel, so asking for any
     * other class fails at the caller's cast.
     */
    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        //noinspection unchecked
        return (T) new CampaignViewModel(application);
    }
}
