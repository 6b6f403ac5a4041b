/*
 * Builds the content list's view model from the application and the fragment's arguments.
 */
package factories;

import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.cybenex.content.viewmodels.ContentListViewModel;

/**
 * Makes the content list's view model from the list's arguments.
 */
public class ContentViewModelFactory implements ViewModelProvider.Factory {
    private final Application application;
    private final Bundle arguments;

    public ContentViewModelFactory(Application application, Bundle arguments, FragmentActivity activity) {
        this.application = application;
        this.arguments = arguments;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Returns a ContentListViewModel whatever class is requested. The cast is unchecked, so
        // callers must ask for that class.
        return (T) new ContentListViewModel(application, arguments);
    }
}
