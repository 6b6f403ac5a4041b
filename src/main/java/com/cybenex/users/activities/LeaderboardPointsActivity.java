/*
 * Shows the scored activities of one leaderboard in a vertical list. onCreate reads the
 * leaderboard id and name from the intent. init binds the views and an empty adapter, the LiveData
 * observers are registered, and only then is fetchLeaderboard called, so the results, load state
 * and errors all come back through those observers. The views that init binds are used inside the
 * leaderboard observer, so init must run before any data can arrive. Only the first model of each
 * emitted list is shown.
 */
package com.cybenex.users.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybenex.base.BaseActivity;
import com.cybenex.network.LoadState;
import com.cybenex.users.newmodels.LeaderboardActivityModel;
import com.cybenex.users.newmodels.LeaderboardActivityWithPointsModel;
import com.cybenex.util.AppUtils;

import adapters.PointsAdapter;

import viewmodels.LeaderboardViewModel;

import analytics.Analytics;

import app.resources3.IdRes;
import app.resources3.LayoutRes;
import app.resources3.StringIds;

import java.util.ArrayList;

public class LeaderboardPointsActivity extends BaseActivity<LeaderboardViewModel> {

    /**
     * Holds the rows the adapter shows; it is cleared and refilled on each non-empty emission.
     */
    public ArrayList<LeaderboardActivityWithPointsModel> pointsList;
    public PointsAdapter adapter;

    public RecyclerView recyclerView;
    public int leaderboardId;

    /**
     * False until the first model is read; the display type of that model decides its value.
     */
    public boolean showPoints;
    public TextView pointsTitle,actionTitle;


    @Override
    public int getLayoutResId() {
        return LayoutRes.fragment_leaderboard_activities_points;
    }

    @Override
    public Class<LeaderboardViewModel> getViewModelClass() {
        return LeaderboardViewModel.class;
    }

    public final void loadLeaderboard() {
        // Tied to this activity's lifecycle, so updates arrive only while the screen is active and
        // stop once it is destroyed.
        viewModel.getLeaderboardActivities().observe(this, new Observer<ArrayList<LeaderboardActivityModel>>() {
            @Override
            public void onChanged(ArrayList<LeaderboardActivityModel> leaderboardActivityModels) {
                try {
                    // A null or empty emission changes nothing: the previous rows and header
                    // visibility stay as they were.
                    if (null != leaderboardActivityModels && !leaderboardActivityModels.isEmpty()) {
                        pointsTitle.setVisibility(View.VISIBLE);
                        actionTitle.setVisibility(View.VISIBLE);
                        LeaderboardActivityModel model = leaderboardActivityModels.get(0);
                        // Display type 1 hides the points header and builds the adapter without
                        // points; any other value shows both.
                        if (model.getDisplayType() == 1) {
                            pointsTitle.setVisibility(View.GONE);
                            showPoints = false;
                        } else {
                            pointsTitle.setVisibility(View.VISIBLE);
                            showPoints = true;
                        }
                        // Clearing first makes a repeated emission replace the rows rather than
                        // append to them.
                        pointsList.clear();
                        // Copies only the first model's activities; any further models in the list
                        // are ignored.
                        for (int j = 0; j < model.getActivitiesWithPoints().size(); j++) {
                            pointsList.add(model.getActivitiesWithPoints().get(j));
                        }
                        // A new adapter is built because showPoints is only decided here. The
                        // adapter from init was created before showPoints was decided.
                        adapter = new PointsAdapter(LeaderboardPointsActivity.this, pointsList, showPoints);
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    // Any exception while binding is routed to showError instead of escaping the
                    // observer.
                    showError(e);
                }
            }
        });
    }

    public final void observeErrors() {
        viewModel.getErrors().observe(this, new Observer<Throwable>() {
            @Override
            public void onChanged(Throwable throwable) {
                showError(throwable);
            }
        });
    }

    public final void observeLoadingState() {
        viewModel.getLoadState().observe(this, new Observer<LoadState>() {
            @Override
            public void onChanged(LoadState loadState) {
                // Only LOADING and LOADING_COMPLETED change the progress indicator; null and any
                // other state are ignored.
                if (loadState != null) {
                    switch (loadState) {
                        case LOADING:
                            showProgress();
                            break;
                        case LOADING_COMPLETED:
                            hideProgress();
                            break;
                    }
                }
            }
        });
    }

    public final void init() {

        recyclerView = findViewById(IdRes.ptDetailRecyclerVw);
        Toolbar toolbar = findViewById(IdRes.app_bar);
        pointsTitle = findViewById(IdRes.pointsTitle);
        actionTitle = findViewById(IdRes.actionTitle);
        // Both headers stay hidden until a non-empty result arrives.
        pointsTitle.setVisibility(View.GONE);
        actionTitle.setVisibility(View.GONE);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        pointsList = new ArrayList<>();
        // Built over the same pointsList instance that loadLeaderboard later refills.
        adapter = new PointsAdapter(this, pointsList, showPoints);
        recyclerView.setAdapter(adapter);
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
    public boolean isToolbarEnabled() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            AppUtils.applyTheme(this, Analytics.getInstance(this));

            setToolbarTitle(getResources().getString(StringIds.leaderboard));

            Intent intent = getIntent();
            // A missing extra yields 0, which is still passed to fetchLeaderboard.
            leaderboardId = intent.getIntExtra("leaderboardId", 0);
            String name = intent.getStringExtra("leaderboardName");
            // Replaces the generic title that was set just above with the name passed by the
            // caller.
            setToolbarTitle(name);


        } catch (Exception e) {
            showError(e);
        }
        // Kept apart from the first try block so a failure while theming or reading extras does
        // not stop setup. Failures here are only printed, not shown to the user.
        try {
            init();
            observeLoadingState();
            observeErrors();
            loadLeaderboard();
            viewModel.fetchLeaderboard(leaderboardId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // The home button takes the same path as the back key, and the superclass still gets
            // the event.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setStatusBarColor(int color) {

    }

    @Override
    public void onResumed() {

    }
}
