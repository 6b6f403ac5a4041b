/*
 * Holds only the application, which it passes to BaseViewModel; it adds no state and no loads.
 */
package app.dashboard;

import android.app.Application;

import com.cybenex.base.BaseViewModel;

/**
 * A view model that needs nothing but the application, as ApplicationViewModelFactory builds it.
 */
public class ApplicationViewModel extends BaseViewModel {

    public ApplicationViewModel(Application application) {
        super(application);
    }
}
