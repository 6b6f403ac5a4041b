/*
 * Tests how AppContentActivity routes its intent extras (a screen type, a menu id or a campaign
 * tracking id) either to a fragment in its container or to another activity, after which it
 * finishes. Each test starts its own HubBackend for "token-7" and stores a menu list in
 * preferences, so menu ids resolve without a menu request. The RxJava IO scheduler is replaced
 * with a trampoline, so hub calls run on the calling thread and one idle of the looper in open
 * settles the screen. @After undoes both the scheduler change and the backend.
 */
package com.cybenex.dashboard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cybenex.app.fragments.AppsFragment;
import com.cybenex.autolinklibrary.LinkMode;
import com.cybenex.base.HENetworkApp;
import com.cybenex.content.activities.WebViewActivity;
import com.cybenex.content.new_models.Content;
import com.cybenex.interactions.activities.AppInteractionFragment;
import com.cybenex.network.NetworkManager;
import com.cybenex.pushnotification.jsonmodels.CampaignTrackingData;
import com.cybenex.users.activities.UserListActivity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import analytics.Analytics;
import api.HubApiClient;
import api.HubApiKeys;
import app.contentlist.ContentDetailsFragment;
import app.resources3.IdRes;
import backend.HubBackend;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import ui.campaign.CampaignDetailsFragment;
import ui.files.FileListFragment;
import ui.menulist.MenuItemsFragment;
import ui.rewards.RewardListFragment;
import ui.scan.ScanActivity;
import ui.socialfeed.ChannelFeedFragment;

@RunWith(RobolectricTestRunner.class)
public class AppContentActivityTest {
    /**
     * In each menu, menuType equals id. There is one menu for each type the tests open, plus type
     * 99, which the activity does not handle. Menu 8 carries a submenu and menu 7 a feedLink.
     */
    private static final String MENUS = "[{'id':15,'title':'Kudos','menuType':15},{'id':3,'title':'Surveys','menuType':3},"
            + "{'id':13,'title':'Rewards','menuType':13},{'id':8,'title':'More','menuType':8,'subMenus':[{'id':81,'title':'Policies'}]},"
            + "{'id':6,'title':'Files','menuType':6},{'id':7,'title':'Handbook','menuType':7,'feedLink':{'url':'https://intranet.example/hb'}},"
            + "{'id':14,'title':'Scan','menuType':14},{'id':16,'title':'People','menuType':16},{'id':99,'title':'Odd','menuType':99}]";

    /**
     * A new backend for each test, unlike the class-wide one in DashboardActivityTest.
     */
    private HubBackend backend;

    @Before
    public void signIn() throws Exception {
        backend = HubBackend.start("token-7");
        HENetworkApp.getAppContext().getSharedPreferences(Analytics.PREFS, Context.MODE_PRIVATE).edit()
                .putString(NetworkManager.BASE_URL, backend.baseUrl()).putString(HubApiKeys.ACCESS_TOKEN, "token-7")
                .putString("app_dynamic_menu", MENUS.replace('\'', '"')).commit();
        HubApiClient.resetInstance();
        // Trampoline runs each IO subscription at once on the subscribing thread, so fragments
        // have their data by the time open returns.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void signOut() {
        // Resetting undoes the scheduler handler, so that later test classes get real IO threads
        // again.
        RxJavaPlugins.reset();
        backend.stop();
    }

    private static AppContentActivity open(Intent intent) {
        // setClass sets the target, so tests can pass bare intents that carry extras only.
        AppContentActivity activity = Robolectric.buildActivity(AppContentActivity.class,
                intent.setClass(HENetworkApp.getAppContext(), AppContentActivity.class)).setup().get();
        // Runs the main-thread work that is still posted after setup, such as fragment
        // transactions.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Fragment shown(AppContentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(IdRes.framelayout_fragment_container);
    }

