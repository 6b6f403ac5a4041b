/*
 * Shows a paged list of content items with pull-to-refresh and endless scrolling, fed by
 * PublicContentViewModel. initViews builds the adapter over the shared contents list, registers
 * observers for load state, content and errors, and then requests page 0. The page field is shared
 * by the scroll listener, onRefresh and the content observer: a result for page 0 replaces the
 * list, and a result for any later page is appended. Item taps arrive through onFeedAction and
 * open a detail screen.
 */
package com.cybenex.publiccontent.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import adapters.NewsAdapter;

import com.cybenex.base.BaseFragment;
import com.cybenex.content.new_models.Content;
import com.cybenex.dashboard.activities.AppContentActivity;
import com.cybenex.network.LoadState;

import androidx.recyclerview.widget.DividerItemDecoration;

import divider.ColorDividerDecoration;

import java.util.ArrayList;
import java.util.List;

import listeners.FeedListener;
import listeners.OnRetryListener;

import app.resources3.ColorRes;
import app.resources3.DrawableRes;
import app.resources3.IdRes;
import app.resources3.LayoutRes;

import scroll.EndlessScrollListener;

import viewmodel.PublicContentViewModel;
import viewmodel.PublicContentViewModelFactory;

/**
 * This Fragment is used to show the list of public news content
 */
public class NewsFragment extends BaseFragment<PublicContentViewModel> implements SwipeRefreshLayout.OnRefreshListener, OnRetryListener, FeedListener {
	public NewsAdapter adapter;
	public LinearLayoutManager layoutManager;
	public SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * The adapter holds this same list instance, so changes made here appear after
	 * notifyContentChanged. It is null until initViews runs.
	 */
	public List<Content> contents = null;
	/**
	 * Index of the last requested page: reset to 0 on refresh and incremented before each
	 * load-more request.
	 */
	public int page = 0;
	@Override
	public int getLayoutId() {
		return LayoutRes.fragment_public_content_news_tab;
	}

	@Override
	public void onRetry(int retry) {
	}

	@Override
	public void reloadData() {
		// A reload behaves exactly like a pull-to-refresh.
		onRefresh();
	}

	@Override
	public void onScreenVisible() {
	}

	@Override
	public boolean hasContent() {
		try {
			// True only once at least one item is held; a null or empty list both give false.
			if (contents != null && (contents != null && !contents.isEmpty())) {
				return true;
			}
		} catch (Exception e) {
			handleError(e);
		}
		return false;
	}

	@Override
	public Class getViewModelClass() {
		return PublicContentViewModel.class;
	}

	@Override
	public ViewModelProvider.Factory getViewModelFactory() {
		return new PublicContentViewModelFactory(getActivity().getApplication(), getActivity());
	}

	public NewsFragment() {
		// Required empty public constructor
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initViews reads rootView, so it runs after the superclass call, and that same rootView
		// is returned.
		super.onCreateView(inflater, container, savedInstanceState);

		try {
			initViews();
		} catch (Exception e) {
			handleError(e);
		}
		return rootView;
	}

