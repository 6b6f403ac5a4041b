/*
 * The main screen with three tabs that showTab switches between: a ListView of menus, the home
 * view and the social feed fragment. Menus come from the view model's LiveData, and channels are
 * stored per menu id; both feed showMenus, which rebuilds the flat MenuRow list with depth 0 or 1.
 * bindHome must run before the first showTab, because showTab touches the home views, and feedPage
 * decides whether the home view still needs its first load. The view model receives this activity
 * through its factory and again in onCreate.
 */
package com.cybenex.dashboard.activities;

import android.app.Application;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import com.cybenex.R;
import com.cybenex.base.BaseViewModelActivity;
import com.cybenex.content.new_models.HEFeaturedItem;
import com.cybenex.content.new_models.MilestoneData;
import com.cybenex.dashboard.customviews.CustomViewPagerLayoutUsingRecyclerView;
import com.cybenex.dashboard.newmodels.UnifiedFeed;
import com.cybenex.dashboard.newmodels.menumodels.AppMenu;
import com.cybenex.deeplinking.DeepLinkConstants;
import com.cybenex.network.NetworkState;
import com.cybenex.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.dashboard.AppContentViewModel;
import app.dashboard.DashboardViewModel;
import app.resources3.StringIds;
import listeners.ContentActionListener;
import screens.FeedRows;
import screens.TextRowsAdapter;
import scroll.EndlessScrollListener;
import ui.socialfeed.SocialFeedFragment;

/**
 * The launcher: loads the dashboard menus with their badge counts and lists them, each menu's sub
 * menus (leaderboards, and the channels of an opened channel menu) indented below it. When the
 * menus cannot be loaded, the stored menu layout is shown instead. The home view (featured items,
 * today's milestones and the home feed) has a tab of its own, and so has the social feed
 * (SocialFeedFragment), whose badge, which setTabBadgeVisible shows, tells of new posts. At the
 * start the signed-in hub is loaded and saved for the feature flags; when the dashboard comes back
 * to the front, the menus' badge counts are asked for again.
 */
public class DashboardActivity extends BaseViewModelActivity<DashboardViewModel> implements ee.AutoLinkClickListener {

    /**
     * The tab of the social feed, whose badge shows that new posts arrived.
     */
    public static final int SOCIAL_TAB = 1;

    /**
     * The tab of the menu list, shown first.
     */
    public static final int MENUS_TAB = 0;

    /**
     * The tab of the home view, which loads when it is first shown.
     */
    public static final int HOME_TAB = 2;

    /**
     * Holds the rows built by showMenus. Its taps go to onMenuTapped.
     */
    public ListView menuListView;

    public MenuAdapter menuAdapter;

    public View menusTabButton;

    public View socialTabButton;

    public View socialTabContainer;

    /**
     * The social feed tab, null until it is first opened.
     */
    public SocialFeedFragment socialTab;

    /**
     * Maps a tab number to its badge view. Only SOCIAL_TAB is registered in onCreate.
     */
    public final SparseArray<View> tabBadges = new SparseArray<>();

    /**
     * Replaced on each menu list the view model posts, and a null list becomes empty. It is also
     * what onResume asks fresh badge counts for.
     */
    public ArrayList<AppMenu> menus = new ArrayList<>();

    /**
     * Maps a menu id to its stored channels in raw string form, which parseCachedMenuChannels
     * turns into menus. Entries are only added or overwritten, never removed.
     */
    public HashMap<Integer, String> channelsByMenu = new HashMap<>();

    public View homeTabButton;

    public View homeTab;

    public View homeProgress;

    public CustomViewPagerLayoutUsingRecyclerView featuredView;

    public RecyclerView milestoneListView;

    public RecyclerView feedListView;

    /**
     * The pages of the home feed shown so far, in order.
     */
    public final ArrayList<UnifiedFeed> feed = new ArrayList<>();

    /**
     * The rows of the milestone list, refilled each time the view model posts milestones.
     */
    public final ArrayList<MilestoneData> milestones = new ArrayList<>();

    /**
     * The home feed's page last asked for; -1 until the home view is first shown.
     */
    public int feedPage = -1;

    /**
     * Set once the dashboard has been in front, so that a later onResume means it came back.
     */
    public boolean shownBefore;

