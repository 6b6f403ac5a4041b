/*
 * Robolectric tests that drive UserSearchFragment through UserListActivity against an in-process
 * HubBackend shared by the whole class. Each test signs in afresh, opens the activity in a mode or
 * content type, waits on the fragment's lists, taps rows found by their visible name, and then
 * checks fields, toasts and started intents. Waits poll conditions rather than sleeping, because
 * loads answer on other threads.
 */
package ui.socialfeed;

import static com.cybenex.users.UsersHub.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cybenex.base.HENetworkApp;
import com.cybenex.users.activities.UserListActivity;
import com.cybenex.users.activities.UserProfileActivity;
import com.cybenex.users.activities.UserProfileImageViewActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.dashboard.UserSearchViewModel;
import app.resources3.IdRes;
import app.resources3.StringIds;
import backend.HubBackend;
import io.reactivex.Scheduler;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class UserSearchFragmentTest {
    /**
     * One server for every test: started once before the class and stopped after it, so each test
     * sees the same seeded users.
     */
    private static HubBackend backend;

    @BeforeClass
    public static void startHub() throws Exception {
        backend = HubBackend.start(TOKEN);
    }

    @AfterClass
    public static void stopHub() {
        backend.stop();
    }

    @Before
    public void signInToHub() {
        // Runs before every test, so the "expired" sign-in in retryLoadsTheListAfterAFailure does
        // not carry over to the next test.
        signIn(backend.baseUrl(), TOKEN);
    }

    private static UserSearchFragment list() {
        // LIST_AND_SEARCH mode is the plain browsing list; the fragment comes from the activity's
        // own field, not from a lookup.
        UserListActivity activity = open(launcher -> UserListActivity.startWithMode(launcher, UserListActivity.Mode.LIST_AND_SEARCH));
        return activity.userListFragment;
    }

    /**
     * Only attached children are scanned, so a row scrolled away or not yet laid out is not found;
     * that throws with the name instead of returning null.
     */
    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // A child without a tvName view gives null and is skipped.
            TextView rowName = list.getChildAt(i).findViewById(IdRes.tvName);
            if (rowName != null && rowName.getText().toString().equals(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static boolean marked(RecyclerView list, String name) {
        // Selection is read from the visibility of ivSelected alone, so INVISIBLE and GONE both
        // count as not marked.
        return row(list, name).findViewById(IdRes.ivSelected).getVisibility() == View.VISIBLE;
    }

    private static String text(int id, Object... args) {
        // Formats the app's own string with the same arguments, so expected toast text follows the
        // resources.
        return HENetworkApp.getAppContext().getString(id, args);
    }

    @Test
    public void listLoadsPageByPageAsItScrollsAndRefreshes() {
        UserSearchFragment fragment = list();
        // Waits for the first page before scrolling, so getItemCount() - 1 below is never -1.
        await(() -> fragment.userList.size() >= 5);
        await(() -> {
            // The scroll sits inside the polled condition, so each poll moves to the new last row
            // after a page arrives; the list reaches 15 only if further pages are appended at the
            // end.
            fragment.userListView.scrollToPosition(fragment.userListAdapter.getItemCount() - 1);
            return fragment.userList.size() == 15;
        });
        assertEquals(List.of("Ada Lovelace", "Alan Turing", "Grace Hopper"), names(fragment.userList).subList(0, 3));
        assertEquals("Brian Kernighan", fragment.userList.get(14).getName());
        assertEquals(15, fragment.userListAdapter.getItemCount());

        fragment.refreshLayout.setRefreshing(true);
        fragment.onRefresh();
        // Checked right after onRefresh, with no waiting, so the clear must happen synchronously,
        // before the reload answers.
        assertTrue(fragment.userList.isEmpty());
        // setRefreshing(true) above stands in for the swipe; the indicator must turn off again
        // once the reload has landed.
        await(() -> !fragment.refreshLayout.isRefreshing() && !fragment.userList.isEmpty());
        assertEquals("Ada Lovelace", fragment.userList.get(0).getName());
    }

    @Test
    public void contentTypeChoosesWhoCanBeFound() {
        // The same query gives different hits for each content type, with the names listed after
        // the query.
        search(pickFrom(7, new Bundle()), "an", "Alan Turing", "Frances Allen", "Radia Perlman", "Jean Sammet", "Ivan Sutherland");
        search(pickFrom(4, new Bundle()), "an", "Alan Turing");
        search(pickFrom(1, new Bundle()), "an", "Alan Turing", "Frances Allen", "Brian Kernighan");
    }

    @Test
    public void reporteesAreSearchedInTheUsersGroupAndOnlyOneIsPicked() {
        UserListActivity activity = pickFrom(21, new Bundle());
        search(activity, "ce", "Ada Lovelace", "Grace Hopper");
        RecyclerView results = activity.userListFragment.searchResultsView;
        tap(results, "Ada Lovelace");
        tap(results, "Grace Hopper");
        // The expected toast is max_user formatted with -1, and the second tap must leave Grace
        // Hopper unmarked.
        assertEquals(text(StringIds.max_user, -1), ShadowToast.getTextOfLatestToast());
        assertTrue(marked(results, "Ada Lovelace"));
        assertFalse(marked(results, "Grace Hopper"));
        assertEquals(List.of("Ada Lovelace"), names(activity.userListFragment.selectedUsers));
    }

    @Test
    public void recognitionPicksStopAtThePointsBudget() {
        Bundle extras = new Bundle();
        // Each pick costs 50 of 120 points: two picks use 100, and a third would need 150, so the
        // third tap is refused.
        extras.putLong("extra_individual_points", 50);
        extras.putInt("extra_available_points", 120);
        UserListActivity activity = pickFrom(7, extras);
        search(activity, "an", "Alan Turing", "Frances Allen", "Radia Perlman", "Jean Sammet", "Ivan Sutherland");
        RecyclerView results = activity.userListFragment.searchResultsView;
        tap(results, "Alan Turing");
        tap(results, "Frances Allen");
        tap(results, "Radia Perlman");

        assertEquals(text(StringIds.error_points), ShadowToast.getTextOfLatestToast());
        assertFalse(marked(results, "Radia Perlman"));
        assertEquals(List.of("Alan Turing", "Frances Allen"), names(activity.userListFragment.selectedUsers));
        // Both accepted picks also appear as chips in recognizedUsersView.
        assertEquals(2, activity.userListFragment.recognizedUsersView.getAdapter().getItemCount());
    }

    @Test
    public void anEarlierSearchAnsweredLastLeavesTheLaterOnesHits() {
        UserSearchViewModel model = pickFrom(7, new Bundle()).userListFragment.viewModel;
        TestScheduler first = new TestScheduler();
        TestScheduler second = new TestScheduler();
        // Schedulers.io() calls the handler each time, so the first search subscribes on first and
        // the second on second; a third call inside the try would exhaust the iterator and throw.
        Iterator<Scheduler> io = List.<Scheduler>of(first, second).iterator();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io.next());
        try {
            model.searchUsers("an", 0, 7, null);
            model.searchUsers("ada", 0, 7, null);
        } finally {
            // Reset in finally so other work and later tests get the real io scheduler even when a
            // search throws.
            RxJavaPlugins.reset();
        }
        // The later "ada" search answers first, and its results are awaited before the earlier
        // "an" search is released.
        second.triggerActions();
        await(() -> model.getSearchResults().getValue() != null);
        first.triggerActions();
        // Drains the main looper so any delivery of the late "an" answer has run before the
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Ada Lovelace"), names(new ArrayList<>(model.getSearchResults().getValue())));
    }

    @Test
    public void recognitionStartedWithoutALimitTakesPicks() {
        Bundle extras = new Bundle();
        // No points extras are given here, unlike recognitionPicksStopAtThePointsBudget, yet a
        // pick must still be accepted.
        extras.putString("extra_action", UserListActivity.Mode.PICK.name());
        extras.putInt("CONTENT_TYPE", 7);
        UserListActivity activity = open(launcher -> UserListActivity.startFromBundle(launcher, extras));
        search(activity, "ada", "Ada Lovelace");
        tap(activity.userListFragment.searchResultsView, "Ada Lovelace");
        assertTrue(marked(activity.userListFragment.searchResultsView, "Ada Lovelace"));
        assertEquals(List.of("Ada Lovelace"), names(activity.userListFragment.selectedUsers));
    }

    @Test
    public void pickedUsersShowAsChipsThatCanBeRemoved() {
        UserListActivity activity = pickFrom(15, new Bundle());
        // This toast must already show on opening, before any search.
        assertEquals(text(StringIds.error_user_search_new), ShadowToast.getTextOfLatestToast());
        search(activity, "an", "Frances Allen", "Radia Perlman", "Jean Sammet");
        UserSearchFragment fragment = activity.userListFragment;
        tap(fragment.searchResultsView, "Frances Allen");
        tap(fragment.searchResultsView, "Radia Perlman");
        // Chips lay out asynchronously, so the test waits for both child views.
        await(() -> fragment.recognizedUsersView.getChildCount() == 2);

        // Chip 0 is Frances Allen, the first pick; removing it must unmark her in the results and
        // leave Radia Perlman picked.
        fragment.recognizedUsersView.getChildAt(0).findViewById(IdRes.ivRemove).performClick();
        await(() -> !marked(fragment.searchResultsView, "Frances Allen"));
        assertEquals(List.of("Radia Perlman"), names(fragment.selectedUsers));
        assertEquals(1, fragment.recognizedUsersView.getAdapter().getItemCount());
        assertTrue(marked(fragment.searchResultsView, "Radia Perlman"));
    }

    @Test
    public void rowsOpenTheProfileAndPicturesOpenFullScreen() {
        UserSearchFragment fragment = list();
        // Waits until the row is attached, because row() sees only attached children.
        await(() -> names(fragment.userListView).contains("Alan Turing"));
        row(fragment.userListView, "Alan Turing").performClick();
        Intent profile = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(2, profile.getIntExtra(UserProfileActivity.EXTRA_USER_ID, -1));
        assertEquals("Alan Turing", profile.getStringExtra(UserProfileActivity.EXTRA_USER_NAME));

        row(fragment.userListView, "Alan Turing").findViewById(IdRes.ivProfile).performClick();
        // getNextStartedActivity consumes intents in order, so this call sees only the picture
        // intent, not the profile one.
        Intent picture = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        assertEquals(UserProfileImageViewActivity.class.getName(), picture.getComponent().getClassName());
        assertEquals(backend.baseUrl() + "images/user2.png", picture.getStringExtra("extra_image_url"));
    }

    @Test
    public void retryLoadsTheListAfterAFailure() {
        // A token other than TOKEN makes the first load fail, so the fragment shows a toast and
        // keeps an empty list.
        signIn(backend.baseUrl(), "expired");
        UserSearchFragment fragment = list();
        // Any toast counts as the sign that the failed load has finished.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(fragment.userList.isEmpty());

        signIn(backend.baseUrl(), TOKEN);
        // The good token is restored before onRetry, so only the retry can fill the list.
        fragment.onRetry();
        await(() -> fragment.userList.size() >= 5);
        assertEquals("Ada Lovelace", fragment.userList.get(0).getName());
    }
}
