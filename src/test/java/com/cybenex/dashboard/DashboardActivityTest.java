/*
 * Robolectric tests that drive DashboardActivity and its DashboardViewModel against one
 * HubBackend, started for the whole class with "token-1". Each test signs in through
 * Screens.signIn, builds the activity up to resumed, and then polls with Screens.await until the
 * menus, feed pages or started intents arrive on background threads. Only then does it assert on
 * the visible texts or on LiveData values. The backend is static state shared by every test, so a
 * test that changes it puts it back in a finally block. The offline tests point the app at an
 * unreachable port and clear the active network, so that what is shown must come from shared
 * preferences or the Room cache.
 */
package com.cybenex.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.Spanned;
import android.util.Base64;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.fragment.app.Fragment;

import com.cybenex.R;
import com.cybenex.app.model.CacheTabsModel;
import com.cybenex.base.HENetworkApp;
import com.cybenex.dashboard.activities.AppContentActivity;
import com.cybenex.dashboard.activities.DashboardActivity;
import com.cybenex.dashboard.newmodels.PollRequestSocialFeed;
import com.cybenex.publiccontent.fragments.AboutFragment;
import com.cybenex.room.AppDatabase;
import com.cybenex.socialfeed.models.socialfeeddetails.HashtagSpan;
import com.cybenex.socialfeed.view.SocialFeedView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import analytics.Analytics;
import app.contentlist.ContentListFragment;
import app.contentlist.RecognitionFragment;
import app.dashboard.DashboardViewModel;
import app.notifications.NotificationConfigurationFragment;
import app.resources3.IdRes;
import backend.HubBackend;
import errors.ErrorEvent;
import ui.socialfeed.SocialFeedFragment;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {
    /**
     * Shared by every test in the class. A sign-in with any other token gets an error from it, as
     * aRejectedSignInShowsTheStoredMenu asserts.
     */
    private static HubBackend backend;

    /**
     * Must apply to every test: without it, LiveData posts made on the main thread would wait for
     * the parked looper and could be overtaken by later network answers.
     */
    @Rule
    public final TestRule mainThread = Screens.promptMainThread();

    @BeforeClass
    public static void startHub() throws IOException {
        backend = HubBackend.start("token-1");
    }

    @AfterClass
    public static void stopHub() {
        backend.stop();
    }

    /**
     * The sign-in must come before the build, because the settings written and the client reset by
     * signIn have to be in place when the activity's create, start and resume run inside setup.
     */
    private static DashboardActivity launch(String baseUrl, String token) {
        Screens.signIn(baseUrl, token);
        return Robolectric.buildActivity(DashboardActivity.class).setup().get();
    }

    /**
     * Badge counts are separate text views, so each one appears as its own entry right after its
     * menu's title, as "Home", "1" does.
     */
    private static List<String> menuTexts(DashboardActivity activity) {
        return Screens.texts(activity.findViewById(R.id.menu_list));
    }

    /**
     * Holds only the offset key. Each call builds a new map, so one test's page request never
     * carries over into another.
     */
    private static Map<String, Object> page(int offset) {
        Map<String, Object> params = new HashMap<>();
        params.put("offset", offset);
        return params;
    }

    @Test
    public void theMenusShowWithTheirBadgesAndLeaderboards() {
        DashboardActivity activity = launch(backend.baseUrl(), "token-1");
        // Waiting for the last menu alone is not enough, because the leaderboard names listed
        // under Leaderboards ("Helpers") can appear after the menus.
        Screens.await(() -> menuTexts(activity).contains("Handbook"));
        Screens.await(() -> menuTexts(activity).contains("Helpers"));
        // Home carries badge 1 and News badge 3; Channels, Leaderboards and Handbook show no
        // count.
        assertEquals(Arrays.asList("Home", "1", "Channels", "Leaderboards", "Sales stars", "Helpers", "News", "3", "Handbook"),
                menuTexts(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void aTappedMenuOpensItsScreen() {
        DashboardActivity activity = launch(backend.baseUrl(), "token-1");
        Screens.await(() -> menuTexts(activity).contains("Handbook"));
        ListView list = activity.findViewById(R.id.menu_list);
        // The position is looked up in the adapter by title, because indexes into menuTexts are
        // shifted by the badge texts. For example, "News" is entry 6 of the texts but a lower
        // adapter position.
        int news = 0;
        while (!"News".equals(activity.menuAdapter.getItem(news).menu.getTitle())) {
            news++;
        }
        // getChildAt counts attached rows, so it matches the adapter position only while the list
        // is scrolled to its top.
        list.performItemClick(list.getChildAt(news), news, news);
        // Robolectric records the started intent instead of launching it, so the test builds
        // AppContentActivity from that intent itself.
        android.content.Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppContentActivity.class.getName(), opened.getComponent().getClassName());
        AppContentActivity screen = Robolectric.buildActivity(AppContentActivity.class, opened).setup().get();
        // The content list fragment is added only after the menu's data loads, so its presence is
        // polled for rather than checked once.
        Screens.await(() -> screen.getSupportFragmentManager().getFragments().stream()
                .anyMatch(fragment -> fragment instanceof ContentListFragment));
    }

    /** Chooses the item of the dashboard's settings menu; returns the screen it starts. */
    private static Intent choose(DashboardActivity activity, int item) {
        // A MenuBuilder gives onCreateOptionsMenu a menu to inflate into without a toolbar, so
        // that findItem can resolve the item id passed in.
        Menu menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.findItem(item));
        // peek leaves the intent in place, so that getNextStartedActivity can take it on the next
        // line.
        Screens.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Fragment shownIn(Intent opened) {
        AppContentActivity screen = Robolectric.buildActivity(AppContentActivity.class, opened).setup().get();
        // Waits until the container holds a fragment, because the screen may add it after setup
        // returns.
        Screens.await(() -> screen.getSupportFragmentManager().findFragmentById(IdRes.framelayout_fragment_container) != null);
        return screen.getSupportFragmentManager().findFragmentById(IdRes.framelayout_fragment_container);
    }

    @Test
    public void theSettingsMenuOpensTheNotificationSettings() {
        DashboardActivity activity = launch(backend.baseUrl(), "token-1");
        // The cast throws ClassCastException if the settings item opens any other fragment, which
        // fails the test with the wrong screen named.
        NotificationConfigurationFragment settings = (NotificationConfigurationFragment) shownIn(choose(activity, R.id.action_configure_notification));
        // The main layout turns visible only after the settings have loaded, so the switch is read
        // after that.
        Screens.await(() -> settings.mainLayout.getVisibility() == View.VISIBLE);
        assertTrue(settings.generalSwitch.isChecked());
    }

    @Test
    public void aboutOpensOnTheHubsPublicPage() {
        DashboardActivity activity = launch(backend.baseUrl(), "token-1");
        AboutFragment about = (AboutFragment) shownIn(choose(activity, R.id.action_about));
        assertEquals("support@intranet.example", about.supportEmailView.getText().toString());
    }

    @Test
    public void newsOpensTheHubsPublicNews() {
        DashboardActivity activity = launch(backend.baseUrl(), "token-1");
        View news = shownIn(choose(activity, R.id.action_news)).getView();
        // The first item is awaited and the second only asserted, since both arrive in the same
        // answer.
        Screens.await(() -> Screens.texts(news).contains("News 1"));
        assertTrue(Screens.texts(news).contains("News 2"));
    }

    private static void storeMenuLayout() {
        // The quotes are swapped so the JSON can be written without escapes. The one menu, titled
        // "Saved menu" with badgeCount 2, shows as the texts "Saved menu", "2".
        HENetworkApp.getAppContext().getSharedPreferences(Analytics.PREFS, Context.MODE_PRIVATE).edit()
                .putString("app_dynamic_menu", "[{'id':7,'title':'Saved menu','badgeCount':2}]".replace('\'', '"')).commit();
    }

    @Test
    public void aRejectedSignInShowsTheStoredMenu() {
        // The stored layout is written before the launch, so it is there when the rejected sign-in
        // makes the dashboard fall back to it.
        storeMenuLayout();
        DashboardActivity activity = launch(backend.baseUrl(), "stale-token");
        Screens.await(() -> !menuTexts(activity).isEmpty());
        assertEquals(Arrays.asList("Saved menu", "2"), menuTexts(activity));
        // A rejected token posts an ErrorEvent to the general errors, but the stored menu is still
        // shown and the progress bar is still hidden.
        assertTrue(activity.getDashboardViewModel().observeGeneralErrors().getValue() instanceof ErrorEvent);
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void offlineTheStoredMenuAndTheCachedFirstFeedPageAreShown() throws Exception {
        storeMenuLayout();
        Context context = HENetworkApp.getAppContext();
        CacheTabsModel cache = new CacheTabsModel();
        // The cache row holds Base64 of a JSON list with one feed of feedType 9, whose interaction
        // is titled "Cached survey"; the first cached item is expected to carry that title.
        cache.feedCache = Base64.encodeToString("[{'feedType':9,'interaction':{'id':5,'title':'Cached survey'}}]"
                .replace('\'', '"').getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
        AppDatabase.getInstance(context).cacheTabsDao().insert(cache);
        // With no active network the app sees no connection. The base URL of port 1 on the
        // loopback address makes any request that is still sent fail as well.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        DashboardActivity activity = launch("http://127.0.0.1:1/", "token-1");
        Screens.await(() -> !menuTexts(activity).isEmpty());
        assertEquals(Arrays.asList("Saved menu", "2"), menuTexts(activity));
        // Unlike a rejected sign-in, being offline leaves the general errors empty.
        assertNull(activity.getDashboardViewModel().observeGeneralErrors().getValue());

        DashboardViewModel viewModel = activity.getDashboardViewModel();
        // Page 0 is the one that is served from the cache here.
        viewModel.loadFeeds(page(0));
        Screens.await(() -> viewModel.feedList.getValue() != null);
        assertEquals("Cached survey", viewModel.feedList.getValue().get(0).getInteraction().getTitle());
        assertNull(viewModel.feedErrors.getValue());
    }

    @Test
    public void theFeedPagesThroughTheHomeFeed() throws Exception {
        DashboardViewModel viewModel = launch(backend.baseUrl(), "token-1").getDashboardViewModel();
        viewModel.loadFeeds(page(0));
        Screens.await(() -> viewModel.feedList.getValue() != null);
        // The first page holds five items, with the feed types 8, 0, 9, 8, 0 and the ids 100 to
        // 204 in the order the hub sends them.
        assertEquals(5, viewModel.feedList.getValue().size());
        assertEquals(Arrays.asList(8, 0, 9, 8, 0), feedTypes(viewModel));
        assertTrue(viewModel.hasNextPage());
        assertEquals("Post 1", viewModel.getLastTitle());
        assertEquals(Arrays.asList(100, 201, 302, 103, 204), viewModel.getFeedIds());

        viewModel.loadFeeds(page(2));
        // feedList is already non-null from the first page, so the wait is on the size. The size
        // of 2 shows that each load replaces the list instead of appending to it.
        Screens.await(() -> viewModel.feedList.getValue().size() == 2);
        assertEquals(Arrays.asList(0, 9), feedTypes(viewModel));
        assertFalse(viewModel.hasNextPage());
        // After the last page (hasNextPage false), getLastId reports 100.
        assertEquals(100, viewModel.getLastId());
    }

    private static List<Integer> feedTypes(DashboardViewModel viewModel) {
        // Reads only the page most recently set on feedList.
        Integer[] types = viewModel.feedList.getValue().stream().map(feed -> feed.getFeedType()).toArray(Integer[]::new);
        return Arrays.asList(types);
    }

    /** The texts of the home tab; a post's text ends in a space. */
    private static List<String> homeTexts(DashboardActivity activity) {
        // Trimming removes the trailing space of a post's text, so that "Post 1" compares equal.
        return Screens.texts(activity.findViewById(R.id.home_tab)).stream().map(String::trim).collect(Collectors.toList());
    }

    /** Opens the home tab and waits for its feed, featured items and milestones to have loaded. */
    private static DashboardActivity openHome(DashboardActivity activity) {
        activity.findViewById(R.id.home_tab_button).performClick();
        // All three conditions are waited for together, because the featured items, the milestones
        // and the feed each load on their own, and the spinner hides only when loading ends.
        Screens.await(() -> Screens.texts(activity.featuredView).contains("Article 2")
                && homeTexts(activity).containsAll(Arrays.asList("birthday", "Post 1"))
                && activity.findViewById(R.id.home_progress).getVisibility() == View.GONE);
        return activity;
    }

    @Test
    public void theHomeTabShowsFeaturedItemsMilestonesAndTheFeedPageByPage() {
        DashboardActivity activity = openHome(launch(backend.baseUrl(), "token-1"));
        assertEquals(Arrays.asList("birthday", "anniversary"), Screens.texts(activity.findViewById(R.id.home_milestones)));
        // Each pass scrolls far down and then idles the looper, so that the next page is requested
        // and bound. The loop stops once the twelfth survey is shown, at which point all 12 items
        // are held.
        Screens.await(() -> {
            activity.feedListView.scrollBy(0, 10000);
            return homeTexts(activity).contains("Survey 12");
        });
        assertEquals(12, activity.feed.size());

        ((ViewGroup) activity.featuredView.getChildAt(1)).getChildAt(0).performClick();
        assertTrue(shownIn(shadowOf(activity).getNextStartedActivity()) instanceof RecognitionFragment);
    }

    @Test
    public void theHomeFeedAndFeaturedItemsShowOfflineAtTheNextStart() {
        // The online run fills the cache that the offline start below reads from.
        openHome(launch(backend.baseUrl(), "token-1"));
        Context context = HENetworkApp.getAppContext();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        DashboardActivity offline = launch("http://127.0.0.1:1/", "token-1");
        offline.findViewById(R.id.home_tab_button).performClick();
        Screens.await(() -> Screens.texts(offline.featuredView).contains("Article 2") && homeTexts(offline).contains("Post 1"));
        // Only the first page, 5 items, was cached, so the offline feed holds 5 and not the 12
        // that scrolling could reach online.
        assertEquals(5, offline.feed.size());
    }

    @Test
    public void theHomeMenuOpensTheSocialFeed() {
        DashboardActivity activity = launch(backend.baseUrl(), "token-1");
        // The click is made only once Analytics.getAppHub returns a hub as well as the Home menu
        // being shown.
        Screens.await(() -> menuTexts(activity).contains("Home") && Analytics.getAppHub(activity) != null);
        ListView list = activity.findViewById(R.id.menu_list);
        // Home is the first row of the menu.
        list.performItemClick(list.getChildAt(0), 0, 0);
        AppContentActivity screen = Robolectric.buildActivity(AppContentActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        Screens.await(() -> screen.getSupportFragmentManager().getFragments().stream()
                .anyMatch(fragment -> fragment instanceof SocialFeedFragment));
        SocialFeedFragment home = (SocialFeedFragment) screen.getSupportFragmentManager().findFragmentById(IdRes.framelayout_fragment_container);
        Screens.await(() -> {
            // Posts are bound only when their rows are laid out, so the feed is scrolled step by
            // step until a row with a hashtag is attached.
            home.feedRecyclerView.scrollBy(0, 1000);
            return hashtagIn(home) != null;
        });

        // A #hashtag of a post opens its feed over the Home feed; Back returns to the Home feed.
        hashtagIn(home).onClick(home.feedRecyclerView);
        Screens.await(() -> screen.getSupportFragmentManager().findFragmentById(IdRes.framelayout_fragment_container) != home);
        screen.onBackPressed();
        // Back pops the hashtag feed, brings the very same Home fragment back, and leaves the
        // screen running.
        Screens.await(() -> screen.getSupportFragmentManager().findFragmentById(IdRes.framelayout_fragment_container) == home);
        assertFalse(screen.isFinishing());
    }

    /** The first #hashtag among the posts the feed shows, or null. */
    private static HashtagSpan hashtagIn(SocialFeedFragment feed) {
        // Only rows that are currently attached are searched, so a hashtag further down is found
        // once scrolling binds its row.
        for (int i = 0; i < feed.feedRecyclerView.getChildCount(); i++) {
            if (feed.feedRecyclerView.getChildAt(i) instanceof SocialFeedView) {
                // The post text is taken from the first child of postText; the cast assumes that
                // view holds a Spanned text.
                Spanned text = (Spanned) ((TextView) ((SocialFeedView) feed.feedRecyclerView.getChildAt(i)).postText.getChildAt(0)).getText();
                HashtagSpan[] hashtags = text.getSpans(0, text.length(), HashtagSpan.class);
                if (hashtags.length > 0) {
                    return hashtags[0];
                }
            }
        }
        return null;
    }

    @Test
    public void theBadgesAreAskedForAgainWhenTheDashboardComesBack() {
        Screens.signIn(backend.baseUrl(), "token-1");
        ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        // "3" is the badge the backend reports before the change, and "5" is the one it reports
        // after setBadge(4, 5).
        Screens.await(() -> menuTexts(controller.get()).contains("3"));
        backend.setBadge(4, 5);
        try {
            // Pausing and resuming the same instance, not relaunching it, checks that resuming
            // alone requests the badges again.
            controller.pause().resume();
            Screens.await(() -> menuTexts(controller.get()).contains("5"));
        } finally {
            // The backend is shared by the class, so the earlier badge is restored even if the
            // wait fails.
            backend.setBadge(4, 3);
        }
    }

    @Test
    public void tappingTheChannelMenuListsItsChannels() {
        DashboardActivity activity = launch(backend.baseUrl(), "token-1");
        Screens.await(() -> menuTexts(activity).contains("Channels"));
        ListView list = activity.findViewById(R.id.menu_list);
        // Row 1 is Channels, because Home sits at row 0 and its badge is not a row of its own.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Screens.await(() -> menuTexts(activity).contains("Engineering"));
        List<String> texts = menuTexts(activity);
        // The channels open inline under their menu: entries 2 to 4 come after "Home", "1" and are
        // "Channels" and then its channels.
        assertEquals(Arrays.asList("Channels", "General", "Engineering"), texts.subList(2, 5));
        assertTrue(Analytics.getChannelCache(activity).get(2).contains("Engineering"));
    }

    @Test
    public void pollingReportsPostsNewerThanTheLastOneSeen() {
        DashboardViewModel viewModel = launch(backend.baseUrl(), "token-1").getDashboardViewModel();
        PollRequestSocialFeed seen = new PollRequestSocialFeed();
        // Only posts with an id above 100 count as new, so the answer's count of 3 covers those
        // posts alone.
        seen.setLastPostId(100);
        viewModel.setPollRequest(seen);
        viewModel.startPolling();
        // The poll answer and the app permissions are posted on their own, so the wait covers
        // both.
        Screens.await(() -> viewModel.getPollResponse().getValue() != null && viewModel.getAppPermissions().getValue() != null);
        assertTrue(viewModel.getPollResponse().getValue().getSocialFeed().hasNewPosts());
        assertEquals(3, viewModel.getPollResponse().getValue().getSocialFeed().getCount());
        assertTrue(viewModel.getAppPermissions().getValue().getSearch() != null);
        // onCleared is called directly because the activity is never destroyed in this test, so
        // nothing else would clear the view model.
        viewModel.onCleared();
    }
}
