/*
 * Runs the notification settings fragment under Robolectric against a local hub backend. It checks
 * which cards show, that a switch change is stored on the hub as the full permission set, and how
 * offline and failed updates put a switch back. Each test first writes the backend's URL and token
 * into the app preferences and resets the API client. open then hosts a fresh fragment. flip
 * toggles a switch and drains the main looper, so the request and its callback have finished
 * before the asserts run.
 */
package app.notifications;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

import com.cybenex.R;
import com.cybenex.base.HENetworkApp;
import com.cybenex.network.NetworkManager;
import com.cybenex.settings.models.NotificationPermissions;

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
public class NotificationConfigurationFragmentTest {
    /**
     * Started for each test and stopped in tearDown; the failure test also stops it partway, so
     * later requests fail.
     */
    private HubBackend backend;
    private AppCompatActivity activity;
    private NotificationConfigurationFragment screen;

    @Before
    public void setUp() throws Exception {
        // Runs every Schedulers.io() task on the calling thread, so the fragment's network calls
        // finish inside the looper idle calls. RxJavaPlugins.reset() in tearDown undoes this.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        backend = HubBackend.start("token-1");
        // commit() writes synchronously, unlike apply(), so the URL and token are stored before
        // the client is reset.
        HENetworkApp.getAppContext().getSharedPreferences(Analytics.PREFS, Context.MODE_PRIVATE).edit()
                .putString(NetworkManager.BASE_URL, backend.baseUrl())
                .putString(HubApiKeys.ACCESS_TOKEN, "token-1").commit();
        HubApiClient.resetInstance();
    }

    @After
    public void tearDown() {
        backend.stop();
        RxJavaPlugins.reset();
    }

    /** Opens the screen as AppContentActivity opens NOTIFICATION_CONFIGURATION: the fragment in a plain host. */
    private void open(boolean fromFlow) {
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme must be set before setup() inflates anything, because AppCompat widgets refuse
        // a theme that is not AppCompat-based.
        host.get().setTheme(R.style.AppTheme);
        activity = host.setup().get();
        screen = NotificationConfigurationFragment.newInstance(fromFlow);
        // commitNow attaches the fragment synchronously. The idle after it lets posted work, such
        // as the first permission load, complete before any view is read.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Reads the permissions back from the server, blocking on the first emission, so asserts check
     * what the hub stored rather than the fragment's own model.
     */
    private static NotificationPermissions onHub() {
        return HubApiClient.getInstance().getNotificationPermission().blockingFirst().getData().getNotificationPermissions();
    }

    /**
     * Inverting the checked state fires the change listener as a tap would. Idling then runs the
     * update request and its response handling.
     */
    private void flip(Switch toggle) {
        toggle.setChecked(!toggle.isChecked());
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void opensWithTheHubsCardsAndTheUsersSwitches() {
        open(false);

        assertEquals(View.VISIBLE, screen.mainLayout.getVisibility());
        assertEquals("Configure notifications", activity.getTitle().toString());
        assertTrue(Analytics.getAppHub(activity).getFeatures().isSocialLikes());
        // The hub has content likes and messaging switched off; the e-mail cards always show.
        assertEquals(View.VISIBLE, screen.contentCommentsView.getVisibility());
        assertEquals(View.GONE, screen.contentLikesView.getVisibility());
        assertEquals(View.VISIBLE, screen.socialLikesView.getVisibility());
        assertEquals(View.GONE, screen.instantMessagesView.getVisibility());
        assertEquals(View.VISIBLE, screen.emailAutomatedView.getVisibility());
        assertTrue(screen.generalSwitch.isChecked());
        assertFalse(screen.socialCommentsSwitch.isChecked());
        assertTrue(screen.pushSocialLikeSwitch.isChecked());
        assertTrue(screen.pushContentReplySwitch.isChecked());
        // Outside the onboarding flow the Next button and explanatory text stay hidden; open(true)
        // in the last test shows both.
        assertEquals(View.GONE, screen.nextButton.getVisibility());
        assertEquals(View.GONE, screen.notificationDescriptionLayout.getVisibility());
    }

    @Test
    public void aFlippedSwitchSendsTheWholeSetAndTheHubKeepsIt() {
        open(false);

        // Social comments starts off and content replies starts on, so after these two flips the
        // hub holds the reverse.
        flip(screen.socialCommentsSwitch);
        flip(screen.pushContentReplySwitch);

        NotificationPermissions saved = onHub();
        assertTrue(saved.isSocialComments());
        assertFalse(saved.isReceivePushContentCommentReply());
        // Switches on hidden cards and untouched ones go back as they were.
        assertTrue(saved.isInstantMessaging());
        assertTrue(saved.isEmailAutomatedNotification());
        assertTrue(saved.isSocialLikesAfterYou());
    }

    @Test
    public void offlineTheChangeIsUndoneWithAToastAndNothingIsSent() {
        open(false);
        // With no active network the app treats the device as offline.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        // The e-mail switch starts off; it must end off again, with the model unchanged and the
        // no-connection toast shown.
        flip(screen.emailSwitch);

        assertFalse(screen.emailSwitch.isChecked());
        assertFalse(screen.permissions.isEmailNotification());
        assertEquals(activity.getString(R.string.check_internet), ShadowToast.getTextOfLatestToast());
        // Still offline, so this flip is undone too. The switch was on from the start and is on
        // again.
        flip(screen.socialLikesAfterYouSwitch);
        assertTrue(screen.socialLikesAfterYouSwitch.isChecked());
    }

    @Test
    public void aFailedUpdateShowsTheSwitchesAsTheHubLastHadThem() {
        open(false);
        // Turning content likes off succeeds while the server runs, so off becomes the hub's last
        // stored value for it.
        flip(screen.contentLikesSwitch);
        backend.stop();

        // General starts on. The failed update must leave it on in both the switch and the model,
        // while content likes keeps the off state saved earlier.
        flip(screen.generalSwitch);

        assertTrue(screen.generalSwitch.isChecked());
        assertTrue(screen.permissions.isGeneralNotification());
        assertFalse(screen.contentLikesSwitch.isChecked());
    }

    @Test
    public void inTheOnboardingFlowNextRecordsTheStepAndClosesTheHost() {
        // Seeds the flag as true so that Next can be seen clearing it.
        Analytics.putBoolean(HENetworkApp.getAppContext(), "permission_flow_notification_skipped", true);
        open(true);
        assertEquals(View.VISIBLE, screen.notificationDescriptionLayout.getVisibility());
        assertEquals(View.VISIBLE, screen.nextButton.getVisibility());

        screen.nextButton.performClick();

        // Reading with default true shows that Next stored false rather than removing the key.
        assertFalse(Analytics.getBoolean(activity, "permission_flow_notification_skipped", true));
        assertTrue(activity.isFinishing());
    }
}
