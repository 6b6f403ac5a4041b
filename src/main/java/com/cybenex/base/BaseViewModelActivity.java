/*
 * Sets up a screen in a fixed order in onCreate: the layout first, so the optional progress bar
 * can be looked up, then the view model from a provider bound to the activity, so the same
 * instance comes back after a rotation. Subclasses supply only the layout id and the view model
 * class, and call the progress and error methods from their observers.
 */
package com.cybenex.base;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.cybenex.R;
import com.cybenex.util.Utilities;

import app.resources3.StringIds;

import errors.ErrorType;

/**
 * An activity with one view model: it sets the layout getLayoutId names, creates the view model of
 * getViewModelClass (through getViewModelFactory when that gives one) and offers the progress
 * indicator and the error handling every screen uses.
 */
public abstract class BaseViewModelActivity<VM extends ViewModel> extends AppCompatActivity {

    public VM viewModel;

    /**
     * The layout's view with id progress_bar, or null when it has none.
     */
    public ProgressBar progressBar;

    public abstract int getLayoutId();

    public abstract Class<VM> getViewModelClass();

    /**
     * The factory for a view model that needs more than the application; null uses the default.
     */
    public ViewModelProvider.Factory getViewModelFactory() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        progressBar = findViewById(R.id.progress_bar);
        ViewModelProvider.Factory factory = getViewModelFactory();
        // Without a factory the provider's default one builds the view model, which suits classes
        // whose constructor takes nothing or only the application.
        ViewModelProvider provider = factory == null ? new ViewModelProvider(this) : new ViewModelProvider(this, factory);
        viewModel = provider.get(getViewModelClass());
    }

    public void showProgress() {
        // Both progress methods do nothing on layouts without the bar, so any screen may call
        // them.
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public void hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * For errors caught along the way: they are logged and the screen stays as it is.
     */
    public void handleError(Throwable error) {
        Utilities.Log(error);
    }

    /**
     * Shows error the way its type asks: a toast for view and toast errors, the log for log-only
     * ones, nothing for ERROR_NONE.
     */
    public void showError(Throwable error) {
        switch (ErrorType.of(error)) {
            case ERROR_VIEW:
            case ERROR_TOAST:
                // A throwable without a message still shows the generic string instead of an empty
                // toast.
                Toast.makeText(this, error.getMessage() != null ? error.getMessage() : getString(StringIds.something_went_wrong), Toast.LENGTH_LONG).show();
                break;
            case ERROR_LOG:
                Utilities.Log(error);
                break;
            // ERROR_NONE and any other type are dropped without a trace.
            default:
                break;
        }
    }
}