    @Override
    public int getLayoutId() {
        return R.layout.activity_dashboard;
    }

    @Override
    public Class<DashboardViewModel> getViewModelClass() {
        return DashboardViewModel.class;
    }

    /**
     * DashboardViewModel also needs this activity, so it is built here.
     */
    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        // The factory ignores the requested class and always builds a DashboardViewModel. This
        // works because getViewModelClass asks for exactly that class.
        final Application application = getApplication();
        return new ViewModelProvider.Factory() {
            @NonNull
            @Override
            @SuppressWarnings("unchecked")
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new DashboardViewModel(application, DashboardActivity.this);
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A view model kept over a rotation parses with this activity, not the destroyed one.
        viewModel.activity = this;
        menuListView = findViewById(R.id.menu_list);
        tabBadges.put(SOCIAL_TAB, findViewById(R.id.social_tab_badge));
        menusTabButton = findViewById(R.id.menus_tab_button);
        socialTabButton = findViewById(R.id.social_tab_button);
        socialTabContainer = findViewById(R.id.social_tab);
        // After recreation, the fragment manager has already restored the social fragment. Finding
        // it by tag stops showTab from adding a second one.
        socialTab = (SocialFeedFragment) getSupportFragmentManager().findFragmentByTag(SocialFeedFragment.class.getName());
        menusTabButton.setOnClickListener(v -> showTab(MENUS_TAB));
        socialTabButton.setOnClickListener(v -> showTab(SOCIAL_TAB));
        // bindHome has to come before showTab, which sets the visibility and alpha of the home tab
        // views that bindHome looks up.
        bindHome();
        showTab(MENUS_TAB);
        menuAdapter = new MenuAdapter();
        menuListView.setAdapter(menuAdapter);
        menuListView.setOnItemClickListener((parent, view, position, id) -> onMenuTapped(menuAdapter.getItem(position), position, view));

        viewModel.getMenuList().observe(this, menuList -> {
            hideProgress();
            // A null list is treated as no menus, so showMenus clears the list instead of failing.
            menus = menuList == null ? new ArrayList<>() : menuList;
            if (!menus.isEmpty()) {
                // The stored menu is what AppContentActivity opens a tapped menu from, and the
                // dashboard's fallback when it is offline.
                analytics.Analytics.putString(this, "app_dynamic_menu", new Gson().toJson(menus));
            }
            showMenus();
        });
        viewModel.getMenuCache().observe(this, cache -> {
            // New channels are merged into the stored ones, and the list is rebuilt so they appear
            // under their menu.
            channelsByMenu.putAll(cache);
            showMenus();
        });
        viewModel.observeGeneralErrors().observe(this, error -> {
            hideProgress();
            showError(error);
            // On any error, the stored menus are loaded only when the view model says the menu
            // list comes from its cache.
            if (viewModel.isMenuFromCache()) {
                viewModel.loadMenuFromCache();
            }
        });
        showProgress();
        // Both loads start on every create, including after rotation. Their answers arrive through
        // the observers registered above.
        viewModel.loadMenusWithBadges();
        viewModel.loadAppHub();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first onResume follows onCreate, which already loads the menus with their counts.
        // Only later returns to the front ask for the counts again.
        if (shownBefore) {
            viewModel.updateBadgeCounts(menus);
        }
        shownBefore = true;
    }

    public DashboardViewModel getDashboardViewModel() {
        return viewModel;
    }

