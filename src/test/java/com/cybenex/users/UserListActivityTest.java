/*
 * Checks the user list screen in its several modes. It covers search that fires only after typing
 * stops, when the search field may collapse, and where picked users go: back to the caller as a
 * result, or on to group creation. Each screen is launched through UsersHub.open from a throwaway
 * launcher activity. Searches go through UsersHub.search, which waits until the result rows show
 * exactly the expected names in order.
 */
package com.cybenex.users;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cybenex.chat.activities.CreateGroupActivity;
import com.cybenex.users.activities.UserListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import backend.HubBackend;

import static com.cybenex.users.UsersHub.*;

@RunWith(RobolectricTestRunner.class)
public class UserListActivityTest extends HubScreenTest {
    @Test
    public void searchRunsOnlyAfterTypingPauses() {
        UserListActivity activity = open(launcher -> UserListActivity.startWithMode(launcher, UserListActivity.Mode.LIST_AND_SEARCH));
        activity.searchView.setQuery("a", false);
        activity.searchView.setQuery("an", false);
        // Both clocks move 700 ms; the fragment's query still being empty means the search has not
        // fired, so the test relies on the pause being longer than 700 ms.
        UsersHub.pass(700);
        assertEquals("no search before the pause ends", "", activity.userListFragment.searchQuery);
        // This sets "an" again and waits up to 30 s, long enough for the pause to run out and the
        // results to arrive.
        search(activity, "an", "Alan Turing", "Frances Allen", "Radia Perlman", "Jean Sammet", "Ivan Sutherland", "Brian Kernighan");
        assertEquals(View.GONE, activity.userListFragment.userListView.getVisibility());

        // The test expects a one-letter query to bring back the full list and hide the search
        // results, rather than to run a search.
        activity.searchView.setQuery("a", false);
        UsersHub.await(() -> activity.userListFragment.userListView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.userListFragment.searchResultsView.getVisibility());
    }

    @Test
    public void searchFieldStaysOpenOnlyWhenSearchIsTheScreen() {
        // Content type 15 in pick mode: the search field starts expanded and, as the next lines
        // show, a request to collapse it is ignored.
        UserListActivity pick = pickFrom(15, new Bundle());
        assertFalse(pick.searchView.isIconified());
        pick.searchView.setIconified(true);
        assertFalse(pick.searchView.isIconified());

        UserListActivity list = open(launcher -> UserListActivity.startWithMode(launcher, UserListActivity.Mode.LIST_AND_SEARCH));
        // It is expanded first so that the collapse which follows is a real change that list mode
        // is expected to allow.
        list.searchView.setIconified(false);
        list.searchView.setIconified(true);
        assertTrue(list.searchView.isIconified());

        UserListActivity listOnly = open(launcher -> UserListActivity.startWithMode(launcher, UserListActivity.Mode.LIST_ONLY));
        assertFalse(listOnly.searchView.isShown());
    }

    @Test
    public void pickedUsersAreReturnedToTheCaller() {
        UserListActivity activity = pickFrom(15, new Bundle());
        search(activity, "an", "Frances Allen", "Radia Perlman", "Jean Sammet");
        tap(activity.userListFragment.searchResultsView, "Radia Perlman");
        // Done in plain pick mode finishes the screen with RESULT_OK; the picked users travel in
        // the result intent.
        activity.userListFragment.doneButton.performClick();

        ShadowActivity screen = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, screen.getResultCode());
        // Only the tapped user comes back, although the search showed three.
        assertEquals(List.of("Radia Perlman"), names(screen.getResultIntent().getParcelableArrayListExtra("extra_user_list")));
    }

    @Test
    public void usersPickedForANewGroupGoToGroupCreation() {
        // With these group arguments, done leads to the group creation screen instead of finishing
        // with a result.
        UserListActivity activity = open(launcher -> UserListActivity.startWithGroups(launcher, UserListActivity.Mode.PICK,
                "CreateGroupFragment", new ArrayList<>(List.of(1))));
        search(activity, "an", "Frances Allen", "Brian Kernighan");
        tap(activity.userListFragment.searchResultsView, "Brian Kernighan");
        activity.userListFragment.doneButton.performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreateGroupActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(activity.isFinishing());
        // The captured intent is replayed to build the group screen, whose member list is the
        // first child of its content root.
        CreateGroupActivity group = Robolectric.buildActivity(CreateGroupActivity.class, next).setup().get();
        ListView members = (ListView) ((ViewGroup) group.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Brian Kernighan", members.getAdapter().getItem(0));
    }
}
