/*
 * Builds on BaseViewModelActivity, forwarding the layout and view-model factory it asks for from
 * getLayoutResId and getScreenViewModelFactory. Once the layout is set, the optional toolbar and
 * empty views are found by id. Later helpers then work on whichever exists: the layout's toolbar
 * or the window's action bar. Colours come from ButtonStyler, and the many empty methods are
 * defaults for subclasses to override.
 */
package com.cybenex.base;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.cybenex.R;
import com.cybenex.util.Utilities;

import theme.ButtonStyler;

/**
 * A screen with a view model and a toolbar. Around setting the layout it calls onPreContent and
 * onPostContent, and onResumed on every resume; the other hooks are for the screens that need
 * them.
 */
public abstract class BaseActivity<VM extends ViewModel> extends BaseViewModelActivity<VM> implements View.OnClickListener {

    /**
     * The layout's view with id toolbar, or null when it has none.
     */
    public Toolbar toolbar;

    /**
     * The layout's view with id empty_view, or null when it has none.
     */
    public View emptyView;

    /**
     * True once the layout's toolbar serves as the action bar (see setHomeAsUpEnabled).
     */
    private boolean toolbarIsActionBar;

    public static void log(String message) {
        Log.d(Utilities.TAG, message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the layout is not set yet and toolbar and emptyView are
        // still null.
        onPreContent();
        super.onCreate(savedInstanceState);
        // Looked up after super.onCreate has set the layout; either view may be null.
        toolbar = findViewById(R.id.toolbar);
        emptyView = findViewById(R.id.empty_view);
        if (toolbar != null) {
            // Guarded by toolbar != null, so the branch of setToolbarEnabled that touches the
            // window's action bar never runs from here.
            setToolbarEnabled(isToolbarEnabled());
        }
        onPostContent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResumed comes after super.onResume, so the activity is already resumed when a subclass
        // runs it.
        onResumed();
    }

    /**
     * Whether the layout's own toolbar shows. A screen without one keeps the window's action bar
     * (its title and menu) until it calls setToolbarEnabled itself.
     */
    public boolean isToolbarEnabled() {
        return true;
    }

    /**
     * The layout of a screen that names it here rather than in getLayoutId.
     */
    public int getLayoutResId() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        // Returns 0 unless getLayoutResId is overridden.
        return getLayoutResId();
    }

    /**
     * The view model factory of a screen that names it here rather than in getViewModelFactory;
     * null uses the default.
     */
    public ViewModelProvider.Factory getScreenViewModelFactory() {
        return null;
    }

    /**
     * Whether the screen's content shows yet; errors of background work may be shown only until
     * it does.
     */
    public boolean isContentVisible() {
        return true;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        return getScreenViewModelFactory();
    }

    /**
     * The colour of the title and icons drawn on the toolbar: getPrimaryTextColor.
     */
    public int getThemeColor() {
        return getPrimaryTextColor();
    }

    /**
     * Shows or hides the layout's toolbar, or the window's action bar when the layout has none.
     */
    public void setToolbarEnabled(boolean enabled) {
        // The layout's toolbar takes precedence. A screen with neither a toolbar nor an action bar
        // is left unchanged.
        if (toolbar != null) {
            toolbar.setVisibility(enabled ? View.VISIBLE : View.GONE);
        } else if (getSupportActionBar() != null) {
            if (enabled) {
                getSupportActionBar().show();
            } else {
                getSupportActionBar().hide();
            }
        }
    }

    public void setToolbarTitle(String title) {
        // Once setHomeAsUpEnabled has made the toolbar the support action bar, the action bar owns
        // the toolbar's title. The title therefore goes through the activity's setTitle so the
        // action bar shows it.
        if (toolbar != null && !toolbarIsActionBar) {
            toolbar.setTitle(title);
        } else {
            setTitle(title);
        }
    }

    /**
     * Shows the up arrow, whose tap reaches onOptionsItemSelected as android.R.id.home. A window
     * without an action bar takes the layout's toolbar as its action bar first.
     */
    public void setHomeAsUpEnabled(boolean enabled) {
        // setSupportActionBar is only tried when the window has no action bar of its own. It must
        // come before the getSupportActionBar call below, so that call returns the toolbar's
        // wrapper.
        if (getSupportActionBar() == null && toolbar != null) {
            setSupportActionBar(toolbar);
            // Never reset, so the toolbar stays the action bar for the rest of the activity's
            // life.
            toolbarIsActionBar = true;
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(enabled);
        }
    }

    /**
     * Readies a menu inflated into the layout's own toolbar: its items reach onOptionsItemSelected
     * like the action bar's.
     */
    public void setupMenu(android.view.Menu menu) {
        if (toolbar != null) {
            // Each call replaces the toolbar's listener with one that forwards to
            // onOptionsItemSelected. Without a toolbar, nothing happens.
            toolbar.setOnMenuItemClickListener(this::onOptionsItemSelected);
        }
    }

    public int getPrimaryColor() {
        return ButtonStyler.getPrimaryColor(this);
    }

    /**
     * The colour for text and icons drawn on the primary colour.
     */
    public int getPrimaryTextColor() {
        return ButtonStyler.getForegroundColor(this);
    }

    public void hideEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    public void setStatusBarColor(int color) {
        // Acts on the window at once. The argument is a colour int, not a resource id.
        getWindow().setStatusBarColor(color);
    }

    public void onPreContent() {
    }

    public void onPostContent() {
    }

    public void onResumed() {
    }

    public void setBackEnabled(boolean isEnabled) {
    }

    public boolean isRefreshEnabled() {
        return false;
    }

    public void setViewsEnabled(boolean enable) {
    }

    public void handleStatusCode(int statusCode) {
    }

    public void onRetry() {
    }

    public void onReload() {
    }

    public void onLoadMore() {
    }

    /**
     * Clicks on the views a screen listens to itself.
     */
    @Override
    public void onClick(View view) {
    }
}
