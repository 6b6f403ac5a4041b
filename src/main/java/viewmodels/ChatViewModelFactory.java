/*
 * Builds chat view models for a ViewModelProvider. Each one gets the Application and the extras
 * Bundle that were captured when the factory was made.
 */
package viewmodels;

import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Makes a chat's view model from the extras its screen was started with.
 */
public class ChatViewModelFactory implements ViewModelProvider.Factory {
    private final Application application;
    private final Bundle extras;

    public ChatViewModelFactory(Application application, Bundle extras) {
        this.application = application;
        this.extras = extras;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // The requested class is not consulted. Every call builds a new ChatViewModel from the
        // same application and extras.
        return (T) new ChatViewModel(application, extras);
    }
}
