/*
 * Starts the app in one run so that its screens can be looked at: it signs in to a HubBackend,
 * waits for the menus and a short settling time, and captures the dashboard and then its home tab.
 * The hub is stopped in a finally block, and only after that is the second, offline start made,
 * which reuses the settings from the first sign-in. NATIVE graphics mode is what lets draw produce
 * real pixels, and the fixed qualifiers give every run the same screen size.
 */
package com.cybenex.dashboard;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.view.View;

import com.cybenex.R;
import com.cybenex.base.HENetworkApp;
import com.cybenex.dashboard.activities.DashboardActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import backend.HubBackend;

/**
 * Starts the app the way a device would, with the stub hub as its backend: the hub comes up, the
 * app's hub settings and sign-in point at it, DashboardActivity is launched, and the texts it shows
 * are printed and its screen is written to target/screens/dashboard.png; then its home tab, to
 * dashboard-home.png. A second start, with the hub stopped and the device offline, shows the home
 * tab from the cache (dashboard-offline.png).
 * Run with: mvn -B -q test -Dtest=DashboardStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DashboardStart {

    /**
     * The same rule as in the tests, so that LiveData posts from the main thread land at once here
     * too.
     */
    @Rule
    public final TestRule mainThread = Screens.promptMainThread();

    @Test
    public void start() throws Exception {
        HubBackend hub = HubBackend.start("start-token");
        try {
            Screens.signIn(hub.baseUrl(), "start-token");
            DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
            Screens.await(() -> !activity.menus.isEmpty());
            // A second more for what follows the menus (the leaderboards under their menu).
            long settled = System.currentTimeMillis() + 1000;
            Screens.await(() -> System.currentTimeMillis() > settled);
            show(activity, "dashboard");
            openHome(activity);
            show(activity, "dashboard-home");
        } finally {
            hub.stop();
        }
        Context context = HENetworkApp.getAppContext();
        // The network is cleared only after the hub has stopped, so the offline start can reach
        // neither of them.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // No new sign-in: the stored base URL still points at the stopped hub, so everything shown
        // must come from the cache.
        DashboardActivity offline = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        openHome(offline);
        show(offline, "dashboard-offline");
    }

    private static void openHome(DashboardActivity activity) {
        activity.findViewById(R.id.home_tab_button).performClick();
        // Waits only for a non-empty feed and a hidden spinner, not for the featured items or
        // milestones.
        Screens.await(() -> !activity.feed.isEmpty() && activity.findViewById(R.id.home_progress).getVisibility() == View.GONE);
    }

    /** Prints the texts the activity shows and writes its screen to target/screens/name.png. */
    private static void show(DashboardActivity activity, String name) throws Exception {
        View screen = activity.getWindow().getDecorView();
        System.out.println(name + " shows: " + Screens.texts(screen));
        // The bitmap takes the decor view's laid-out size; createBitmap throws if either side is
        // zero.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // Creates target/screens if it is missing, so the stream below can open the file.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + file.getAbsolutePath());
    }
}
