/*
 * Drives the leaderboard points screen against the stub hub. It covers three cases: reaching the
 * screen from a dashboard menu entry, listing each action with or without its points, and showing
 * the hub's own message for a board it lacks. The list fills only after the hub answers, so every
 * check first waits with await. Row texts are read from the laid-out recycler children through
 * rows, so a single list compare checks both the texts and whether points are shown.
 */
package com.cybenex.users;

import static com.cybenex.users.UsersHub.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cybenex.dashboard.activities.DashboardActivity;
import com.cybenex.users.activities.LeaderboardPointsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.resources3.IdRes;
import backend.HubBackend;

@RunWith(RobolectricTestRunner.class)
public class LeaderboardPointsActivityTest extends HubScreenTest {
    private static LeaderboardPointsActivity open(Intent intent) {
        return Robolectric.buildActivity(LeaderboardPointsActivity.class, intent).setup().get();
    }

    /**
     * An explicit intent carrying the board id and display name as extras, the same data a menu
     * tap would send.
     */
    private static LeaderboardPointsActivity open(int id, String name) {
        Intent intent = new Intent().putExtra("leaderboardId", id).putExtra("leaderboardName", name);
        return open(intent.setClassName("com.cybenex", LeaderboardPointsActivity.class.getName()));
    }

    /** Each row as "action points", or just the action when its points are hidden. */
    private static List<String> rows(LeaderboardPointsActivity activity) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < activity.recyclerView.getChildCount(); i++) {
            View row = activity.recyclerView.getChildAt(i);
            TextView points = row.findViewById(IdRes.tvPoints);
            // Any points view that is not VISIBLE, whether GONE or INVISIBLE, contributes nothing,
            // so a hidden-points row reads as just its action.
            rows.add(((TextView) row.findViewById(IdRes.tvAction)).getText()
                    + (points.getVisibility() == View.VISIBLE ? " " + points.getText() : ""));
        }
        return rows;
    }

    @Test
    public void aLeaderboardMenuOpensItsActionsAndPoints() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // A one-element array, because the lambda may only capture effectively final locals; -1
        // means no match yet, and if titles repeat the last match wins.
        int[] row = {-1};
        await(() -> {
            for (int i = 0; i < dashboard.menuAdapter.getCount(); i++) {
                if ("Sales stars".equals(dashboard.menuAdapter.getItem(i).menu.getTitle())) {
                    row[0] = i;
                }
            }
            return row[0] >= 0;
        });
        // Position and id are both the row index and no view is passed; the dashboard records the
        // intent it starts, and the next line replays that intent to build the screen.
        dashboard.menuListView.performItemClick(null, row[0], row[0]);

        LeaderboardPointsActivity activity = open(shadowOf(dashboard).getNextStartedActivity());
        await(() -> activity.recyclerView.getChildCount() == 3);
        assertEquals("Sales stars", activity.getTitle().toString());
        assertEquals(List.of("Close a deal 50", "Refer a customer 20", "Post a success story 5"), rows(activity));
        assertEquals(View.VISIBLE, activity.pointsTitle.getVisibility());
        assertEquals(View.VISIBLE, activity.actionTitle.getVisibility());
    }

    @Test
    public void displayTypeOneHidesThePoints() {
        LeaderboardPointsActivity activity = open(2, "Helpers");
        await(() -> activity.recyclerView.getChildCount() == 2);
        assertEquals(List.of("Answer a question", "Write a guide"), rows(activity));
        assertEquals(View.GONE, activity.pointsTitle.getVisibility());
        assertEquals(View.VISIBLE, activity.actionTitle.getVisibility());
    }

    @Test
    public void anUnknownLeaderboardShowsTheHubsMessage() {
        // The toast text comes from the hub's reply, so the wait is for any toast at all, and its
        // text is compared afterwards.
        LeaderboardPointsActivity activity = open(9, "Gone");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No leaderboard 9", ShadowToast.getTextOfLatestToast());
        assertEquals(0, activity.recyclerView.getChildCount());
        assertEquals(View.GONE, activity.actionTitle.getVisibility());
    }
}