	public final void initViews() throws Exception {
		contents = new ArrayList<>();
		adapter = new NewsAdapter(contents, this);

		RecyclerView recyclerView = rootView.findViewById(IdRes.recyclerview);
		swipeRefreshLayout = rootView.findViewById(IdRes.swipe_refresh);
		// Pull distance, in pixels, needed to start a refresh.
		swipeRefreshLayout.setDistanceToTriggerSync(150);

		layoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(layoutManager);

		recyclerView.setAdapter(adapter);
		recyclerView.setItemAnimator(null);
		final DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
		dividerItemDecoration.setDrawable(androidx.core.content.ContextCompat.getDrawable(getActivity(), DrawableRes.divider_socialfeed_item));
		recyclerView.addItemDecoration(dividerItemDecoration);
		recyclerView.addItemDecoration(new ColorDividerDecoration(getActivity(), getResources().getColor(ColorRes.app_default_bg_color)));

		recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
			@Override
			public void onLoadMore() {
				// page advances only while the view model reports more content, so an exhausted
				// feed stops sending requests.
				if (hasMore()) {
					page++;
					viewModel.loadContent(page);
				}
			}

			@Override
			public boolean hasMore() {
				return viewModel.hasMoreContent();
			}

			@Override
			public void onScrollUp() {

			}

			@Override
			public void onScrollDown() {

			}
			@Override
			public void onScrollAwayFromTop() {
				// Pull-to-refresh is allowed only while the list is at the top, so a downward drag
				// in mid-list scrolls instead of refreshing.
				swipeRefreshLayout.setEnabled(false);
			}

			@Override
			public void onScrollToTop() {
				swipeRefreshLayout.setEnabled(true);
			}
		});

		observeLoadState();
		observeContent();
		observeErrors();
		// The first request is for page 0, so its result replaces the freshly created empty list.
		viewModel.loadContent(page);
		swipeRefreshLayout.setOnRefreshListener(this);
		if (swipeRefreshLayout != null) {
			swipeRefreshLayout.setColorSchemeColors(getPrimaryTextColor());
			swipeRefreshLayout.setProgressBackgroundColorSchemeColor(getPrimaryColor());
		}
	}

	public final void observeContent() {
		viewModel.getContentList().observe(getViewLifecycleOwner(), new Observer<List<Content>>() {
			@Override
			public void onChanged(List<Content> items) {
				try {

					// Stops the refresh spinner and removes the loading row before the list
					// changes. Page 0 clears the list so a refresh replaces the items rather than
					// appending. For example, a result for page 2 with 10 items adds them after
					// the existing ones. A loading row is added back at the end while more pages
					// remain.
					swipeRefreshLayout.setRefreshing(false);
					adapter.removeLoadingItem();
					if (page == 0) {
						contents.clear();
					}

					if (items != null) contents.addAll(items);
					if (items != null && !items.isEmpty()) {
						hideFooter();
					}
					if (viewModel.hasMoreContent()) {
						adapter.addLoadingItem();
					}
					adapter.notifyContentChanged();

				} catch (Exception e) {
					handleError(e);
				}
			}
		});
	}

	public final void hideFooter() {
		if (adapter != null && adapter.isFooterShown()) {
			adapter.removeFooter();
		}
	}

	public final void observeErrors() throws Exception {
		viewModel.getError().observe(getViewLifecycleOwner(), new Observer<Throwable>() {
			@Override
			public void onChanged(Throwable throwable) {
				try {
					// An error stops the spinner and also disables pull-to-refresh; onScrollToTop
					// or setRefreshEnabled turns it back on.
					swipeRefreshLayout.setRefreshing(false);
					swipeRefreshLayout.setEnabled(false);
					swipeRefreshLayout.setActivated(false);
					showError(throwable);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public final void observeLoadState() throws NullPointerException {
		viewModel.getLoadState().observe(getViewLifecycleOwner(), new Observer<LoadState>() {
			@Override
			public void onChanged(LoadState loadState) {
				try {
					handleLoadState(loadState);
				} catch (Exception e) {
					handleError(e);
				}
			}
		});
	}

	/**
	 * Maps each LoadState to one of the base-class indicators; any other state is ignored.
	 */
	public final void handleLoadState(LoadState state) {
		switch (state) {
			case LOADING:
				showLoading();
				break;
			case LOADING_COMPLETED:
				hideLoading();
				break;
			case CIRCULAR_LOADING:
				showProgress();
				break;
			case CIRCULAR_LOADING_COMPLETED:
				hideProgress();
				break;
			default:
				break;
		}
	}

	@Override
	public void onFeedAction(int action, Object data, int position) {
		// Only REQUEST_OPEN is handled: data is cast to Content and passed to the detail screen
		// together with PUBLIC_CONTENT_HIDE_EXTRA set to true.
		if (action == NewsAdapter.REQUEST_OPEN) {
			Content content = (Content) data;
			Bundle args = new Bundle();
			args.putParcelable("extra_content", content);
			args.putBoolean("PUBLIC_CONTENT_HIDE_EXTRA", true);
			AppContentActivity.startScreen(getActivity(), AppContentActivity.ScreenType.CONTENT_DETAILS, args);
		}
	}

	@Override
	public void setRefreshEnabled(boolean enable) {
		if (swipeRefreshLayout != null) {
			swipeRefreshLayout.setEnabled(enable);
		}
	}

	@Override
	public void onRefresh() {
		try {
			hideFooter();
			// Resetting to page 0 makes the content observer clear the list when the reply
			// arrives.
			page = 0;
			viewModel.loadContent(page);
		} catch (Exception e) {
			handleError(e);
		}
	}
}