    /**
     * Shows the menu list, the home view (loaded when it is first shown) or the social feed. The
     * social tab is created when it is first opened and is then only hidden: from then on it keeps
     * the dashboard's poll request (set with each first page it loads) and its poll answers set the
     * tab's badge while the menus are shown. The tab is shown or hidden only while none of the
     * screens it opened lies over it.
     */
    public void showTab(int tab) {
        boolean social = tab == SOCIAL_TAB;
        // Exactly one of the three areas is visible. The tab buttons show the current tab at full
        // opacity and the others at half.
        menuListView.setVisibility(tab == MENUS_TAB ? View.VISIBLE : View.GONE);
        homeTab.setVisibility(tab == HOME_TAB ? View.VISIBLE : View.GONE);
        socialTabContainer.setVisibility(social ? View.VISIBLE : View.GONE);
        menusTabButton.setAlpha(tab == MENUS_TAB ? 1f : 0.5f);
        homeTabButton.setAlpha(tab == HOME_TAB ? 1f : 0.5f);
        socialTabButton.setAlpha(social ? 1f : 0.5f);
        // feedPage is still -1 only before the first home load, so the home view loads once. Later
        // visits keep what was shown.
        if (tab == HOME_TAB && feedPage < 0) {
            loadHome();
        }
        // The social tab brings its own toolbar.
        if (getSupportActionBar() != null) {
            if (social) {
                getSupportActionBar().hide();
            } else {
                getSupportActionBar().show();
            }
        }
        FragmentManager fragments = getSupportFragmentManager();
        FragmentTransaction transaction = fragments.beginTransaction();
        // Opening the social tab for the first time adds the fragment. When the tab is left before
        // it was ever opened, the transaction is empty.
        if (socialTab == null && social) {
            socialTab = SocialFeedFragment.newInstance(SOCIAL_TAB);
            transaction.add(R.id.social_tab, socialTab, SocialFeedFragment.class.getName());
        } else if (socialTab != null && fragments.getBackStackEntryCount() == 0) {
            if (social) {
                transaction.show(socialTab);
            } else {
                transaction.hide(socialTab);
            }
        }
        transaction.commit();
    }

    /**
     * Joins the home view to the view model: the featured carousel, the milestones and the feed,
     * whose next page is asked for as the list nears its end, each with its loading state and
     * errors. A tapped item opens as it does in the other lists.
     */
    public void bindHome() {
        homeTabButton = findViewById(R.id.home_tab_button);
        homeTab = findViewById(R.id.home_tab);
        homeProgress = findViewById(R.id.home_progress);
        featuredView = findViewById(R.id.home_featured);
        milestoneListView = findViewById(R.id.home_milestones);
        feedListView = findViewById(R.id.home_feed);
        homeTabButton.setOnClickListener(v -> showTab(HOME_TAB));
        featuredView.setOnViewPagerItemClickListener(new FeaturedTaps());
        milestoneListView.setLayoutManager(new LinearLayoutManager(this));
        milestoneListView.setAdapter(new TextRowsAdapter<>(milestones, new TextRowsAdapter.Rows<MilestoneData>() {
            @Override
            public CharSequence textOf(MilestoneData item) {
                // The text shown is only the milestone's group word from milestoneName.
                return getString(milestoneName(item));
            }

            @Override
            public void onItemTapped(MilestoneData item) {
                AppUtils.openMilestone(DashboardActivity.this, item);
            }
        }));
        LinearLayoutManager feedLayout = new LinearLayoutManager(this);
        feedListView.setLayoutManager(feedLayout);
        // Both adapters are given the activity's own lists. The observers below change those lists
        // in place and then notify.
        feedListView.setAdapter(new TextRowsAdapter<>(feed, new FeedRows(this)));
        feedListView.addOnScrollListener(new EndlessScrollListener(feedLayout) {
            @Override
            public boolean hasMore() {
                return viewModel.hasNextPage();
            }

            @Override
            public void onLoadMore() {
                // Asks for the page after the last one requested. loadFeedPage records it before
                // loading, so the next call continues from there.
                loadFeedPage(feedPage + 1);
            }
        });

        viewModel.observeFeaturedList().observe(this, items -> {
            featuredView.setData(items);
            // An empty featured list hides the carousel rather than leaving an empty strip.
            featuredView.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
        });
        viewModel.observeMilestoneList().observe(this, items -> {
            milestones.clear();
            milestones.addAll(items);
            milestoneListView.getAdapter().notifyDataSetChanged();
        });
        try {
            viewModel.observeFeedList().observe(this, page -> {
                // Each posted page is appended, so the feed grows page by page in the order the
                // answers arrive.
                feed.addAll(page);
                feedListView.getAdapter().notifyDataSetChanged();
            });
        } catch (Exception e) {
            handleError(e);
        }
        // One observer serves all three loading states and reads all three each time, whichever
        // one changed. With featured done and milestones still LOADING, the spinner stays visible.
        Observer<NetworkState> loading = state -> homeProgress.setVisibility(isLoading(viewModel.observeLoadingStatus())
                || isLoading(viewModel.getFeaturedLoadingState()) || isLoading(viewModel.milestoneLoadingState) ? View.VISIBLE : View.GONE);
        viewModel.observeLoadingStatus().observe(this, loading);
        viewModel.getFeaturedLoadingState().observe(this, loading);
        viewModel.milestoneLoadingState.observe(this, loading);
        viewModel.observeFeedErrors().observe(this, this::showError);
        viewModel.observeFeaturedErrors().observe(this, this::showError);
        viewModel.observeMilestoneErrors().observe(this, this::showError);
    }

