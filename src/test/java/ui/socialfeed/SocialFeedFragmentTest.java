/*
 * Runs the dashboard's social tab against a stub hub that is started and signed into afresh for
 * every test. It follows the feed, its channels, sorting, posts and the screens a card opens.
 * Helpers build the dashboard, open the tab and wait for it to settle; shown and texts read what
 * is visibly on screen, while await and tap advance the main looper and give background network
 * calls real time to finish. Tests change the network state through the shadowed
 * ConnectivityManager, write posts straight through the API client as another device would, and
 * send the local broadcasts other screens send, then wait until the cards reflect the change.
 */
package ui.socialfeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybenex.R;
import com.cybenex.app.model.CacheTabsModel;
import com.cybenex.base.HENetworkApp;
import com.cybenex.base.model.SocialChannelModel;
import com.cybenex.base.model.UserData;
import com.cybenex.dashboard.activities.AppContentActivity;
import com.cybenex.dashboard.activities.DashboardActivity;
import com.cybenex.dashboard.newmodels.Sort;
import com.cybenex.network.LoadState;
import com.cybenex.network.NetworkManager;
import com.cybenex.room.AppDatabase;
import com.cybenex.socialfeed.activities.PostFeedActivityNew;
import com.cybenex.socialfeed.models.socialfeeddetails.HashtagSpan;
import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;
import com.cybenex.socialfeed.newmodels.PostFeedRequestModel;
import com.cybenex.socialfeed.view.SocialFeedView;
import com.cybenex.util.AppUtils;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import analytics.Analytics;
import app.resources3.IdRes;
import api.HubApiClient;
import app.resources3.FeatureFlags;
import api.HubApiKeys;
import backend.HubBackend;
import cache.CacheFlags;
import sortfilter.SortFilterDialog;

