/*
 * A lifecycle template for screen fragments. onResume runs onScreenVisible and
 * restoreFeedIfNeeded, then reloads data when hasContent is false. Hiding and showing the
 * fragment, as Navigator does, calls onScreenHidden and onScreenVisible, and an exception from
 * those hooks is only logged through handleError. Errors meant for the user go through showError,
 * which picks the error view, a toast or the log by ErrorType. Every view helper skips a view the
 * layout lacks.
 */
package com.cybenex.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.cybenex.R;
import com.cybenex.dashboard.newmodels.apppermissionmodels.HESearch;
import com.cybenex.util.Utilities;

import app.resources3.StringIds;

import java.util.List;

import errors.ErrorType;

import theme.ButtonStyler;

/**
 * A screen fragment with one view model: onCreate creates the view model of getViewModelClass
 * (through getViewModelFactory when that gives one), onCreateView inflates getLayoutId into
 * rootView. It offers the loading, progress, error and empty views a layout may have (by the ids
 * loading_view, progress_bar, error_view and empty_view) and the hooks the screens fill in. Clicks
 * on views it is set on as listener arrive in onClick.
 */
public abstract class BaseFragment<VM extends ViewModel> extends Fragment implements View.OnClickListener {

    /**
     * Survey and form screens report to the hosting activity through this.
     */
    public interface InteractionCallback {

        void onInteractionTapped();

        void onInteractionCompleted(boolean isSurveyDetailsPage);

        void onInteractionSubmitted(int interactionType);

        void onEditInteraction();

        void onOpenNextSubmission();

        boolean shouldLoadNextSurvey();
    }

    /**
     * Null until onCreate. Afterwards it is the same instance for as long as the fragment's
     * ViewModelStore keeps it, which includes configuration changes.
     */
    public VM viewModel;

    /**
     * Set by onCreateView; null before that.
     */
    public View rootView;

    /**
     * This field and the four views below are looked up by id in rootView. Each stays null when
     * the layout lacks it, which every helper here checks.
     */
    public Toolbar toolbar;

    public ProgressBar progressBar;

    public View loadingView;

    public View errorView;

    public View emptyView;

    /**
     * Opens screens over this one.
     */
    public final Navigator navigator = new Navigator();

    public abstract int getLayoutId();

    public abstract Class<VM> getViewModelClass();

