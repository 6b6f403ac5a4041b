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
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.Gson;

import com.cybenex.R;
import com.cybenex.base.BaseViewModelActivity;
import com.cybenex.dashboard.newmodels.menumodels.AppMenu;
import com.cybenex.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.dashboard.DashboardViewModel;
import ui.socialfeed.SocialFeedFragment;

/**
 * The launcher: loads the dashboard menus with their badge counts and lists them, each menu's sub
 * menus (leaderboards, and the channels of an opened channel menu) indented below it. When the
 * menus cannot be loaded, the stored menu layout is shown instead. The social feed
 * (SocialFeedFragment) is the second tab; its badge, which setTabBadgeVisible shows, tells of new
 * posts.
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

    public ListView menuListView;

    public MenuAdapter menuAdapter;

    public View menusTabButton;

    public View socialTabButton;

    public View socialTabContainer;

    /**
     * The social feed tab, null until it is first opened.
     */
    public SocialFeedFragment socialTab;

    public final SparseArray<View> tabBadges = new SparseArray<>();

    public ArrayList<AppMenu> menus = new ArrayList<>();

    public HashMap<Integer, String> channelsByMenu = new HashMap<>();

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
        menuListView = findViewById(R.id.menu_list);
        tabBadges.put(SOCIAL_TAB, findViewById(R.id.social_tab_badge));
        menusTabButton = findViewById(R.id.menus_tab_button);
        socialTabButton = findViewById(R.id.social_tab_button);
        socialTabContainer = findViewById(R.id.social_tab);
        socialTab = (SocialFeedFragment) getSupportFragmentManager().findFragmentByTag(SocialFeedFragment.class.getName());
        menusTabButton.setOnClickListener(v -> showTab(MENUS_TAB));
        socialTabButton.setOnClickListener(v -> showTab(SOCIAL_TAB));
        showTab(MENUS_TAB);
        menuAdapter = new MenuAdapter();
        menuListView.setAdapter(menuAdapter);
        menuListView.setOnItemClickListener((parent, view, position, id) -> onMenuTapped(menuAdapter.getItem(position), position, view));

        viewModel.getMenuList().observe(this, menuList -> {
            hideProgress();
            menus = menuList == null ? new ArrayList<>() : menuList;
            if (!menus.isEmpty()) {
                // The stored menu is what AppContentActivity opens a tapped menu from, and the
                // dashboard's fallback when it is offline.
                analytics.Analytics.putString(this, "app_dynamic_menu", new Gson().toJson(menus));
            }
            showMenus();
        });
        viewModel.getMenuCache().observe(this, cache -> {
            channelsByMenu.putAll(cache);
            showMenus();
        });
        viewModel.observeGeneralErrors().observe(this, error -> {
            hideProgress();
            showError(error);
            if (viewModel.isMenuFromCache()) {
                viewModel.loadMenuFromCache();
            }
        });
        showProgress();
        viewModel.loadMenusWithBadges();
    }

    public DashboardViewModel getDashboardViewModel() {
        return viewModel;
    }

    /**
     * Shows the menu list or the social feed. The social tab is created when it is first opened and
     * is then only hidden: from then on it keeps the dashboard's poll request (set with each first
     * page it loads) and its poll answers set the tab's badge while the menus are shown. The tab is
     * shown or hidden only while none of the screens it opened lies over it.
     */
    public void showTab(int tab) {
        boolean social = tab == SOCIAL_TAB;
        menuListView.setVisibility(social ? View.GONE : View.VISIBLE);
        socialTabContainer.setVisibility(social ? View.VISIBLE : View.GONE);
        menusTabButton.setAlpha(social ? 0.5f : 1f);
        socialTabButton.setAlpha(social ? 1f : 0.5f);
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

    public void setTabBadgeVisible(int tab, boolean visible) {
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
        if (row.depth == 0 && row.menu.getMenuType() == 15 && row.menu.isExpandable()) {
            viewModel.publishChannelState(row.menu, position, view, DashboardViewModel.LoadState.LOADING.getCode(), null, null);
        } else if (row.depth == 1 && row.menu.getMenuType() == 6) {
            AppUtils.openLeaderboardPoints(this, row.menu.getLeaderboardId(), row.menu.getTitle());
        } else if (row.depth == 0 && !row.menu.isExpandable()) {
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
            ArrayList<AppMenu> children = channelsByMenu.containsKey(menu.getId())
                    ? viewModel.parseCachedMenuChannels(menu.getId(), channelsByMenu) : menu.getSubMenus();
            if (children != null) {
                for (AppMenu child : children) {
                    rows.add(new MenuRow(child, 1));
                }
            }
        }
        menuAdapter.clear();
        menuAdapter.addAll(rows);
    }

    /**
     * One line of the list: a menu and how deep it sits.
     */
    public static class MenuRow {
        public final AppMenu menu;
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
            View view = convertView != null ? convertView
                    : LayoutInflater.from(getContext()).inflate(R.layout.item_dashboard_menu, parent, false);
            MenuRow row = getItem(position);
            TextView title = view.findViewById(R.id.menu_title);
            TextView badge = view.findViewById(R.id.menu_badge);
            title.setText(row.menu.getTitle());
            title.setPadding((int) (row.depth * 24 * getResources().getDisplayMetrics().density), 0, 0, 0);
            badge.setText(String.valueOf(row.menu.getBadgeCount()));
            badge.setVisibility(row.menu.getBadgeCount() > 0 ? View.VISIBLE : View.GONE);
            return view;
        }
    }
}
