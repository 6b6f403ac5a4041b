/*
 * Searches a list's items through FeedSearchViewModel and appends each page of hits that
 * getFeedResults delivers. The request is chosen from the arguments the list opened the screen
 * with. The view model is built by this fragment's own factory, and its activity is replaced each
 * time the view is created. Row text and taps go to a FeedRows made for the current activity.
 */
package screens;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.cybenex.content.viewmodels.ProductSearchRequestModel;
import com.cybenex.dashboard.newmodels.GlobalSearchRequestModel;
import com.cybenex.dashboard.newmodels.UnifiedFeed;
import com.cybenex.deeplinking.DeepLinkHelper;

import java.util.ArrayList;

import app.dashboard.FeedSearchViewModel;
import app.resources3.FeatureFlags;

/**
 * The search of a list, opened with the list's arguments (type_to_open_screen, extra_sort_filter,
 * extra_show_global_search, extra_posted_by, extra_categories) or with the social feed's tab
 * (extra_tab_id). A product list (type_to_open_screen 3) is searched through GET product in its
 * sort; the social feed for its posts; any other list for every kind of item, its own type
 * choosing the message for no hits. A tapped hit opens on its own screen.
 */
public class SearchFragment extends SearchListFragment<FeedSearchViewModel, UnifiedFeed> {

    public static Fragment newInstance(Bundle arguments) {
        SearchFragment fragment = new SearchFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public Class<FeedSearchViewModel> getViewModelClass() {
        return FeedSearchViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        // FeedSearchViewModel's constructor takes the application and the activity, which
        // ViewModelProvider's default factory cannot supply; this factory passes both.
        return new ViewModelProvider.Factory() {
            @NonNull
            @Override
            @SuppressWarnings("unchecked")
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new FeedSearchViewModel(requireActivity().getApplication(), requireActivity());
            }
        };
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A view model kept over a rotation builds its rows with this activity, not the destroyed one.
        viewModel.activity = requireActivity();
        // An exception thrown while subscribing goes to handleError instead of ending view
        // creation.
        try {
            viewModel.getFeedResults().observe(getViewLifecycleOwner(), this::showPage);
        } catch (Exception e) {
            handleError(e);
        }
    }

    /**
     * Nothing is looked for while the field is empty.
     */
    @Override
    @SuppressWarnings("unchecked")
    void load(int page, String query) {
        if (query.isEmpty()) {
            return;
        }
        Bundle args = requireArguments();
        // The value is -1 when the list gave no type, which never matches the product value.
        int listType = args.getInt("type_to_open_screen", -1);
        if (listType == DeepLinkHelper.LinkType.PRODUCT.getValue()) {
            // Only the first category is searched: with categories [5, 7] the request gets 5, and
            // with none or an empty list it gets 0. The sort defaults to 1 and posted-by to -1
            // when the list did not pass them.
            ArrayList<Integer> categories = (ArrayList<Integer>) args.getSerializable("extra_categories");
            viewModel.searchProducts(new ProductSearchRequestModel(page, listType, query,
                    categories == null || categories.isEmpty() ? 0 : categories.get(0),
                    args.getInt("extra_sort_filter", 1), args.getInt("extra_posted_by", -1)));
        } else {
            // Opened from the social feed's tab, the search keeps to social items; otherwise -1
            // asks for every type. The type goes into the request and also, with listType, to the
            // view model directly.
            int contentType = args.containsKey("extra_tab_id") ? FeatureFlags.ContentType.SOCIAL.getValue() : -1;
            viewModel.searchGlobalFeed(new GlobalSearchRequestModel(query, contentType, page), contentType, listType);
        }
    }

    @Override
    boolean hasMore() {
        return viewModel.isHasMoreFeed();
    }

    @Override
    public void reloadData() {
        // With an empty field the rows shown are left as they are, rather than cleared by search.
        if (!query.isEmpty()) {
            search(query);
        }
    }

    @Override
    public CharSequence textOf(UnifiedFeed item) {
        // A fresh FeedRows per call holds only requireActivity(), so it always uses the activity
        // the fragment is attached to now.
        return new FeedRows(requireActivity()).textOf(item);
    }

    @Override
    public void onItemTapped(UnifiedFeed item) {
        new FeedRows(requireActivity()).onItemTapped(item);
    }
}