/**
 * The social tab inside the dashboard against the stub hub, whose feed (newest first) starts
 * "Coffee machine fixed", "This month's book: Dune", "Welcome our new hires" ... over two pages.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialFeedFragmentTest {
    /**
     * A new hub for each test, so posts written or deleted in one test are gone in the next.
     */
    private HubBackend backend;
    private ActivityController<DashboardActivity> controller;
    private DashboardActivity activity;
    private SocialFeedFragment tab;

    @Before
    public void startHub() throws Exception {
        backend = HubBackend.start("token-1");
        signIn("token-1");
        // The flag is static, so it is set back for each test; a test that ran from cache does not
        // carry it over.
        CacheFlags.loadedFromCache = false;
    }

    @After
    public void stopHub() {
        backend.stop();
    }

    private void signIn(String token) {
        signIn(token, 1, "Ada", "Lovelace");
    }

    /**
     * Stores the hub address, token, user id and names in the prefs, synchronously through commit,
     * then resets the client; tests sign in again this way whenever they switch token or user.
     */
    private void signIn(String token, int user, String firstName, String lastName) {
        HENetworkApp.getAppContext().getSharedPreferences(Analytics.PREFS, Context.MODE_PRIVATE).edit()
                .putString(NetworkManager.BASE_URL, backend.baseUrl()).putString(HubApiKeys.ACCESS_TOKEN, token)
                .putInt("user_id", user).putString("first_name", firstName).putString("last_name", lastName).commit();
        HubApiClient.resetInstance();
    }

    /** The dashboard with its social tab opened, at once or once the user's permissions came. */
    private void addTab(boolean withPermissions) {
        // setup takes the dashboard through create, start and resume before the tab is opened.
        controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        activity = controller.get();
        if (withPermissions) {
            // Waits until the view model holds the permissions before the tab opens; passing false
            // opens it before they are known, as the stale-token and coach mark tests do.
            await(() -> activity.getDashboardViewModel().getAppPermissions().getValue() != null);
        }
        activity.findViewById(R.id.social_tab_button).performClick();
        // Executing the pending transaction attaches the tab fragment at once, so socialTab is set
        // when it is read.
        activity.getSupportFragmentManager().executePendingTransactions();
        tab = activity.socialTab;
    }

    /** The tab showing its feed and its channels, with no page still loading. */
    private void open() {
        addTab(true);
        // The first cards and the channel chooser row must show, then no page may still be
        // loading, so a test's next scroll or pick does not overlap the first load.
        await(() -> !shown().isEmpty() && tab.selectionLayout.getVisibility() == View.VISIBLE);
        await(() -> tab.viewModel.getLoadState().getValue() != LoadState.LOADING);
    }

    private SocialFeedView card(int index) {
        // The index counts children of the list on screen, not adapter positions; a child that is
        // not a card, such as the loading row, fails the cast.
        return (SocialFeedView) tab.feedRecyclerView.getChildAt(index);
    }

    /** The post texts of the cards on screen, top to bottom. */
    private List<String> shown() {
        List<String> texts = new ArrayList<>();
        RecyclerView list = tab.feedRecyclerView;
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            // Skipping other children keeps the loading row out of the result.
            if (list.getChildAt(i) instanceof SocialFeedView) {
                // A card's post text is the first child of postText; the second child is the
                // translation toggle the tests tap.
                texts.add(((TextView) card(i).postText.getChildAt(0)).getText().toString().trim());
            }
        }
        return texts;
    }

    /** The texts of the visible text views under view. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Only visible views are read, and a hidden group is skipped with all its children, so the
        // result is what a user sees, in layout order.
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view.getVisibility() == View.VISIBLE && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static void await(BooleanSupplier done) {
        // Ten seconds of real time before the wait fails with this message.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("the app did not get there in time", System.currentTimeMillis() < end);
            // Each round moves the main looper's clock by 50 ms so posted and delayed work runs,
            // then sleeps 20 ms so network threads can answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Once the condition holds, a further 700 ms lets follow-up work and animations settle
        // before the assertions run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    private static void tap(View view) {
        view.performClick();
        // The 700 ms lets the click's delayed work, such as dialogs and fragment changes,
        // complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    private static String text(View view) {
        // A view that is gone or invisible reads as an empty string, so a hidden label fails an
        // equality check.
        return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : "";
    }

    private static String string(int id) {
        return HENetworkApp.getAppContext().getString(id);
    }

    /** A post a colleague writes on another device. */
    private static void write(String text) {
        PostFeedRequestModel post = new PostFeedRequestModel();
        post.setPostText(text);
        // blockingFirst waits on the calling thread, so the post is on the hub before the test
        // refreshes or opens the tab; it is written with whichever token is signed in.
        assertTrue(HubApiClient.getInstance().createSocialPost(post).blockingFirst().isSuccess());
    }

    /** Picks the entry of the open menu (a card's) that has the name. */
    private static void choose(String name) {
        // The menu is the dialog shown most recently; its adapter items are Sort entries, compared
        // by name.
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int i = 0; i < menu.getListView().getAdapter().getCount(); i++) {
            if (name.equals(((Sort) menu.getListView().getAdapter().getItem(i)).getName())) {
                // There is no break, so every entry with the name is clicked, and the looper is
                // advanced after each click.
                menu.getListView().performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
            }
        }
    }

    private void chooseChannel(int row) {
        tap(tab.filterChannelLayout);
        // No wait follows the pick, so callers await its result.
        tab.channelDialog.listView.performItemClick(null, row, row);
    }

    private Fragment screenOnTop() {
        List<Fragment> screens = activity.getSupportFragmentManager().getFragments();
        // The last fragment the manager holds is taken as the one on top; with no fragments, get
        // throws.
        return screens.get(screens.size() - 1);
    }

    /** The screen on top in the social tab's place. */
    private Fragment screenInTab() {
        // Looked up by the tab's container id, so a screen that replaced the tab there is returned
        // instead.
        return activity.getSupportFragmentManager().findFragmentById(R.id.social_tab);
    }

    private void back() {
        // Pops synchronously, so the next tap lands on the tab again.
        activity.getSupportFragmentManager().popBackStackImmediate();
    }

    @Test
    public void theFeedLoadsPageByPageAndRefreshes() {
        open();
        assertEquals(Arrays.asList("Coffee machine fixed", "This month's book: Dune"), shown().subList(0, 2));
        // A first page of five posts plus one loading row gives six items.
        assertEquals("five posts and the row of the page still to come", 6, tab.feedAdapter.getItemCount());
        tab.feedRecyclerView.scrollToPosition(5);
        // Scrolling to the loading row fetches the second page, bringing the list to eight posts.
        await(() -> tab.feedList.size() == 8);
        tab.feedRecyclerView.scrollToPosition(7);
        await(() -> shown().contains("Morning Alan Turing! Plans in #team, see docs"));
        // Eight posts and no loading row means the hub has no further page.
        assertEquals("the last page brings no loading row", 8, tab.feedAdapter.getItemCount());

        write("Parking is free today");
        tab.onRefresh();
        await(() -> shown().get(0).equals("Parking is free today"));
        // The refresh starts again from the first page, so the count is back to five posts and a
        // loading row.
        assertEquals(6, tab.feedAdapter.getItemCount());
    }

    @Test
    public void anEmptyTabLoadsAgainWhenItComesBack() {
        signIn("stale-token");
        // Permissions are not awaited, since the stale token gets no answer.
        addTab(false);
        // Both the feed and its channels are refused before the user signs in again.
        await(() -> ShadowToast.shownToastCount() == 2 && string(R.string.session_expired).equals(ShadowToast.getTextOfLatestToast()));
        // The refused token is removed from the stored prefs.
        assertNull(Analytics.getString(activity, HubApiKeys.ACCESS_TOKEN));
        assertTrue(shown().isEmpty());
        signIn("token-1");
        // Pausing and resuming the same dashboard makes the empty tab load again, now with the
        // valid token.
        controller.pause().resume();
        await(() -> !shown().isEmpty());
        assertEquals("Coffee machine fixed", shown().get(0));
    }

    @Test
    public void offlineTheTabShowsWhatItCachedOnline() {
        open();
        ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // A null active network is how these tests go offline.
        shadowOf(network).setActiveNetworkInfo(null);
        tab.feedRecyclerView.scrollToPosition(5);
        // Offline, the next page is not fetched and the page number stays at 1.
        await(() -> tab.viewModel.getPage() == 1);
        assertEquals("each post of the first page once, and no more to come", 5, tab.feedAdapter.getItemCount());
        shadowOf(network).setActiveNetworkInfo(online);
        // Back online, the Book club channel loads once, so its feed is fetched.
        chooseChannel(2);
        await(() -> shown().equals(Collections.singletonList("This month's book: Dune")));
        shadowOf(network).setActiveNetworkInfo(null);
        // open builds a new dashboard while offline, so what appears comes from the cache.
        open();
        assertEquals("Book club's page stays out of the whole feed's slot",
                Arrays.asList("Coffee machine fixed", "This month's book: Dune"), shown().subList(0, 2));
        assertEquals(string(R.string.showing_cached_data), ShadowToast.getTextOfLatestToast());
        assertEquals("the cached channels offer the chooser", View.VISIBLE, tab.filterChannelLayout.getVisibility());
        chooseChannel(2);
        assertEquals("Book club was never cached", string(R.string.connection_issue), ShadowToast.getTextOfLatestToast());
        // The refused channel leaves the whole feed in place.
        assertEquals("Coffee machine fixed", shown().get(0));
    }

    @Test
    public void aChannelIsChosenDescribedAndCleared() {
        open();
        tap(tab.filterChannelLayout);
        // The chooser lists three channels; the one the user has not joined shows the join label
        // after its name.
        assertEquals(Arrays.asList("Announcements", "Engineering · " + string(R.string.join), "Book club"), texts(tab.channelDialog.listView));
        tab.channelDialog.listView.performItemClick(null, 0, 0);
        await(() -> shown().get(0).equals("Town hall on Friday"));
        assertEquals("its two posts, the last page", 2, tab.feedAdapter.getItemCount());
        assertEquals("Announcements", text(tab.socialChannelTitle));
        // The description arrives after the feed, hence the wait.
        await(() -> text(tab.rootView.findViewById(R.id.tvDescription)).equals("News from the company"));
        assertEquals("Announcements", text(tab.rootView.findViewById(R.id.tvTitle)));
        // Tapping the details hides them; choosing another channel shows them again.
        tap(tab.channelDetailsLayout);
        assertEquals(View.GONE, tab.channelDetailsLayout.getVisibility());
        chooseChannel(2);
        await(() -> tab.channelDetailsLayout.getVisibility() == View.VISIBLE);
        assertEquals("Book club", text(tab.rootView.findViewById(R.id.tvTitle)));

        // Close goes back to the whole feed.
        tap(tab.closeButton);
        await(() -> shown().get(0).equals("Coffee machine fixed"));
        // The tab cache keeps the whole feed and the last channel's feed in separate fields, each
        // stored encoded.
        CacheTabsModel cache = AppDatabase.getInstance(activity).cacheTabsDao().getCache();
        assertTrue("the whole feed is cached as such", AppUtils.decode(cache.socialFeedData).contains("Coffee machine fixed"));
        assertTrue(AppUtils.decode(cache.secondaryFeedData).contains("Town hall on Friday"));
    }

    @Test
    public void privateChannelsAreJoinedAndLeftAndOthersSubscribedTo() {
        open();
        // A private channel whose membership the hub leaves out is offered to join, with no feed.
        tab.switchChannel(1, new Gson().fromJson("{'id':110,'name':'Engineering','isPrivate':true}", SocialChannelModel.class));
        // A plain idle is enough, because only the layout's visibility is checked next.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, tab.centreChannelLayout.getVisibility());
        assertTrue(shown().isEmpty());
        // Choosing Engineering from the chooser loads its feed.
        chooseChannel(1);
        await(() -> shown().equals(Collections.singletonList("Build pipeline is green again")));
        await(() -> string(R.string.leave_channel).equals(text(tab.leaveAcceptText)));
        // Leaving brings back the centre join layout, titled with the channel's name.
        tap(tab.leaveAcceptText);
        await(() -> tab.centreChannelLayout.getVisibility() == View.VISIBLE);
        assertEquals("Engineering", text(tab.centreChannelTitle));
        tap(tab.centreJoinButton);
        // Joining hides the layout again, and the leave action returns.
        await(() -> tab.centreChannelLayout.getVisibility() == View.GONE && !text(tab.leaveAcceptText).isEmpty());

        chooseChannel(2);
        // Book club offers a subscription rather than a join.
        await(() -> text(tab.channelActionText).equals(string(R.string.subscribe)));
        tap(tab.channelActionText);
        await(() -> string(R.string.channel_subscribe).equals(ShadowToast.getTextOfLatestToast()));
        // After subscribing, the post button is shown.
        assertEquals(View.VISIBLE, tab.postButton.getVisibility());
    }

    @Test
    public void theSortDialogReordersTheFeed() {
        open();
        // The feed starts sorted by the first sort.
        assertEquals("Latest", text(tab.sortText));
        tap(tab.sortText);
        SortFilterDialog dialog = (SortFilterDialog) activity.getSupportFragmentManager().findFragmentByTag(SortFilterDialog.class.getName());
        // The dialog's list is found by its view id inside the shown dialog's view.
        RecyclerView sorts = dialog.getView().findViewById(app.resources3.IdRes.rvFilter);
        assertEquals(Arrays.asList("Latest", "Top", "Popular"), texts(sorts));
        // While online, a sort pick applies at once.
        tap(sorts.getChildAt(2));
        await(() -> shown().get(0).equals("New office opens in May"));
        assertEquals("Popular", text(tab.sortText));

        // A pick made offline is refused; Submit applies it once the network is back.
        ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        tap(sorts.getChildAt(1));
        // Offline, the label keeps the previous sort.
        assertEquals("Popular", text(tab.sortText));
        shadowOf(network).setActiveNetworkInfo(online);
        // Submit applies the pending Top sort once the network is back.
        tap(dialog.submitButton);
        await(() -> shown().get(0).equals("Morning Alan Turing! Plans in #team, see docs"));
        assertEquals("Top", text(tab.sortText));
    }

    @Test
    public void aPostIsWrittenAndEdited() {
        // A second user is added to the hub's chat so that its token can sign in.
        backend.chat().addUser("token-2", 2);
        signIn("token-2", 2, "Alan", "Turing");
        open();
        tap(tab.postButton);
        // Robolectric records started activities instead of launching them. The test therefore
        // builds the writer from the recorded intent and later hands its result back with
        // receiveResult.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        PostFeedActivityNew writer = Robolectric.buildActivity(PostFeedActivityNew.class, request).setup().get();
        writer.postText.setText("Parking is free today");
        tap(writer.postButton);
        await(writer::isFinishing);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, shadowOf(writer).getResultIntent());
        await(() -> shown().get(0).equals("Parking is free today"));
        // The card's second text child toggles between the translation and the original.
        assertEquals("See translation", text(card(0).postText.getChildAt(1)));
        tap(card(0).postText.getChildAt(1));
        await(() -> shown().get(0).equals("[en] Parking is free today"));
        assertEquals("See original", text(card(0).postText.getChildAt(1)));
        tap(card(0).postText.getChildAt(1));
        assertEquals("Parking is free today", shown().get(0));
        // The header shows the name of the second user, who is the one signed in.
        assertEquals("Alan Turing", text(card(0).userNameHeader));

        tap(card(0).menuIcon);
        // Edit in the card's menu opens the same writer with the post's text filled in.
        choose(string(R.string.edit));
        request = shadowOf(activity).getNextStartedActivityForResult().intent;
        PostFeedActivityNew editor = Robolectric.buildActivity(PostFeedActivityNew.class, request).setup().get();
        assertEquals("Parking is free today", editor.postText.getText().toString());
        editor.postText.setText("Parking is free all week");
        tap(editor.postButton);
        await(editor::isFinishing);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        await(() -> shown().get(0).equals("Parking is free all week"));
    }

    @Test
    public void aPostEditedFromTheHomeMenuChangesInTheTab() {
        open();
        // The home menu offers the social entry only once the feature flag is on.
        await(() -> FeatureFlags.isSocialEnabled(activity));
        tap(activity.findViewById(R.id.menus_tab_button));
        ListView menus = activity.findViewById(R.id.menu_list);
        await(() -> menus.getChildCount() > 0);
        menus.performItemClick(menus.getChildAt(0), 0, 0);
        // The first menu item starts a content activity, built here from its recorded intent,
        // which hosts its own feed fragment.
        AppContentActivity home = Robolectric.buildActivity(AppContentActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        SocialFeedFragment homeFeed = (SocialFeedFragment) home.getSupportFragmentManager().findFragmentById(IdRes.framelayout_fragment_container);
        await(() -> homeFeed.feedRecyclerView.getChildAt(0) instanceof SocialFeedView);
        tap(((SocialFeedView) homeFeed.feedRecyclerView.getChildAt(0)).menuIcon);
        choose(string(R.string.edit));
        // No result is handed back to the dashboard, so the tab must show the edit on its own when
        // it is opened again.
        Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
        PostFeedActivityNew editor = Robolectric.buildActivity(PostFeedActivityNew.class, request).setup().get();
        editor.postText.setText("Coffee machine fixed for good");
        tap(editor.postButton);
        await(editor::isFinishing);
        tap(activity.findViewById(R.id.social_tab_button));
        await(() -> shown().get(0).equals("Coffee machine fixed for good"));
    }

    @Test
    public void aBookmarkedPostShowsItOnItsCard() {
        open();
        tap(card(0).bookmarkIcon);
        // The bookmark icon is checked by the drawable resource it was created from.
        await(() -> shadowOf(card(0).bookmarkIcon.getDrawable()).getCreatedFromResId() == R.drawable.ic_bookmarked);
        assertTrue(tab.feedList.get(0).isBookmarked());
    }

    @Test
    public void aPostOpensItsDetailsAuthorChannelAndShareAndTheToolbarSearches() {
        open();
        tap(card(0).postText.getChildAt(0));
        // Each opened screen is checked by its visible texts and then popped, so the next tap
        // reaches the tab's cards.
        assertEquals(Collections.singletonList("Coffee machine fixed"), texts(screenOnTop().getView()));
        back();
        tap(card(0).profileImage);
        assertEquals(Collections.singletonList("1"), texts(screenOnTop().getView()));
        back();
        tap(card(1).channelLayout);
        assertEquals(Collections.singletonList("Book club"), texts(screenOnTop().getView()));
        back();
        tap(card(0).shareLayout);
        // Sharing starts a chooser, whose wrapped intent carries the post's link as its text.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://demo.hub.example/p/158",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        // Search from the toolbar opens the search screen with the tab id argument 1.
        tab.toolbar.getMenu().performIdentifierAction(R.id.action_search, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertTrue(screenOnTop() instanceof screens.SearchFragment);
        assertEquals(1, screenOnTop().requireArguments().getInt("extra_tab_id"));
    }

    @Test
    public void aHashtagOpensItsFeedOverTheTabAndBackReturnsToTheTab() {
        // Written before the tab opens, so the hashtag post is the first card.
        write("Lunch and learn in #design");
        open();
        Spanned post = (Spanned) ((TextView) card(0).postText.getChildAt(0)).getText();
        // Clicking the span itself is what opens the hashtag feed.
        post.getSpans(0, post.length(), HashtagSpan.class)[0].onClick(card(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        // The hashtag feed takes the tab's place in its container.
        assertEquals(Collections.singletonList("#design"), texts(screenInTab().getView()));
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Back returns the same tab instance, visible again.
        assertEquals(tab, screenInTab());
        assertTrue(tab.isVisible());
    }

    @Test
    public void scrollingDownReportsWhatWasSeenAndOffersTheWayBackToTheTop() {
        open();
        tab.feedRecyclerView.scrollBy(0, 600);
        // Scrolling 600 pixels makes cards count as seen, which the hub records as view
        // activities.
        await(() -> backend.activities().size() > 0);
        assertEquals("view", backend.activities().get(0).getAsJsonObject().get("activity").getAsString());
        assertEquals(View.VISIBLE, tab.scrollTopButton.getVisibility());
        tap(tab.scrollTopButton);
        // The scroll-top button scrolls back until the first item is visible.
        await(() -> tab.layoutManager.findFirstVisibleItemPosition() == 0);
        assertEquals("Coffee machine fixed", shown().get(0));

        // A refresh brings a new first page, which is reported again as it is seen.
        write("Parking is free today");
        tab.onRefresh();
        await(() -> shown().get(0).equals("Parking is free today"));
        // Taken after the refresh, so only reports of the new page satisfy the next wait.
        int reported = backend.activities().size();
        tab.feedRecyclerView.scrollBy(0, 600);
        await(() -> backend.activities().size() > reported);
    }

    @Test
    public void newPostsFromThePollShowTheBannerAndTheTabBadge() {
        open();
        tap(activity.findViewById(R.id.menus_tab_button));
        // On the menus tab, the social tab's root view is gone.
        assertEquals(View.GONE, tab.rootView.getVisibility());
        write("Parking is free today");
        // Polling is started by hand so that it finds the post written on the hub.
        activity.getDashboardViewModel().startPolling();
        View badge = activity.findViewById(R.id.social_tab_badge);
        // The badge on the tab button appears while the user is elsewhere.
        await(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.menu_list).getVisibility());
        tap(activity.findViewById(R.id.social_tab_button));
        assertEquals("New posts", text(tab.newPostsText));
        // Tapping the banner loads the new posts and hides both the banner and the badge.
        tap(tab.newItemsLayout);
        await(() -> shown().get(0).equals("Parking is free today"));
        assertEquals(View.GONE, tab.newItemsLayout.getVisibility());
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void cardsAndOtherScreensKeepTheListInStep() {
        open();
        tap(card(0).menuIcon);
        choose(string(R.string.delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> shown().get(0).equals("This month's book: Dune"));

        // The post's screen tells of its new text; the delete just done must not hold it back.
        PostFeedRequestModel edit = new PostFeedRequestModel();
        edit.setPostText("Dune, part two");
        // Post 157, now first on screen, is edited on the hub, and the returned model is broadcast
        // as the post's own screen would.
        SocialFeedDataModel edited = HubApiClient.getInstance().updateSocialPost(157, edit).blockingFirst().getData();
        LocalBroadcastManager screens = LocalBroadcastManager.getInstance(activity);
        screens.sendBroadcast(new Intent("social_feed_object_update_action").putExtra("extra_social_feed_action", 1)
                .putExtra("extra_social_feed_id", 157).putExtra("extra_social_feed", edited));
        await(() -> shown().get(0).equals("Dune, part two"));

        // A comment update broadcast for the same post sets its comment count.
        screens.sendBroadcast(new Intent("action_comment_update").putExtra("extra_content_id", 157)
                .putExtra("extra_comment_count", 4).putParcelableArrayListExtra("extra_comment_list", new ArrayList<>()));
        await(() -> text(card(0).commentsCount).equals("4 comments"));
    }

    @Test
    public void theToolbarFollowsThePermissionsTheThemeAndTheProfile() {
        open();
        assertTrue(tab.toolbar.getMenu().findItem(R.id.action_search).isVisible());
        // The navigation description carries the signed-in user's full name from the prefs.
        assertEquals("Ada Lovelace", tab.toolbar.getNavigationContentDescription());
        UserData me = new UserData();
        me.setFirstName("Ada");
        me.setLastName("King");
        // A user edit broadcast changes the description to the new name.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("extra_user_edit_action")
                .putExtra("extra_user_edit_action", 108).putExtra("extra_user", me));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Ada King", tab.toolbar.getNavigationContentDescription());

        // The colour is cleared first, so the assertion shows that onThemeChanged sets it again.
        tab.postButton.setTextColor(0);
        tab.onThemeChanged();
        assertEquals(theme.ButtonStyler.getButtonTextColor(activity), tab.postButton.getCurrentTextColor());
    }

    /** The menus tab opened and then the social tab again. */
    private void leaveAndReturn() {
        // Switching away and back leaves the tab open; executing the pending transactions attaches
        // it at once.
        activity.findViewById(R.id.menus_tab_button).performClick();
        activity.findViewById(R.id.social_tab_button).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
    }

    @Test
    public void theFilterCoachMarkShowsOnce() {
        // The tab opens without waiting for permissions.
        addTab(false);
        leaveAndReturn();
        // The filter coach mark shows on the return to the tab.
        assertEquals(string(R.string.overlay_socialfeed_filter), text(activity.findViewById(R.id.tvOverlayDescription)));
        tap(activity.findViewById(R.id.btnSkip1));
        assertNull(activity.findViewById(R.id.tvOverlayDescription));
        leaveAndReturn();
        // Once skipped, it does not show on a later return.
        assertNull(activity.findViewById(R.id.tvOverlayDescription));
    }
}
