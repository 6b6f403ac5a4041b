/*
 * Tests the fragment that lists who gave one RSVP answer to one event. It is built by
 * newInstance(event, answer) and added to a plain host. Setup signs in against a fresh HubBackend
 * by writing preferences and rebuilding the API client, with Rx io work run inline, so each idle()
 * finishes the pending page loads. rows() reads every adapter position through its bound view, so
 * all rows must be laid out on the tall screen. Tests cover paging to the end, a failed refresh
 * followed by a retry, and a detach/attach rebuild.
 */
package app.contentlist;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cybenex.base.HENetworkApp;
import com.cybenex.network.NetworkManager;
import com.cybenex.users.activities.UserProfileActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import analytics.Analytics;
import api.HubApiClient;
import api.HubApiKeys;
import backend.HubBackend;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * Those who declined the spring party (event 622, answer 3): seven people, five to a page, on a
 * screen tall enough to show them all.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class RsvpUsersFragmentTest {
    /**
     * The seven names in the order the hub returns them across both pages.
     */
    private static final List<String> DECLINED = asList("Donald Knuth", "Margaret Hamilton", "Ken Thompson", "Frances Allen",
            "Dennis Ritchie", "Radia Perlman", "Niklaus Wirth");

    private HubBackend hub;
    private AppCompatActivity host;
    private RsvpUsersFragment screen;

    @Before
    public void open() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        hub = signIn();
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        screen = RsvpUsersFragment.newInstance(622, 3);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
        idle();
    }

    @After
    public void close() {
        RxJavaPlugins.reset();
        hub.stop();
    }

    /**
     * Shared by open and the retry test, which needs a fresh hub after stopping the first.
     */
    private static HubBackend signIn() throws Exception {
        HubBackend hub = HubBackend.start("token-13");
        HENetworkApp.getAppContext().getSharedPreferences(Analytics.PREFS, Context.MODE_PRIVATE).edit()
                .putString(NetworkManager.BASE_URL, hub.baseUrl()).putString(HubApiKeys.ACCESS_TOKEN, "token-13").commit();
        HubApiClient.resetInstance();
        return hub;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> rows() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < screen.rvUsers.getAdapter().getItemCount(); i++) {
            // Each row's item view is itself a TextView; an unbound position would throw a
            // NullPointerException.
            names.add(((TextView) screen.rvUsers.findViewHolderForAdapterPosition(i).itemView).getText().toString());
        }
        return names;
    }

    @Test
    public void theAnswersArePagedWhileMoreRemainAndATapOpensTheProfile() {
        // The first page leaves the end of the list in view, so the second follows; none is left after it.
        assertEquals(DECLINED, rows());
        // Seven answers at five a page leave two for the second page, after which none remain.
        assertFalse(screen.viewModel.hasMoreResults());
        // The host's class simple name is what gets recorded as the current screen.
        assertEquals("AppCompatActivity", Analytics.getString(host, "current_screen"));

        screen.rvUsers.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent profile = shadowOf(host).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        // Index 2 of the list is expected to map to user id 8 in the started profile intent.
        assertEquals(8, profile.getIntExtra(UserProfileActivity.EXTRA_USER_ID, -1));
    }

    @Test
    public void aFailedRefreshStopsTheSpinnerAndEmptiesTheListUntilRetryReloadsIt() throws Exception {
        // Stopping the hub makes the next request fail to connect.
        hub.stop();
        // The spinner is set by hand as a swipe would, so the test can see the failure path turn
        // it off.
        screen.swipeRefresh.setRefreshing(true);
        screen.onRefresh();
        idle();
        assertFalse(screen.swipeRefresh.isRefreshing());
        // A failed refresh clears the shown rows rather than leaving the old page in place.
        assertEquals(0, screen.rvUsers.getChildCount());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Failed to connect"));

        // The old hub is stopped, so a new one is started and the client rebuilt before retrying.
        hub = signIn();
        screen.onRetry();
        idle();
        assertEquals(DECLINED, rows());
    }

    @Test
    public void aRebuiltViewShowsEachAnswerOnce() {
        // Detaching destroys the view and attaching makes a new one from the same fragment
        // instance; the check shows held data is bound once, not appended again.
        host.getSupportFragmentManager().beginTransaction().detach(screen).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(screen).commitNow();
        idle();
        assertEquals(DECLINED, rows());
    }
}
