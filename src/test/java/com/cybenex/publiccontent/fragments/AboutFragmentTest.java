/*
 * Robolectric tests for the about screen. Each test starts a HubBackend, writes its base URL, the
 * tenant key and an access token into the app's shared preferences, and resets the HubApiClient
 * singleton so the next client reads those settings. A test then gets a PublicAppStyle, either
 * fetched from the backend after DashboardViewModel has saved the hub or parsed from a small JSON,
 * and hosts AboutFragment in a bare AppCompatActivity. Checks go through Robolectric shadows: what
 * the WebView loaded, the intents started by taps and followed links, and the dialog raised on a
 * certificate error.
 */
package com.cybenex.publiccontent.fragments;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslError;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.cybenex.R;
import com.cybenex.base.HENetworkApp;
import com.cybenex.content.activities.WebViewActivity;
import com.cybenex.dragtodismiss.DragToDismissActivity;
import com.cybenex.dragtodismiss.MediaData;
import com.cybenex.network.NetworkManager;
import com.cybenex.publiccontent.models.PublicAppStyle;
import com.cybenex.users.UsersHub;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;

import analytics.Analytics;
import api.HubApiClient;
import app.dashboard.DashboardViewModel;
import api.HubApiKeys;
import backend.HubBackend;

/**
 * The backend is started in setUp and stopped in tearDown, so the fields below are only meaningful
 * between those two calls.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutFragmentTest {
    private HubBackend backend;
    private AppCompatActivity activity;
    private AboutFragment screen;

    @Before
    public void setUp() throws Exception {
        // The same token string is stored as the access token below, so the client's requests
        // carry the token this backend was started with.
        backend = HubBackend.start("token-1");
        HENetworkApp.getAppContext().getSharedPreferences(Analytics.PREFS, Context.MODE_PRIVATE).edit()
                .putString(NetworkManager.BASE_URL, backend.baseUrl()).putString(NetworkManager.APP_KEY, HubBackend.TENANT)
                .putString(HubApiKeys.ACCESS_TOKEN, "token-1").commit();
        // Without this reset, a client built by an earlier test against another backend's base URL
        // could be reused.
        HubApiClient.resetInstance();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Opens the screen as AppContentActivity opens ABOUT_SCREEN: the fragment in a plain host. */
    private void open(PublicAppStyle style) {
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme must be set before setup, because AppCompat views need an AppCompat theme when
        // the activity builds its content.
        host.get().setTheme(R.style.AppTheme);
        activity = host.setup().get();
        screen = AboutFragment.newInstance(style);
        // commitNow attaches the fragment synchronously, and the idle below runs work posted to
        // the main looper, so the views exist and are filled when open returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
        shadowOf(getMainLooper()).idle();
    }

    /** The hub's about page, from GET pub/hub; the signed-in hub (GET hub) gives the logo. */
    private void openHubsPage() {
        // The hub as the dashboard's start saves it.
        new DashboardViewModel(RuntimeEnvironment.getApplication(), null).loadAppHub();
        // The dashboard saves the hub asynchronously; waiting until Analytics holds it means the
        // logo source exists before the screen is created.
        UsersHub.await(() -> Analytics.getAppHub(HENetworkApp.getAppContext()) != null);
        // blockingFirst makes the style fetch synchronous, so the fragment is created with the
        // backend's current public style.
        open(HubApiClient.getInstance().getPublicAppStyle().blockingFirst().getData());
    }

    private Intent tap(View view) {
        view.performClick();
        // getNextStartedActivity removes the intent it returns, so each tap sees only the intent
        // it started itself, or null if it started none.
        return shadowOf(activity).getNextStartedActivity();
    }

    private Intent follow(int hitType, String url) {
        ShadowWebView web = shadowOf(screen.webView);
        // The hit type must be set before the call, because the client chooses a link's target by
        // what was hit as well as by the URL.
        web.setHitTestResult(ShadowWebView.createHitTestResult(hitType, url));
        // The assertion requires the client to take over every followed link rather than letting
        // the WebView load it.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(screen.webView, url));
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String decode(String base64) {
        // Both the page and the injected stylesheet travel as base64, so tests decode them as
        // UTF-8 text to search them.
        return new String(Base64.decode(base64, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    @Test
    public void showsTheHubsPageStyledWithItsLogoAndLinks() {
        openHubsPage();
        ShadowWebView web = shadowOf(screen.webView);

        assertTrue(decode(web.getLastLoadData().data).contains("demo team</a>"));
        // Finishing the page makes the client inject the stylesheet as a script; the script
        // becomes the last loaded URL read next.
        web.getWebViewClient().onPageFinished(screen.webView, "data:text/html;base64,");
        String script = web.getLastLoadedUrl();
        // The 6 skips the length of "atob('", so for a script "atob('YQ==')" start is 6 and the
        // substring ends before "')" at 10, giving "YQ==".
        int start = script.indexOf("atob('") + 6;
        String css = decode(script.substring(start, script.indexOf("')", start)));
        assertTrue(css, css.contains("text-decoration: none"));
        assertEquals(View.VISIBLE, screen.logoView.getVisibility());
        // A move gesture must not be consumed by the page.
        assertFalse(screen.webView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 10, 0)));
        assertEquals("About us", ((Toolbar) activity.findViewById(R.id.app_bar)).getTitle().toString());

        // Each tap takes one started intent off the queue, so the three links are checked in order
        // without interference.
        assertEquals("https://intranet.example", tap(screen.websiteView).getDataString());
        Intent mail = tap(screen.supportEmailView);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@intranet.example", mail.getDataString());
        assertEquals("https://www.sdkvendor.example", tap(screen.poweredByView).getDataString());
    }

    @Test
    public void linksInsideThePageOpenInTheAppAndCertificateErrorsAsk() {
        openHubsPage();

        Intent page = follow(WebView.HitTestResult.SRC_ANCHOR_TYPE, "https://intranet.example/team");
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://intranet.example/team", page.getStringExtra(WebViewActivity.EXTRA_URL));
        // The upper-case extension and query string still lead to the media viewer, so the image
        // check must ignore case and the query.
        Intent picture = follow(WebView.HitTestResult.IMAGE_TYPE, "https://intranet.example/team.PNG?size=2");
        assertEquals(DragToDismissActivity.class.getName(), picture.getComponent().getClassName());
        assertEquals("https://intranet.example/team.PNG?size=2",
                picture.<MediaData>getParcelableArrayListExtra(DragToDismissActivity.EXTRA_MEDIA).get(0).getUrl());
        // A PDF link opens with its own MIME type even though the hit reports an image.
        assertEquals("application/pdf", follow(WebView.HitTestResult.IMAGE_TYPE, "https://intranet.example/guide.pdf").getType());
        assertEquals(Intent.ACTION_SENDTO, follow(WebView.HitTestResult.UNKNOWN_TYPE, "mailto:hr@intranet.example").getAction());
        assertEquals(Intent.ACTION_DIAL, follow(WebView.HitTestResult.UNKNOWN_TYPE, "tel:+15551234").getAction());

        // A one-element array lets the anonymous handler set a flag, since captured locals must be
        // effectively final.
        boolean[] proceeded = {false};
        shadowOf(screen.webView).getWebViewClient().onReceivedSslError(screen.webView, new SslErrorHandler() {
            @Override
            public void proceed() {
                proceeded[0] = true;
            }
        }, new SslError(SslError.SSL_EXPIRED, (android.net.http.SslCertificate) null, "https://intranet.example"));
        AlertDialog dialog = (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString()
                .startsWith(activity.getString(R.string.certificate_expired)));
        // Idling after the click runs the button's handling before the flag is checked.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(proceeded[0]);
    }

    @Test
    public void aHubWithoutDescriptionSaysSo() {
        // The style has a website but no description, which is the case that shows the no-data
        // message.
        open(new Gson().fromJson("{\"website\":\"https://intranet.example\"}", PublicAppStyle.class));

        TextView error = activity.findViewById(R.id.error_view);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(activity.getString(R.string.no_data_found), error.getText().toString());
        assertEquals(View.GONE, screen.websiteView.getVisibility());
    }
}
