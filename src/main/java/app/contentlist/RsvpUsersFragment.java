/*
 * Lists the attendees of one event with a given RSVP status, loading them page by page from
 * RsvpUsersViewModel into a RecyclerView. The event id and status come from the argument bundle in
 * onCreate, and onCreateView then builds the list and requests page 0. Each attendee emission is
 * appended to a list shared with the adapter, and an endless scroll listener asks for the next
 * page while the view model reports more results. Pull-to-refresh or retry clears the list and
 * starts again from page 0, load states drive the progress view, and errors stop the refresh
 * spinner and are shown.
 */
package app.contentlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.resources3.IdRes;
import app.resources3.LayoutRes;

import com.cybenex.base.BaseFragment;
import com.cybenex.content.new_models.Attendee;
import com.cybenex.content.viewmodels.RsvpUsersViewModel;
import com.cybenex.network.LoadState;
import com.cybenex.util.AppUtils;

import scroll.EndlessScrollListener;

import adapters.RsvpUsersAdapter;

import java.util.ArrayList;
import java.util.List;

import analytics.Analytics;

/**
 * RSVP fragment to load RSVP'd attendees for an event
 *
 */
public class RsvpUsersFragment extends BaseFragment<RsvpUsersViewModel> implements RsvpUsersAdapter.OnAttendeeClickListener,
        SwipeRefreshLayout.OnRefreshListener {


    public RecyclerView rvUsers;

    //Adapter provides the attendees
    public RsvpUsersAdapter attendeeAdapter;

    //Which event to fetch the rsvps for
    public int eventId;

    /**
     * RSVP status filter passed unchanged to every loadAttendees call.
     */
    public int rsvpStatus;
    //Number of the page to load
    public int page;

    //Source for the Rsvp users
    public ArrayList<Attendee> attendees;

    //Swipe to refresh
    public SwipeRefreshLayout swipeRefresh;

    /**
     * The bundle keys here must match the ones onCreate reads back. Both values travel in the argument
     * bundle, not in fields.
     */
    public static RsvpUsersFragment newInstance(int eventId, int rsvpStatus) {
        RsvpUsersFragment fragment = new RsvpUsersFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("extra_id", eventId);
        bundle.putInt("extra_rsvp_status", rsvpStatus);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public Class<RsvpUsersViewModel> getViewModelClass() {
        return RsvpUsersViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.fragmen_rsvp_users;
    }

    @Override
    public void onRetry() {
        // Retry is a full reload that starts from page 0.
        onRefresh();
    }

    @Override
    public void updateViews() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
        // Without arguments both eventId and rsvpStatus stay 0.
        if (getArguments() != null) {
            eventId = getArguments().getInt("extra_id");
            rsvpStatus = getArguments().getInt("extra_rsvp_status");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is inherited and never assigned in this class; setupViews and the return value
        // both use it after this base call.
        super.onCreateView(inflater, container, savedInstanceState);
        // A failure in tracking or setup goes to handleError, and rootView is still
        // returned, so the screen can come up only partly wired.
        try {
            AppUtils.trackScreen(getContext(), Analytics.getInstance(getContext()));
            setupViews();
        } catch (Exception e) {
            handleError(e);
        }
        return rootView;
    }

    /**
     * Setup Required views and data
     * @throws Exception Exception
     */
    public final void setupViews() throws Exception {

        swipeRefresh = rootView.findViewById(IdRes.swipeRefreshLayout);
        // The adapter gets this same list instance, so later adds and clears on attendees are what
        // it displays.
        attendees = new ArrayList<>();
        rvUsers = rootView.findViewById(IdRes.rvRsvpUsers);
        attendeeAdapter = new RsvpUsersAdapter(this, attendees, false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rvUsers.setLayoutManager(linearLayoutManager);
        rvUsers.setAdapter(attendeeAdapter);

        page = 0;
        // The first request goes out before the observers attach; a newly attached LiveData
        // observer receives the latest value, so an early result still arrives.
        viewModel.loadAttendees(eventId, rsvpStatus, page);
        observeAttendees();
        observeResults();
        observeErrors();


        swipeRefresh.setOnRefreshListener(this);
        rvUsers.addOnScrollListener(new EndlessScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore() {
                // Each load-more asks for the next page, 1 then 2 and so on, and observeAttendees
                // appends the result.
                page++;

                viewModel.loadAttendees(eventId, rsvpStatus, page);
            }

            @Override
            public void onScrollUp() {
            }

            @Override
            public void onScrollDown() {
            }

            @Override
            public void onScrollAwayFromTop() {
                // Pull-to-refresh is enabled only while the list is at the top, so a downward drag
                // mid-list scrolls instead of refreshing.
                swipeRefresh.setEnabled(false);
            }

            @Override
            public void onScrollToTop() {
                swipeRefresh.setEnabled(true);
            }

            @Override
            public boolean hasMore() {
                // More pages are requested only while the view model reports further results.
                if (viewModel.hasMoreResults()){
                    return true;
                } else {
                    return false;
                }
            }
        });
        if (swipeRefresh != null) {
            swipeRefresh.setColorSchemeColors(getPrimaryTextColor());
            swipeRefresh.setProgressBackgroundColorSchemeColor(getPrimaryColor());
        }

    }




    @Override
    public void onActionSelected(int id) {

    }

    @Override
    public void onAttendeeClicked(int position, Attendee attendee) {
        // The position is unused; the profile opens from the attendee's user id and name.
        AppUtils.openProfile(getActivity(), attendee.getUser().getId(), attendee.getUser().getName(), true);
    }

    public final void observeErrors() throws Exception {
        viewModel.getErrors().observe(getViewLifecycleOwner(), new Observer<Throwable>() {
            @Override
            public void onChanged(Throwable throwable) {
                // The spinner is stopped before the error is shown, so a failed refresh does not
                // keep spinning.
                swipeRefresh.setRefreshing(false);
                showError(throwable);
            }
        });
    }

    public final void observeResults() throws Exception {
        viewModel.getLoadState().observe(getViewLifecycleOwner(), new Observer<LoadState>() {
            @Override
            public void onChanged(LoadState loadState) {
                try {
                    // A null state throws in the switch, and that exception goes to handleError
                    // here.
                    handleStatus(loadState);
                } catch (Exception e) {
                    handleError(e);
                }
            }
        });
    }

    public final void observeAttendees() {
        viewModel.getAttendees().observe(getViewLifecycleOwner(), new Observer<List<Attendee>>() {
            @Override
            public void onChanged(List<Attendee> attendees) {
                hideEmptyView();
                swipeRefresh.setRefreshing(false);
                // Each emission is added to what is already shown, so the view model has to
                // publish one page per emission; the qualified this is needed because the
                // parameter shadows the field.
                RsvpUsersFragment.this.attendees.addAll(attendees);
                attendeeAdapter.notifyDataSetChanged();
            }
        });
    }

    public final void handleStatus(LoadState loadState) throws Exception {
        // Only LOADING and LOADING_COMPLETED change the progress view, and any other state is
        // ignored.
        switch (loadState) {
            case LOADING:
                showProgress();
                break;
            case LOADING_COMPLETED:
                hideProgress();
                break;
            default:
                break;
        }
    }


    @Override
    public void onRefresh() {
        try {
            // Resets paging: after two load-mores page is 2, and a refresh sets it back to 0,
            // clears the shared list, redraws it empty, then requests page 0.
            page = 0;
            attendees.clear();
            attendeeAdapter.notifyDataSetChanged();
            viewModel.loadAttendees(eventId, rsvpStatus, page);
        } catch (Exception e) {
            handleError(e);
        }
    }

    @Override
    public boolean hasContent() {
        try {
            // False before setupViews has created the list, and while the list is empty.
            return attendees != null && !attendees.isEmpty();
        } catch (Exception e) {
            handleError(e);
        }
        return false;
    }
}
