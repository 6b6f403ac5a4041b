/*
 * Adds nothing to BaseViewModel. It only gives the user list screen a view model type of its own.
 */
package viewmodels;

import android.app.Application;

import com.cybenex.base.BaseViewModel;

/**
 * The view model of the user list screen. The list itself is loaded by the screen's
 * UserSearchFragment.
 */
public class UserListViewModel extends BaseViewModel {

    public UserListViewModel(Application application) {
        super(application);
    }
}
