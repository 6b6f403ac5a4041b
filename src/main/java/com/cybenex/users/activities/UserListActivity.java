/*
 * Lets the user browse, search and pick users by hosting a UserSearchFragment. The static start
 * helpers copy selected bundle entries into intent extras. readIntentExtras copies those extras
 * into fields, attachFragment passes them to the fragment, and the Mode also decides how the
 * search menu behaves. SearchView edits are debounced through a handler before the query reaches
 * the fragment. The fragment reports a selection back through onSelectionChanged, which either
 * opens group creation or returns the users as the activity result.
 */
package com.cybenex.users.activities;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.cybenex.base.BaseActivity;
import com.cybenex.base.model.UserData;
import com.cybenex.chat.activities.CreateGroupActivity;
import com.cybenex.util.AppUtils;

import theme.ButtonStyler;

import viewmodels.UserListViewModel;

import analytics.Analytics;

import compatresources.AppCompatIds;
import app.resources3.ContentMenuIds;
import app.resources3.IdRes;
import app.resources3.LayoutRes;
import app.resources3.StringIds;

import fragments.CreateGroupFragment;
import ui.socialfeed.UserSearchFragment;

import java.util.ArrayList;

public class UserListActivity extends BaseActivity<UserListViewModel> implements
        SearchView.OnQueryTextListener,
        SearchView.OnCloseListener,
        UserSearchFragment.SelectionListener {

    /**
     * Assigned in onCreateOptionsMenu, so it is null until the menu has been created.
     */
    public SearchView searchView;
    public UserSearchFragment userListFragment;

    /**
     * The constant names travel as strings in "extra_action" and are parsed with Mode.valueOf, so
     * a caller string must match a name exactly.
     */
    public enum Mode {
        LIST_ONLY,
        SEARCH_ONLY,
        LIST_AND_SEARCH,
        PICK
    }

    /**
     * Kept when "extra_action" is missing or empty.
     */
    public Mode mode = Mode.LIST_AND_SEARCH;
    public String hintText, label = "";

    /**
     * Created with the constructing thread's looper, so searchRunnable runs on the main thread and
     * may touch the fragment.
     */
    public Handler handler = new Handler();
    public long searchDelayMs = 800;
    public String query;
    public long lastQueryTime = 0;
    /**
     * Each text change cancels the pending run and posts a new one 800 ms later, so only the last
     * edit of a typing burst triggers a search. For example, an edit at t=1000 runs near t=1800,
     * and 1800 > 1000 + 800 - 500 = 1300 passes the check.
     */
    public Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            if (System.currentTimeMillis() > (lastQueryTime + searchDelayMs - 500)) {
                try {
                    userListFragment.onSearchTextChanged(query);
                } catch (Exception e) {
                    showError(e);
                }
            }
        }
    };

    /**
     * Null when the caller sent no "extra_user_list".
     */
    public ArrayList<UserData> preselectedUsers;

    /**
     * readIntentExtras overwrites this with getStringExtra, so it can become null;
     * onSelectionChanged checks it with TextUtils.isEmpty first.
     */
    public String from = "";
    /**
     * Set to -1 when the extra is absent; maxUsers uses the same default.
     */
    public int availablePoints;
    public long individualPoints;
    public int maxUsers;
    public int contentType;
    public ArrayList<Integer> groupIds;

    /**
     * Bundle.getInt returns 0 for missing keys, so "extra_max_users" is read with the -1 that
     * readIntentExtras uses when the extra is absent.
     */
    public static void startFromBundle(
            Activity activity,
            Bundle bundle) {
        // Forwards only the action, label, max users, content type and source; the hint, points
        // and preselected users fall back to readIntentExtras defaults.
        Intent intent = new Intent(activity, UserListActivity.class);
        intent.putExtra("extra_action", bundle.getString("extra_action"));
        intent.putExtra("extra_label", bundle.getString("extra_label"));
        intent.putExtra("extra_max_users", bundle.getInt("extra_max_users", -1));
        intent.putExtra("CONTENT_TYPE", bundle.getInt("CONTENT_TYPE"));
        intent.putExtra("extra_from", bundle.getString("extra_from"));
        activity.startActivity(intent);
    }

    public static void startWithMode(
            Activity activity,
            Mode mode) {
        Intent intent = new Intent(activity, UserListActivity.class);
        intent.putExtra("extra_action", mode.name());
        // No max users or content type is sent, so readIntentExtras leaves them at -1 and 0.
        intent.putExtra("extra_label", "  ");
        activity.startActivity(intent);
    }

    public static void startWithGroups(
            Activity activity,
            Mode mode,
            String from,
            ArrayList<Integer> groupIds) {
        Intent intent = new Intent(activity, UserListActivity.class);
        // No label is sent, so label becomes null. Group ids are added only when given, and
        // otherwise groupIds stays null.
        intent.putExtra("extra_action", mode.name());
        intent.putExtra("extra_from", from);
        if (groupIds != null) {
            intent.putExtra("extra_group_ids", groupIds);
        }
        activity.startActivity(intent);
    }

    public static void startForResultFromBundle(
            Activity activity,
            Bundle bundle,
            int requestCode
    ) {
        final Intent intent = new Intent(activity, UserListActivity.class);
        intent.putExtra("extra_action", bundle.getString("extra_action"));
        intent.putExtra("extra_label", bundle.getString("extra_label"));

        if (bundle.containsKey("extra_hint_text")) {
            intent.putExtra("extra_hint_text", bundle.getString("extra_hint_text"));
        }
        // getLong yields 0 and getInt yields -1 for absent keys, matching the defaults in
        // readIntentExtras.
        intent.putExtra("extra_individual_points", bundle.getLong("extra_individual_points"));
        intent.putExtra("extra_available_points", bundle.getInt("extra_available_points", -1));
        intent.putExtra("extra_max_users", bundle.getInt("extra_max_users", -1));
        intent.putExtra("CONTENT_TYPE", bundle.getInt("CONTENT_TYPE"));
        intent.putParcelableArrayListExtra("extra_user_list", bundle.getParcelableArrayList("extra_user_list"));

        activity.startActivityForResult(intent, requestCode);
    }

    public static void startFragmentForResult(
            Fragment fragment,
            Bundle bundle,
            int requestCode
    ) {
        // Unlike the activity variant, this one forwards no hint, points or source, and the result
        // goes to the fragment's onActivityResult.
        final Intent intent = new Intent(fragment.getContext(), UserListActivity.class);
        intent.putExtra("extra_action", bundle.getString("extra_action"));
        intent.putExtra("extra_label", bundle.getString("extra_label"));
        intent.putExtra("extra_max_users", bundle.getInt("extra_max_users", -1));
        intent.putExtra("CONTENT_TYPE", bundle.getInt("CONTENT_TYPE"));
        intent.putParcelableArrayListExtra("extra_user_list", bundle.getParcelableArrayList("extra_user_list"));

        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_user_list;
    }

    @Override
    public Class<UserListViewModel> getViewModelClass() {
        return UserListViewModel.class;
    }

    @Override
    public boolean isToolbarEnabled() {
        return false;
    }

    @Override
    public void onPreContent() {

    }

    @Override
    public void onPostContent() {

    }

    @Override
    public ViewModelProvider.Factory getScreenViewModelFactory() {
        return null;
    }

    @Override
    public void onResumed() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Theming has its own try block so a theme failure still lets the extras be read and the
        // fragment attached.
        try {
            AppUtils.applyTheme(this, Analytics.getInstance(this));
        } catch (Exception e) {
            showError(e);
        }
        try {
            // If this throws, for example Mode.valueOf on an unknown action, the catch shows the
            // error and init is skipped, so no fragment is attached.
            readIntentExtras();
            setToolbarTitle(label);
            // A local handler posts the same label again 200 ms later; it is separate from the
            // search handler, so removeCallbacks(searchRunnable) never cancels it.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    setToolbarTitle(label);
                }
            }, 200);
            init();
        } catch (Exception e) {
            showError(e);
        }
    }

    public final void init() throws Exception {
        attachFragment();
    }

    public final void attachFragment() throws Exception {
        // Consumes every field that readIntentExtras fills, so readIntentExtras must run first.
        userListFragment = UserSearchFragment.newInstanceWithOptions(mode, preselectedUsers, hintText, individualPoints, availablePoints, maxUsers, contentType, groupIds);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.add(IdRes.container, userListFragment);
        // onBackPressed calls finish right after the default handling, so one back press pops this
        // entry and also closes the activity.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public final void readIntentExtras() throws Exception {
        if (getIntent() != null) {
            String action = getIntent().getStringExtra("extra_action");

            label = getIntent().getStringExtra("extra_label");
            hintText = getIntent().getStringExtra("extra_hint_text");
            preselectedUsers = getIntent().getParcelableArrayListExtra("extra_user_list");
            availablePoints = getIntent().getIntExtra("extra_available_points", -1);
            individualPoints = getIntent().getLongExtra("extra_individual_points", 0);
            maxUsers = getIntent().getIntExtra("extra_max_users", -1);
            contentType = getIntent().getIntExtra("CONTENT_TYPE", 0);
            from = getIntent().getStringExtra("extra_from");
            groupIds = getIntent().getIntegerArrayListExtra("extra_group_ids");

            if (!TextUtils.isEmpty(action)) {
                // Mode.valueOf throws IllegalArgumentException when the string matches no
                // constant.
                mode = Mode.valueOf(action);
            }
        }
    }

    @Override
    public void setBackEnabled(boolean isEnabled) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void setStatusBarColor(int color) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            // Inflate menu to add items to action bar if it is present.
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(ContentMenuIds.menu_search, menu);
            final MenuItem item = menu.findItem(IdRes.action_search);

            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

            if (null != item) {
                searchView = (SearchView) item.getActionView();
            }

            if (null != searchView) {
                // Links the view to the searchable configuration of this activity's component.
                searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            }

            searchView.clearFocus();
            // Content type 7 gets the pick-users hint; every other value gets the generic search
            // hint.
            if (contentType == 7) {
                searchView.setQueryHint(getString(StringIds.search_here_to_pick_users));
            } else {
                searchView.setQueryHint(getString(StringIds.search_user));
            }
            searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            searchView.setMaxWidth(Integer.MAX_VALUE);

            // These two modes open the search field already expanded.
            if ((mode == Mode.SEARCH_ONLY) || (mode == Mode.PICK)) {
                searchView.setIconified(false);
            }
            // The search icon, text and close icon are tinted with the theme color. The hint and
            // close icon are dimmed to 0.7 alpha, the same empty-text look that onQueryTextChange
            // restores.
            ImageView searchIcon = searchView.findViewById(AppCompatIds.search_button);
            if (searchIcon != null) {
                searchIcon.setColorFilter(getThemeColor(), PorterDuff.Mode.SRC_IN);
            }
            SearchView.SearchAutoComplete searchTextView = searchView.findViewById(IdRes.search_src_text);
            searchTextView.setTextColor(getThemeColor());
            searchTextView.setHintTextColor(ButtonStyler.applyAlpha(getThemeColor(), 0.7f));

            ImageView closeIcon = searchView.findViewById(IdRes.search_close_btn);
            closeIcon.setColorFilter(getThemeColor());
            closeIcon.setAlpha(0.7f);

            searchTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    searchView.clearFocus();
                    // Returning false lets the SearchView also run its own handling of the editor
                    // action after focus is cleared.
                    return false;
                }
            });
            searchView.setOnQueryTextListener(this);
            searchView.setOnCloseListener(this);

            if (mode == Mode.LIST_ONLY) {
                // In LIST_ONLY the search item is built but hidden, so no query is ever entered.
                item.setVisible(false);
            }
        } catch (Exception e) {
            showError(e);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        try {
            // The close icon shows at full opacity only while there is text.
            if ((null == newText) || (newText.isEmpty())) {
                ImageView cancelIcon = searchView.findViewById(IdRes.search_close_btn);
                cancelIcon.setAlpha(0.7f);
            } else {
                ImageView cancelIcon = searchView.findViewById(IdRes.search_close_btn);
                cancelIcon.setAlpha(1.0f);
            }
        } catch (Exception e) {
            showError(e);
        }
        // The query and timestamp are stored before reposting so the runnable reads the latest
        // text. The handler runs it searchDelayMs after this keystroke.
        query = newText;
        handler.removeCallbacks(searchRunnable);
        lastQueryTime = System.currentTimeMillis();
        handler.postDelayed(searchRunnable, searchDelayMs);

        // False leaves the SearchView's default handling in place.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        //return false if you have not handled it and if you want SearchView to do its default behaviour.
        searchView.clearFocus();
        return false;
    }

    @Override
    public boolean onClose() {
        // Returning true consumes the close, so in SEARCH_ONLY and PICK the field stays expanded;
        // the other modes let it collapse.
        if ((mode == Mode.SEARCH_ONLY) || (mode == Mode.PICK)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onSelectionChanged(ArrayList<UserData> users) {
        // When the caller identified itself with CreateGroupFragment's simple name (any letter
        // case), the users go to CreateGroupActivity and this activity stays open. Otherwise they
        // are returned under "extra_user_list" with RESULT_OK and the activity finishes.
        if (!TextUtils.isEmpty(from) && from.equalsIgnoreCase(CreateGroupFragment.class.getSimpleName())) {
            CreateGroupActivity.startWithUsers(this, users);
        } else {
            Intent data = new Intent();
            data.putParcelableArrayListExtra("extra_user_list", users);
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
