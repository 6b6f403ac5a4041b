/*
 * Shows one milestone group's people through SearchListFragment's paging. load chooses between the
 * group's own paged list and a name search within its milestone type. Both answers arrive through
 * the view model's content results, which are appended in showPage. The group is read from the
 * arguments in onCreate, so it is set before any load.
 */
package screens;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.cybenex.content.new_models.Content;
import com.cybenex.content.new_models.MilestoneData;
import com.cybenex.util.AppUtils;

import app.dashboard.MilestoneContentViewModel;

/**
 * The people of one milestone group (AppContentActivity's MILESTONE_DETAIL, opened with the group
 * under EXTRA_MILESTONE): its list page by page, or, once a name is submitted in the search field,
 * those of the group's milestone type that match it. A tapped person opens on their own screen.
 */
public class MilestoneDetailFragment extends SearchListFragment<MilestoneContentViewModel, Content> {

    public static final String EXTRA_MILESTONE = "extra_milestone";

    /**
     * Search hits come this many to a page.
     */
    public static final int PAGE_SIZE = 10;

    public MilestoneData milestone;

    public static Fragment newInstance(Bundle extras) {
        MilestoneDetailFragment fragment = new MilestoneDetailFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public Class<MilestoneContentViewModel> getViewModelClass() {
        return MilestoneContentViewModel.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must hold EXTRA_MILESTONE: load passes this group on and reads its
        // milestone type.
        milestone = requireArguments().getParcelable(EXTRA_MILESTONE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each posted list is appended as a page; search has already cleared the rows before the
        // first page of a new query.
        viewModel.getContentResults().observe(getViewLifecycleOwner(), this::showPage);
    }

    @Override
    void load(int page, String query) {
        // search has already trimmed query, so a field holding only spaces lists the whole group
        // rather than searching.
        if (query.isEmpty()) {
            viewModel.loadMilestoneContent(milestone, page);
        } else {
            viewModel.searchMilestones(page, query, milestone.getMilestoneType(), PAGE_SIZE);
        }
    }

    @Override
    boolean hasMore() {
        return viewModel.isHasMoreContent();
    }

    @Override
    public void reloadData() {
        // Reloads the current query from page 0, so with an empty query the group's own list is
        // fetched again.
        search(query);
    }

    @Override
    public CharSequence textOf(Content item) {
        return item.getTitle();
    }

    @Override
    public void onItemTapped(Content item) {
        AppUtils.openContentDetails(requireActivity(), item);
    }
}
