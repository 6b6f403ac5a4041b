/*
 * Robolectric tests for NewsFragment's public news list, served by a HubBackend that the client
 * reaches with only a base URL and a tenant key, with no access token. setUp swaps RxJava's io
 * scheduler for trampoline, so network calls run on the calling thread and finish before the main
 * looper is idled; tearDown restores the plugins. The tests cover paging on scroll,
 * pull-to-refresh, opening a story's details, and the error path for an unknown tenant.
 */
package com.cybenex.publiccontent.fragments;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cybenex.R;
import com.cybenex.base.HENetworkApp;
import com.cybenex.content.new_models.Content;
import com.cybenex.dashboard.activities.AppContentActivity;
import com.cybenex.network.NetworkManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import analytics.Analytics;
import api.HubApiClient;
import api.HubApiKeys;
import backend.HubBackend;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {
    private HubBackend backend;
    private AppCompatActivity activity;
    private NewsFragment screen;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        // With trampoline, every io subscription runs inline, so one idle of the main looper is
        // enough to see loaded pages.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        backend = HubBackend.start("token-1");
        HENetworkApp.getAppContext().getSharedPreferences(Analytics.PREFS, Context.MODE_PRIVATE).edit()
                .putString(NetworkManager.BASE_URL, backend.baseUrl()).putString(NetworkManager.APP_KEY, HubBackend.TENANT).commit();
        HubApiClient.resetInstance();
    }

    @After
    public void tearDown() {
        backend.stop();
        // Resetting the plugins keeps the trampoline scheduler from leaking into other test
        // classes.
        RxJavaPlugins.reset();
    }

    /** Opens the public news list in a plain host, as the public screens offer it. */
    private void open() {
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class);
        host.get().setTheme(R.style.AppTheme);
        activity = host.setup().get();
        screen = new NewsFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
        shadowOf(getMainLooper()).idle();
        // The list is looked up after the idle, once the fragment's view is attached.
        list = activity.findViewById(R.id.recyclerview);
    }

    @Test
    public void pagesThroughThePublicNewsAndRefreshes() {
        open();
        assertEquals(5, screen.contents.size());
        assertEquals("News 1", screen.contents.get(0).getTitle());
        // While another page remains, the adapter counts one row more than the contents: 5 stories
        // give 6 rows, but after the last page 7 stories give 7.
        assertEquals(6, screen.adapter.getItemCount());

        // Scrolling far past the first page's height reaches the end of the list, which requests
        // the next page.
        list.scrollBy(0, 10000);
        shadowOf(getMainLooper()).idle();
        assertEquals(7, screen.contents.size());
        assertEquals("News 7", screen.contents.get(6).getTitle());
        assertEquals(7, screen.adapter.getItemCount());

        // Refresh drops the loaded pages and reloads only the first, so the count falls from 7
        // back to 5 and the spinner stops.
        screen.onRefresh();
        shadowOf(getMainLooper()).idle();
        assertEquals(5, screen.contents.size());
        assertFalse(screen.swipeRefreshLayout.isRefreshing());
    }

    @Test
    public void aTappedStoryOpensItsDetailsWithThePublicFlag() {
        open();
        // Position 1 is the second story, whose id 502 the details intent must carry.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppContentActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(AppContentActivity.ScreenType.CONTENT_DETAILS, details.getSerializableExtra("type_to_open_screen"));
        assertEquals(502, details.<Content>getParcelableExtra("extra_content").getId());
        assertTrue(details.getBooleanExtra("PUBLIC_CONTENT_HIDE_EXTRA", false));
    }

    @Test
    public void anUnknownHubGetsAnErrorAndNoList() {
        // A tenant key the backend doesn't know gets a 401, which the screen shows in a toast
        // instead of filling the list.
        HENetworkApp.getAppContext().getSharedPreferences(Analytics.PREFS, Context.MODE_PRIVATE).edit()
                .putString(NetworkManager.APP_KEY, "another-hub").commit();
        HubApiClient.resetInstance();
        open();

        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("401"));
        assertEquals(0, screen.adapter.getItemCount());
    }
}
