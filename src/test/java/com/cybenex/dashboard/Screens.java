/*
 * Static helpers used by both dashboard test classes; they hold no state of their own. signIn
 * writes the hub settings and then resets the API client, so it must run before an activity is
 * built. await interleaves simulated main-looper time with real sleeps, so that both posted
 * main-thread work and real background threads move forward. promptMainThread swaps the
 * process-wide executor used by the androidx arch components for the length of one test.
 */
package com.cybenex.dashboard;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;

import com.cybenex.base.HENetworkApp;
import com.cybenex.network.NetworkManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;

import analytics.Analytics;
import api.HubApiClient;
import api.HubApiKeys;
import backend.HubBackend;

/**
 * What the dashboard tests and the start share: signing the app in to a hub, waiting for the
 * app's background work, and reading the texts a screen shows.
 */
final class Screens {

    /**
     * Only static members; no instances.
     */
    private Screens() {
    }

    /**
     * While a test runs, LiveData values posted on the main thread are set at once, as a device's
     * main thread, which is never parked the way a test's is, sets them before the next network
     * answer comes in. Values posted from other threads still wait for the main looper.
     */
    static TestRule promptMainThread() {
        return new ExternalResource() {
            @Override
            protected void before() {
                // The delegate is process-wide, so it affects every LiveData and Room call made
                // during the test.
                ArchTaskExecutor.getInstance().setDelegate(new TaskExecutor() {
                    private final Handler main = new Handler(Looper.getMainLooper());
                    // Disk work runs on one background thread, one task at a time, in the order it
                    // is submitted.
                    private final Executor io = Executors.newSingleThreadExecutor();

                    @Override
                    public void executeOnDiskIO(Runnable runnable) {
                        io.execute(runnable);
                    }

                    @Override
                    public void postToMainThread(Runnable runnable) {
                        // Running inline on the main thread makes a post behave like setValue,
                        // instead of waiting for the paused looper.
                        if (isMainThread()) {
                            runnable.run();
                        } else {
                            main.post(runnable);
                        }
                    }

                    @Override
                    public boolean isMainThread() {
                        return Looper.getMainLooper().isCurrentThread();
                    }
                });
            }

            @Override
            protected void after() {
                // Null puts the default executor back, so that the next test starts from a clean
                // state.
                ArchTaskExecutor.getInstance().setDelegate(null);
            }
        };
    }

    /**
     * Points the app's hub settings at baseUrl and the stub hub's tenant, and stores token as the
     * signed-in user's.
     */
    static void signIn(String baseUrl, String token) {
        // commit writes synchronously, so the values are stored before the client is reset.
        HENetworkApp.getAppContext().getSharedPreferences(Analytics.PREFS, Context.MODE_PRIVATE).edit()
                .putString(NetworkManager.BASE_URL, baseUrl)
                .putString(NetworkManager.APP_KEY, HubBackend.TENANT)
                .putString(HubApiKeys.ACCESS_TOKEN, token).commit();
        // Called after the commit, so that any client built afterwards reads the new settings.
        HubApiClient.resetInstance();
    }

    /**
     * Lets the app's background work and the main looper (frames included) run until done holds,
     * for at most ten seconds.
     */
    static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // idleFor advances the paused looper's simulated clock by 20 ms and runs every task
            // that falls due, frames included, before the condition is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return;
            }
            // The deadline is checked only after a failed check, so a condition that becomes true
            // on the last pass still succeeds. A run can therefore take a little over ten seconds.
            if (System.currentTimeMillis() > end) {
                fail("the app did not get there in time");
            }
            try {
                // A real sleep gives network and disk threads time to work, because idleFor
                // advances simulated time only.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The texts of the visible text views under view, in screen order.
     */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Both GONE and INVISIBLE cut off the whole subtree. Each level checks only its own
        // visibility, and the recursion takes care of the ancestors.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // A TextView is never descended into, and one with empty text adds nothing, so empty
        // labels never appear in the list.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            // Depth-first in child order, which puts parents' earlier children's texts before
            // later ones.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