    private static List<String> texts(Fragment fragment) {
        List<String> texts = new ArrayList<>();
        // Assumes the fragment's root is a ViewGroup whose children are all TextViews; any other
        // child throws ClassCastException.
        ViewGroup layout = (ViewGroup) fragment.getView();
        for (int i = 0; i < layout.getChildCount(); i++) {
            texts.add(((TextView) layout.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    private static Intent started(Activity activity) {
        // Takes the intent off Robolectric's queue, so each started activity can be read only
        // once; it returns null if none was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aScreenTypeOpensItsFragmentWithItsArguments() {
        Content content = new Gson().fromJson("{\"id\":5,\"title\":\"Town hall\",\"description\":\"Friday 4pm\"}", Content.class);
        // The content passed in the extra is shown as its title and then its description.
        AppContentActivity activity = open(new Intent().putExtra("type_to_open_screen", AppContentActivity.ScreenType.CONTENT_DETAILS)
                .putExtra("extra_content", content));
        assertEquals(Arrays.asList("Town hall", "Friday 4pm"), texts(shown(activity)));

        // REFER_APP needs no extra to show its fragment.
        assertTrue(shown(open(new Intent().putExtra("type_to_open_screen", AppContentActivity.ScreenType.REFER_APP))) instanceof AppsFragment);
    }

    @Test
    public void aMenuOfEachTypeOpensItsScreen() {
        // Each row holds a menu id, the fragment class it must open, and the title expected as
        // that fragment's first text.
        Object[][] screens = {{15, ChannelFeedFragment.class, "Kudos"}, {3, AppInteractionFragment.class, "Surveys"},
                {13, RewardListFragment.class, "Rewards"}, {8, MenuItemsFragment.class, "More"}};
        for (Object[] screen : screens) {
            Fragment fragment = shown(open(new Intent().putExtra("extra_menu_id", (int) screen[0])));
            assertEquals(screen[1], fragment.getClass());
            assertEquals(screen[2], texts(fragment).get(0));
        }
        // The second text of the More screen is the title of its submenu.
        assertEquals("Policies", texts(shown(open(new Intent().putExtra("extra_menu_id", 8)))).get(1));
        assertTrue(shown(open(new Intent().putExtra("extra_menu_id", 6))) instanceof FileListFragment);

        AppContentActivity feedLink = open(new Intent().putExtra("extra_menu_id", 7));
        assertEquals("https://intranet.example/hb", started(feedLink).getStringExtra(WebViewActivity.EXTRA_URL));
        // A menu with a feedLink opens its URL in WebViewActivity and finishes itself.
        assertTrue(feedLink.isFinishing());
        AppContentActivity people = open(new Intent().putExtra("extra_menu_id", 16));
        assertEquals(UserListActivity.class.getName(), started(people).getComponent().getClassName());
        assertTrue(people.isFinishing());
        AppContentActivity scan = open(new Intent().putExtra("extra_menu_id", 14));
        // Scan is started for a result, so unlike the menus above the activity stays open to
        // receive it.
        assertEquals(ScanActivity.class.getName(), shadowOf(scan).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertFalse(scan.isFinishing());
        AppContentActivity odd = open(new Intent().putExtra("extra_menu_id", 99));
        // An unknown menu type shows a toast and finishes.
        assertEquals("This menu is not available.", ShadowToast.getTextOfLatestToast());
        assertTrue(odd.isFinishing());
    }

    @Test
    public void aCampaignRunsItsOneActionOrOpensItsOneItemOrListsThemAll() {
        // Campaign 41 has one action, a link, so a web view is started and the activity finishes.
        AppContentActivity oneAction = open(new Intent().putExtra("extra_campaign_track_id", 41));
        assertEquals("https://intranet.example/benefits", started(oneAction).getStringExtra(WebViewActivity.EXTRA_URL));
        assertTrue(oneAction.isFinishing());

        // Campaign 42 has a single item, which is shown as its content details.
        Fragment oneItem = shown(open(new Intent().putExtra("extra_campaign_track_id", 42)));
        assertTrue(oneItem instanceof ContentDetailsFragment);
        assertEquals(Arrays.asList("Quarterly results", "Up 4%"), texts(oneItem));

        Fragment several = shown(open(new Intent().putExtra("extra_campaign_track_id", 43)));
        assertTrue(several instanceof CampaignDetailsFragment);
        // Campaign 43 has several items, and each item's type is listed as a text.
        assertEquals(Arrays.asList("app-menu", "scan", "reward"), texts(several));
    }

    @Test
    public void aCampaignArrivingAtAScreenStartedWithoutOneIsShown() {
        AppContentActivity activity = open(new Intent().putExtra("type_to_open_screen", AppContentActivity.ScreenType.REFER_APP));
        // The new intent arrives at a running screen that was opened for something else, and its
        // campaign replaces what is shown.
        activity.onNewIntent(new Intent().putExtra("extra_campaign_track_id", 43).putExtra("extra_campaign_data",
                new Gson().fromJson("{\"campaign\":{\"trackingId\":\"t-43\"}}", CampaignTrackingData.class)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("app-menu", "scan", "reward"), texts(shown(activity)));
    }

    @Test
    public void aHashtagPushesItsFeedAndBackPopsItThenFinishes() {
        AppContentActivity activity = open(new Intent().putExtra("type_to_open_screen", AppContentActivity.ScreenType.REWARD_LIST)
                .putExtra(RewardListFragment.EXTRA_TITLE, "Rewards"));
        // The hashtag feed is pushed on top of the rewards list, and its only text is the hashtag.
        activity.onAutoLinkClick(LinkMode.MODE_HASHTAG, "#launch", null);
        assertEquals(Arrays.asList("#launch"), texts(shown(activity)));

        // The first Back pops the hashtag feed and shows the rewards list again; the second Back
        // finishes, since nothing is left to pop.
        activity.onBackPressed();
        assertEquals(Arrays.asList("Rewards"), texts(shown(activity)));
        assertTrue(shown(activity).isVisible());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aScannedLinkOfTheHubOpensWithItsOriginAndAnyOtherCodeIsLookedUp() {
        AppContentActivity linked = open(new Intent().putExtra("type_to_open_screen", AppContentActivity.ScreenType.REFER_APP));
        // With this set, Robolectric throws if a started intent resolves to no activity in the
        // manifest, so the link below must resolve.
        shadowOf(linked.getApplication()).checkActivities(true);
        // A scanned link to the hub's own content is opened as a view link with origin=scan
        // appended, and the scanning screen finishes.
        linked.onActivityResult(49374, Activity.RESULT_OK, new Intent().putExtra("qrCodeData", backend.baseUrl() + "content/650"));
        Intent link = started(linked);
        assertEquals(backend.baseUrl() + "content/650?origin=scan", link.getDataString());
        assertTrue(linked.isFinishing());
        assertEquals(Arrays.asList("Holiday calendar", "Public holidays this year"), texts(shown(open(link))));

        AppContentActivity scanned = open(new Intent().putExtra("extra_menu_id", 14));
        // receiveResult delivers the result to the request that the Scan menu made. A code that is
        // not a hub link is looked up, and the item found is shown.
        shadowOf(scanned).receiveResult(shadowOf(scanned).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("qrCodeData", "4006381333931"));
        // The lookup's result is posted to the main looper, so the looper is idled before the
        // texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Standing desk", "Aisle 4"), texts(shown(scanned)));
    }
}
