/*
 * Static helpers shared by the user-screen tests and the search screen tests. signIn has to run
 * before a screen is built, because it places the hub address and token where the app reads them.
 * await and pass move Robolectric's paused main looper together with real time, so that network
 * threads and posted UI work both make progress. open, pickFrom, search and tap combine into test
 * scripts: launch a screen, type a query, wait for the expected names, then click one.
 */
package com.cybenex.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cybenex.base.HENetworkApp;
import com.cybenex.base.model.UserData;
import com.cybenex.network.NetworkManager;
import com.cybenex.users.activities.UserListActivity;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import analytics.Analytics;
import api.HubApiClient;
import api.HubApiKeys;
import app.resources3.IdRes;
import backend.HubBackend;

/**
 * What the user-screen tests share: signing in to the stub hub, waiting for the app's background
 * work, and reading the rows a list shows.
 */
public final class UsersHub {
    /**
     * Given both to HubBackend.start and to signIn, so the stub hub and the app agree on the
     * token.
     */
    public static final String TOKEN = "token-users";

    private UsersHub() {
    }

    public static void signIn(String baseUrl, String token) {
        // commit rather than apply, so the values are written before the client reset on the next
        // line.
        HENetworkApp.getAppContext().getSharedPreferences(Analytics.PREFS, Context.MODE_PRIVATE).edit()
                .putString(NetworkManager.BASE_URL, baseUrl)
                .putString(NetworkManager.APP_KEY, HubBackend.TENANT)
                .putString(HubApiKeys.ACCESS_TOKEN, token)
                .putInt("group_id", 7).commit();
        // Reset only after the commit, so that anything rebuilding the client from these
        // preferences sees the new values.
        HubApiClient.resetInstance();
    }

    /** Runs the main looper (frames included) and the app's threads until done holds, at most 30 s. */
    public static void await(BooleanSupplier done) {
        // Generous, as the first test of a class also starts Robolectric, which on a loaded machine takes long.
        long end = System.currentTimeMillis() + 30_000;
        // Each round moves the looper 20 ms, then checks, then sleeps 20 ms of wall time for
        // background threads. The check comes before the deadline test, so a condition met on the
        // last round still passes. await(() -> true) runs exactly one round.
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("the screen did not get there in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt becomes an AssertionError, so the test fails instead of the method
                // needing a checked exception.
                throw new AssertionError(e);
            }
        }
    }

    /** Lets ms pass on the main looper's clock and the wall clock alike (the app reads both). */
    public static void pass(long ms) {
        // The looper clock moves exactly ms; the wall clock is held to at least as much before each step.
        long start = System.currentTimeMillis();
        // For ms = 50 the looper steps 20, 20 and 10, exactly 50 in total, while the wall clock is
        // held to at least 20, 40 and 60.
        for (long spent = 0; spent < ms; spent += 20) {
            try {
                // Sleeps only the remaining gap to the step's target time; max(0, …) skips the
                // sleep when the thread is already behind.
                Thread.sleep(Math.max(0, start + spent + 20 - System.currentTimeMillis()));
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(20, ms - spent)));
        }
    }

    /** The names on the rows a user list has laid out, in order. */
    public static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(IdRes.tvName);
            // Rows that lack a tvName view, such as rows of another layout, are skipped, so the
            // list holds only user names.
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    /** The user list a starter opens from another activity, once its menu and fragment are up. */
    public static UserListActivity open(Consumer<Activity> starter) {
        // A bare Activity only records the intent the starter fires; the user list is then built
        // from that recorded intent.
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        starter.accept(launcher);
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        UserListActivity activity = Robolectric.buildActivity(UserListActivity.class, intent).setup().get();
        // The search view and the results list are not ready right after setup, so open returns
        // only once both are set.
        await(() -> activity.searchView != null && activity.userListFragment.searchResultsView != null);
        return activity;
    }

    public static UserListActivity pickFrom(int contentType, Bundle extras) {
        // This writes into the caller's bundle, so a bundle passed in is changed by the call.
        extras.putString("extra_action", UserListActivity.Mode.PICK.name());
        extras.putInt("CONTENT_TYPE", contentType);
        return open(launcher -> UserListActivity.startForResultFromBundle(launcher, extras, 302));
    }

    public static void search(UserListActivity activity, String text, String... expected) {
        activity.searchView.setQuery(text, false);
        RecyclerView results = activity.userListFragment.searchResultsView;
        try {
            await(() -> names(results).equals(Arrays.asList(expected)));
        } catch (AssertionError late) {
            assertEquals(Arrays.asList(expected), names(results));
        }
    }

    public static void tap(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView rowName = row.findViewById(IdRes.tvName);
            if (rowName != null && rowName.getText().toString().equals(name)) {
                // There is no break, so every row with that name is clicked; if none matches,
                // nothing is clicked and tap does not fail.
                row.performClick();
            }
        }
        // One looper round, so work that the click posted runs before the caller goes on.
        await(() -> true);
    }

    /**
     * An overload for the UserData list that a screen returns in its result intent.
     */
    public static List<String> names(ArrayList<UserData> users) {
        List<String> names = new ArrayList<>();
        for (UserData user : users) {
            names.add(user.getName());
        }
        return names;
    }
}