    private static boolean isLoading(LiveData<NetworkState> state) {
        // Compares by reference with the LOADING constant. A state that has no value yet counts as
        // not loading.
        return state.getValue() == NetworkState.LOADING;
    }

    /**
     * Loads the home view: the feed's first page, the featured items and today's and upcoming
     * milestones.
     */
    public void loadHome() {
        // Loads page 0 of the feed, the featured items with an empty filter map, and the
        // milestones. Failures from the feed and milestone calls go to handleError.
        loadFeedPage(0);
        viewModel.loadFeaturedItems(new HashMap<>());
        try {
            viewModel.loadMilestones();
        } catch (Exception e) {
            handleError(e);
        }
    }

    public void loadFeedPage(int page) {
        // Recorded before the request, so showTab sees the home view as loaded and the next scroll
        // asks for page + 1.
        feedPage = page;
        Map<String, Object> params = new HashMap<>();
        // The page number itself is sent as the offset: page 3 sends offset 3.
        params.put("offset", page);
        try {
            viewModel.loadFeeds(params);
        } catch (Exception e) {
            handleError(e);
        }
    }

    /**
     * The word for a milestone's group, as the milestone screens name it.
     */
    public static int milestoneName(MilestoneData milestone) {
        // A new hire maps to new_hire and an anniversary to anniversary_small. Every other type,
        // whatever its value, falls through to a_birthday.
        if (milestone.getMilestoneType() == DeepLinkConstants.MilestoneType.NEW_HIRE.getValue()) {
            return StringIds.new_hire;
        }
        return milestone.getMilestoneType() == DeepLinkConstants.MilestoneType.Anniversary.getValue()
                ? StringIds.anniversary_small : StringIds.a_birthday;
    }

    /**
     * A tapped featured item opens on AppContentActivity's content screen, as a content list
     * opens it.
     */
    public class FeaturedTaps implements ContentActionListener {
        /**
         * The carousel only ever calls onFeaturedItemClick, so the other callbacks below are left
         * empty.
         */
        @Override
        public void onFeaturedItemClick(HEFeaturedItem featuredItem, int position) {
            Bundle bundle = new Bundle();
            // The tapped item is passed to the content screen as a parcelable, under the extra key
            // that AppContentViewModel reads.
            bundle.putParcelable(AppContentViewModel.EXTRA_FEATURED_ITEM, featuredItem);
            AppContentActivity.startScreen(DashboardActivity.this, AppContentActivity.ScreenType.CONTENT_DETAILS, bundle);
        }

        @Override
        public void onMilestoneClick(MilestoneData milestoneData, int milestoneType) {
        }

        @Override
        public void onCloseClick() {
        }

        @Override
        public void onViewAllClick() {
        }

        @Override
        public void onLoadMoreClick() {
        }
    }