    /**
     * The factory for a view model that needs more than the application; null uses the default.
     */
    public ViewModelProvider.Factory getViewModelFactory() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewModelProvider.Factory factory = getViewModelFactory();
        // ViewModelProvider(this) scopes the view model to this fragment, so a recreated fragment
        // gets the same instance back.
        ViewModelProvider provider = factory == null ? new ViewModelProvider(this) : new ViewModelProvider(this, factory);
        viewModel = provider.get(getViewModelClass());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the FragmentManager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        toolbar = rootView.findViewById(R.id.toolbar);
        progressBar = rootView.findViewById(R.id.progress_bar);
        loadingView = rootView.findViewById(R.id.loading_view);
        errorView = rootView.findViewById(R.id.error_view);
        emptyView = rootView.findViewById(R.id.empty_view);
        if (toolbar != null) {
            // The items of the screen's own toolbar reach onOptionsItemSelected like the host's.
            toolbar.setOnMenuItemClickListener(this::onOptionsItemSelected);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment hidden by Navigator still gets onResume along with its host. The check keeps
        // hidden screens from running these hooks and the reload.
        if (!isHidden()) {
            // Both hooks share one try, so if onScreenVisible throws, restoreFeedIfNeeded is
            // skipped. The reload below still runs.
            try {
                onScreenVisible();
                restoreFeedIfNeeded();
            } catch (Exception e) {
                handleError(e);
            }
            // A screen that has nothing to show yet loads (again) whenever it comes back.
            if (!hasContent()) {
                // hasContent defaults to false, so a screen that does not override it reloads on
                // every resume.
                reloadData();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // onHiddenChanged fires only on hide and show, not on resume, so onScreenVisible is
        // reached from both paths.
        super.onHiddenChanged(hidden);
        try {
            if (hidden) {
                onScreenHidden();
            } else {
                onScreenVisible();
            }
        } catch (Exception e) {
            handleError(e);
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * For errors caught along the way: they are logged and the screen stays as it is.
     */
    public void handleError(Throwable error) {
        Utilities.Log(error);
    }

    /**
     * Shows error the way its type asks: the error view, a toast, the log, or nothing.
     */
    public void showError(Throwable error) {
        // Error types other than the three listed fall to default and are dropped without a trace.
        switch (ErrorType.of(error)) {
            case ERROR_VIEW:
                showErrorView(error);
                break;
            case ERROR_TOAST:
                showMessage(messageOf(error));
                break;
            case ERROR_LOG:
                Utilities.Log(error);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the error view with the error's message; a screen without one gets a toast.
     */
    public void showErrorView(Throwable error) {
        if (errorView == null) {
            showMessage(messageOf(error));
            return;
        }
        // An error view that is not a TextView, such as a layout, is only made visible and keeps
        // whatever text it had.
        if (errorView instanceof TextView) {
            ((TextView) errorView).setText(messageOf(error));
        }
        errorView.setVisibility(View.VISIBLE);
    }

    public void hideErrorView() {
        setVisible(errorView, false);
    }

    public void hideEmptyView() {
        setVisible(emptyView, false);
    }

    /**
     * The full-screen loading view, for a screen with nothing to show yet.
     */
    public void showLoading() {
        // Only the loading view changes; the progress bar is left alone (see stopLoading).
        setVisible(loadingView, true);
    }

    public void hideLoading() {
        setVisible(loadingView, false);
    }

    /**
     * The small progress indicator, shown over content already on screen.
     */
    public void showProgress() {
        setVisible(progressBar, true);
    }

    public void hideProgress() {
        setVisible(progressBar, false);
    }

    public void showMessage(String message) {
        // getContext is null once the fragment is detached, so a late message is dropped rather
        // than shown.
        if (getContext() != null) {
            Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
        }
    }

    public void setToolbarTitle(String title) {
        // The screen's own toolbar wins. Otherwise the title goes to the activity, and when there
        // is no activity nothing happens.
        if (toolbar != null) {
            toolbar.setTitle(title);
        } else if (getActivity() != null) {
            getActivity().setTitle(title);
        }
    }

    public int getPrimaryColor() {
        // requireContext throws IllegalStateException when the fragment is not attached.
        return ButtonStyler.getPrimaryColor(requireContext());
    }

    /**
     * The colour for text and icons drawn on the primary colour.
     */
    public int getPrimaryTextColor() {
        return ButtonStyler.getForegroundColor(requireContext());
    }

    public void onScreenVisible() throws Exception {
    }

    public void onScreenHidden() throws Exception {
    }

    /**
     * BaseFragment does not call initData, initViews or initObservers; when they run is left to
     * each subclass.
     */
    public void initData() throws Exception {
    }

    public void initViews() throws Exception {
    }

    public void initObservers() throws Exception {
    }

    /**
     * Called whenever the screen comes back (onResume): a screen that shows cached data says so.
     */
    public void restoreFeedIfNeeded() throws Exception {
    }

    /**
     * Tells the user that what the screen shows was saved earlier, because the hub is not
     * reachable.
     */
    public void showCachedDataMessage() {
        showMessage(getString(R.string.showing_cached_data));
    }

    /**
     * The hub refused the signed-in user's token (401): the token is dropped and the user is told
     * to sign in again.
     */
    public void onSessionExpired() {
        if (getContext() != null) {
            // The stored ACCESS_TOKEN value is removed only when the fragment is attached. A
            // detached screen removes nothing and shows nothing.
            analytics.Analytics.remove(getContext(), api.HubApiKeys.ACCESS_TOKEN);
            showMessage(getString(R.string.session_expired));
        }
    }

    /**
     * The user turned down what the screen offered (the retry of the error view, a dialog).
     */
    public void onCancel() throws Exception {
    }

    /**
     * The dashboard tab of this screen was tapped again while shown; triggeredBy tells how.
     */
    public void onTabReselected(int triggeredBy) {
    }

    public boolean hasContent() {
        return false;
    }

    public void onRetry() throws Exception {
    }

    public void onRetry(int retry) {
    }

    public void reloadData() {
    }

    public void updateViews() {
    }

    public void refreshViews() {
    }

    public void onActionSelected(int id) {
    }

    public void onPositionSelected(int position) {
    }

    public void onThemeChanged() {
    }

    /**
     * Ends every loading indicator: the loading view and the progress indicator.
     */
    public void stopLoading() {
        // Hides both the loading view and the progress bar, whichever was shown; either may be
        // missing from the layout.
        hideLoading();
        hideProgress();
    }

    /**
     * The colour of progress indicators and of the pull-to-refresh circle.
     */
    public int getProgressColor() {
        // Same as getPrimaryColor unless a subclass overrides it, so it needs an attached context.
        return getPrimaryColor();
    }

    /**
     * The colours of the pull-to-refresh arrow, drawn on getProgressColor.
     */
    public int[] getRefreshColors() {
        // A one-element array, so the arrow uses a single colour: the foreground colour drawn on
        // the primary colour.
        return new int[]{getPrimaryTextColor()};
    }

    /**
     * Gives the screen's views the theme's colours.
     */
    public void applyColors() {
    }

    public void onLoadStart() throws Exception {
    }

    /**
     * The host asks the screen for its own action (such as a tab tapped again).
     */
    public void onPerformAction() {
    }

    public void onActionPerformed() {
    }

    /**
     * The answer to an alert this screen showed through AppUtils.showAlert: ALERT_POSITIVE or
     * ALERT_NEGATIVE.
     */
    public void onAlertAction(int item) {
    }

    /**
     * Shows the search item of the menu, which the user's search permission allows.
     */
    public void setupSearchMenu(Menu menu, HESearch search) {
        // findItem returns null when the menu has no action_search item, and setVisible then does
        // nothing.
        setVisible(menu.findItem(R.id.action_search), true);
    }

    public void hideSearchMenu(Menu menu) {
        setVisible(menu.findItem(R.id.action_search), false);
    }

    /**
     * The overload for menu items. The View overload at the end of the class sets GONE or VISIBLE
     * instead.
     */
    private static void setVisible(MenuItem item, boolean visible) {
        if (item != null) {
            item.setVisible(visible);
        }
    }

    /**
     * Puts a screen over this one in the container this one is shown in; it covers this one until
     * the user goes back. The shared elements carry their transition names over.
     */
    public class Navigator {
        public void navigate(Fragment fragment, List<? extends Pair<View, String>> sharedElements) {
            // getParentFragmentManager throws IllegalStateException if this fragment is not yet
            // associated with a manager.
            FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
            // An empty list gives a plain transaction with no shared-element transition.
            for (Pair<View, String> element : sharedElements) {
                transaction.addSharedElement(element.first, element.second);
            }
            // hide keeps this fragment's view and state instead of removing them, and the new
            // fragment goes into the same container (getId). Going back pops the transaction,
            // which shows this fragment again and calls onHiddenChanged(false). commit runs
            // asynchronously and throws IllegalStateException once the host has saved its state.
            transaction.hide(BaseFragment.this).add(getId(), fragment).addToBackStack(null).commit();
        }
    }

    public void onLoadEnd() throws Exception {
    }

    private String messageOf(Throwable error) {
        // A Throwable whose getMessage is null shows the generic something_went_wrong string, and
        // getString needs an attached fragment.
        return error.getMessage() != null ? error.getMessage() : getString(StringIds.something_went_wrong);
    }

    private static void setVisible(View view, boolean visible) {
        if (view != null) {
            // GONE rather than INVISIBLE, so hidden views also give up their layout space.
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
