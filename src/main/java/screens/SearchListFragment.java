/*
 * Base class for the search screens. A subclass says how to load a page and whether more pages
 * exist; this class owns the field, the list, the row data and the paging. A submitted or cleared
 * query goes through search, which resets to page 0 and calls load. Scrolling near the end calls
 * load with the next page. The subclass's view model hands each page to showPage, which appends
 * it.
 */
package screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybenex.base.BaseFragment;
import com.cybenex.base.BaseViewModel;
import com.cybenex.network.LoadState;

import java.util.ArrayList;
import java.util.List;

import app.resources3.IdRes;
import app.resources3.LayoutRes;
import app.resources3.StringIds;
import scroll.EndlessScrollListener;

/**
 * A list with a search field above it: the text submitted in the field is looked for from the
 * first page, clearing the field looks for "" again, and later pages load as the list nears its
 * end. The loading and error views follow the view model's loading state and errors.
 */
abstract class SearchListFragment<VM extends BaseViewModel, T> extends BaseFragment<VM> implements TextRowsAdapter.Rows<T> {

    public SearchView searchView;

    public RecyclerView resultsView;

    /**
     * This same list instance is the adapter's item list, so every change to it is followed by a
     * notify call.
     */
    public final List<T> results = new ArrayList<>();

    /**
     * The text looked for, "" before any.
     */
    public String query = "";

    /**
     * The page last asked for.
     */
    public int page;

    /**
     * Asks the view model for the page of what query finds; the page arrives through showPage.
     */
    abstract void load(int page, String query);

    abstract boolean hasMore();

    @Override
    public int getLayoutId() {
        return LayoutRes.fragment_search;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The lookups read rootView, so they come after super.onCreateView.
        searchView = rootView.findViewById(IdRes.svSearch);
        searchView.setIconifiedByDefault(false);
        searchView.setQueryHint(getString(StringIds.search));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String text) {
                search(text);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String text) {
                // Only an emptied field reloads. trim makes a field of spaces count as empty, and
                // an empty query is not reloaded on every change.
                if (text.trim().isEmpty() && !query.isEmpty()) {
                    search("");
                }
                return true;
            }
        });
        resultsView = rootView.findViewById(IdRes.rvResults);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        resultsView.setLayoutManager(layoutManager);
        resultsView.setAdapter(new TextRowsAdapter<>(results, this));
        resultsView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public boolean hasMore() {
                return SearchListFragment.this.hasMore();
            }

            @Override
            public void onLoadMore() {
                // page is raised before the call, so it always holds the page last asked for;
                // after a search, the first scroll load asks for page 1.
                load(++page, query);
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel.loadingState.observe(getViewLifecycleOwner(), state -> {
            // With no rows yet the full loading view shows. With rows on screen only the smaller
            // progress shows, so the rows stay visible; any other state stops both.
            if (state == LoadState.LOADING) {
                if (results.isEmpty()) {
                    showLoading();
                } else {
                    showProgress();
                }
            } else {
                stopLoading();
            }
        });
        viewModel.errorData.observe(getViewLifecycleOwner(), this::showError);
    }

    /**
     * Looks for text from the first page, in place of the hits shown.
     */
    public void search(String text) {
        // The stored query is trimmed, so load never sees leading or trailing spaces.
        query = text.trim();
        page = 0;
        results.clear();
        // The list was cleared in place, so the whole adapter must be told before new rows arrive.
        resultsView.getAdapter().notifyDataSetChanged();
        hideErrorView();
        // page is reset together with the query, so the scroll listener's next load asks for page
        // 1 of the new query.
        load(0, query);
    }

    /**
     * Adds a page of hits under those shown.
     */
    public void showPage(List<? extends T> hits) {
        hideErrorView();
        // Rows go after the current ones: with 10 shown and 10 hits, positions 10 to 19 are
        // inserted.
        int start = results.size();
        results.addAll(hits);
        resultsView.getAdapter().notifyItemRangeInserted(start, hits.size());
    }

    @Override
    public boolean hasContent() {
        return !results.isEmpty();
    }
}