    public void setTabBadgeVisible(int tab, boolean visible) {
        // Tabs with no registered badge are ignored, which today means any tab other than
        // SOCIAL_TAB.
        View badge = tabBadges.get(tab);
        if (badge != null) {
            badge.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * A hashtag tapped in a post of the social tab opens the posts under it over the tab, as in
     * AppContentActivity; Back returns to the tab.
     */
    @Override
    public void onAutoLinkClick(com.cybenex.autolinklibrary.LinkMode mode, String hashtag,
                                com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel data) {
        // Only hashtag links are handled. If the social tab was never opened there is no navigator
        // to use, so the tap does nothing.
        if (mode == com.cybenex.autolinklibrary.LinkMode.MODE_HASHTAG && socialTab != null) {
            socialTab.navigator.navigate(ui.socialfeed.ChannelFeedFragment.newInstanceForHashtag(hashtag, data), new ArrayList<>());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        getMenuInflater().inflate(R.menu.menu_dashboard, menu);
        return true;
    }

    /**
     * The settings menu: the notification settings, and About, which opens once the hub's public
     * page has arrived.
     */
    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        if (item.getItemId() == R.id.action_configure_notification) {
            AppContentActivity.startScreen(this, AppContentActivity.ScreenType.NOTIFICATION_CONFIGURATION, new Bundle());
        } else if (item.getItemId() == R.id.action_about) {
            AppUtils.openAbout(this);
        } else if (item.getItemId() == R.id.action_news) {
            startActivity(new android.content.Intent(this, AppContentActivity.class)
                    .putExtra(app.dashboard.AppContentViewModel.EXTRA_PUBLIC_NEWS, true));
        } else {
            // Items not handled here go to the superclass. The handled ones return true to mark
            // the selection as consumed.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * A channel menu loads its channels below it; a leaderboard listed under a leaderboards menu
     * opens its actions and points. Any other top-level menu that lists no entries below it opens
     * its screen in AppContentActivity.
     */
    public void onMenuTapped(MenuRow row, int position, View view) {
        // A top-level expandable menu of type 15 only publishes a LOADING state with its row and
        // view. The view model loads the channels, and they come back through the menu cache
        // observer.
        if (row.depth == 0 && row.menu.getMenuType() == 15 && row.menu.isExpandable()) {
            viewModel.publishChannelState(row.menu, position, view, DashboardViewModel.LoadState.LOADING.getCode(), null, null);
        } else if (row.depth == 1 && row.menu.getMenuType() == 6) {
            AppUtils.openLeaderboardPoints(this, row.menu.getLeaderboardId(), row.menu.getTitle());
        } else if (row.depth == 0 && !row.menu.isExpandable()) {
            // Expandable top-level menus that are not type 15 do nothing when tapped; their sub
            // menus are already listed below them.
            AppUtils.openMenuScreen(this, row.menu.getId());
        }
    }

    /**
     * Lists every menu, followed by its sub menus or, for a channel menu, the channels stored for
     * it.
     */
    public void showMenus() {
        List<MenuRow> rows = new ArrayList<>();
        for (AppMenu menu : menus) {
            rows.add(new MenuRow(menu, 0));
            // A menu's stored channels take the place of its own sub menus. For example, menu A
            // with two sub menus and menu B with three stored channels give 1 + 2 + 1 + 3 = 7
            // rows.
            ArrayList<AppMenu> children = channelsByMenu.containsKey(menu.getId())
                    ? viewModel.parseCachedMenuChannels(menu.getId(), channelsByMenu) : menu.getSubMenus();
            if (children != null) {
                for (AppMenu child : children) {
                    rows.add(new MenuRow(child, 1));
                }
            }
        }
        // The whole list is rebuilt each time. Both the menu observer and the cache observer call
        // this, so neither answer is lost.
        menuAdapter.clear();
        menuAdapter.addAll(rows);
    }

    /**
     * One line of the list: a menu and how deep it sits.
     */
    public static class MenuRow {
        public final AppMenu menu;
        /**
         * 0 for a top-level menu, and 1 for a sub menu or channel listed below one.
         */
        public final int depth;

        MenuRow(AppMenu menu, int depth) {
            this.menu = menu;
            this.depth = depth;
        }
    }

    /**
     * Shows a row's title, indented by its depth, and its badge count when there is one.
     */
    public class MenuAdapter extends ArrayAdapter<MenuRow> {

        MenuAdapter() {
            super(DashboardActivity.this, R.layout.item_dashboard_menu);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            // Rows reuse a recycled view when the ListView offers one, and inflate a new one
            // otherwise.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(getContext()).inflate(R.layout.item_dashboard_menu, parent, false);
            MenuRow row = getItem(position);
            TextView title = view.findViewById(R.id.menu_title);
            TextView badge = view.findViewById(R.id.menu_badge);
            title.setText(row.menu.getTitle());
            // The indent is 24dp per depth level, converted to pixels: at density 2, a depth-1 row
            // gets 48px of left padding.
            title.setPadding((int) (row.depth * 24 * getResources().getDisplayMetrics().density), 0, 0, 0);
            badge.setText(String.valueOf(row.menu.getBadgeCount()));
            // A count of zero or less hides the badge, though its text is still set.
            badge.setVisibility(row.menu.getBadgeCount() > 0 ? View.VISIBLE : View.GONE);
            return view;
        }
    }
}
