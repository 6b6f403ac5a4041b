/*
 * Runs HubApiClient under Robolectric against a local HubBackend that is started before each test
 * and stopped after it. The client is a singleton that reads the hub URL and access token from
 * shared preferences. Any change to those preferences must therefore be followed by resetInstance,
 * or the old client keeps its old settings. The tests cover JSON mapping into models, path
 * resolution under a base URL with a path, rejection of an unusable URL, the 401 for a wrong
 * token, and a like being visible in a later read.
 */
package api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cybenex.base.BaseModel;
import com.cybenex.base.HENetworkApp;
import com.cybenex.base.model.SocialChannelDataModel;
import com.cybenex.content.new_models.Request.LikeRequest;
import com.cybenex.dashboard.newmodels.UnifiedFeed;
import com.cybenex.dashboard.newmodels.menumodels.AppMenu;
import com.cybenex.network.NetworkManager;
import com.google.gson.JsonObject;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import analytics.Analytics;
import backend.HubBackend;
import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;

@RunWith(RobolectricTestRunner.class)
public class HubApiClientTest {
    private HubBackend backend;

    @Before
    public void startHub() throws Exception {
        // The backend is started with this token, and signIn stores the same one, so calls are
        // authorised. Any other token is refused, as the 401 test shows.
        backend = HubBackend.start("token-1");
        signIn("token-1");
    }

    @After
    public void stopHub() {
        backend.stop();
    }

    private void signIn(String token) {
        // commit writes synchronously, unlike apply, so the client built right after reads the new
        // values.
        HENetworkApp.getAppContext().getSharedPreferences(Analytics.PREFS, Context.MODE_PRIVATE).edit()
                .putString(NetworkManager.BASE_URL, backend.baseUrl())
                .putString(HubApiKeys.ACCESS_TOKEN, token).commit();
        // Drops the cached client so the next getInstance builds one from the preferences just
        // written.
        HubApiClient.resetInstance();
    }

    private static void setHubUrl(String url) {
        HENetworkApp.getAppContext().getSharedPreferences(Analytics.PREFS, Context.MODE_PRIVATE).edit()
                .putString(NetworkManager.BASE_URL, url).commit();
    }

    /** The path a request that the hub answered with an error went to. */
    private static String pathOf(Observable<?> request) {
        // Waits for the request to finish for up to ten seconds. The request is expected to fail
        // with an HttpException, and the path is read from the raw OkHttp request behind that
        // error, so it is the path actually sent.
        TestObserver<?> answer = request.test();
        answer.awaitTerminalEvent(10, TimeUnit.SECONDS);
        return ((HttpException) answer.errors().get(0)).response().raw().request().url().encodedPath();
    }

    @Test
    public void menusAndChannelsComeBackAsModels() {
        BaseModel<ArrayList<AppMenu>> menus = HubApiClient.getInstance().getAppMenus().blockingFirst();
        assertTrue(menus.isSuccess());
        // Index 1 of the menus is the channels entry. Its id is then used to fetch that menu's
        // channel list.
        AppMenu channels = menus.getData().get(1);
        assertEquals("Channels", channels.getTitle());
        assertEquals(15, channels.getMenuType());
        assertEquals(4, channels.getSubType());
        assertEquals(Integer.valueOf(1), menus.getData().get(3).getSettings().getContentSort());

        SocialChannelDataModel menu = HubApiClient.getInstance().getMenu(channels.getId()).blockingFirst().getData();
        assertEquals(2, menu.getMenuId());
        assertEquals("Engineering", menu.getChannels().get(1).getName());
        assertEquals(Boolean.FALSE, menu.getChannels().get(1).isMember());
        assertEquals("https://intranet.example/general.png", menu.getChannels().get(0).getIconUrl());
    }

    @Test
    public void aHubUrlWithAPathPrefixesThePublicPostAndCountryRoutes() {
        // Appending hub/ gives the base URL a path. The asserted paths show these two routes are
        // resolved under that path rather than from the host root.
        setHubUrl(backend.baseUrl() + "hub/");
        HubApiClient.resetInstance();
        assertEquals("/hub/pub/content/posts/u-7", pathOf(HubApiClient.getInstance().getPublicContentPost("u-7")));
        assertEquals("/hub/app/country", pathOf(HubApiClient.getInstance().getCountryCodes("de")));
    }

    @Test
    public void aHubUrlThatCannotBeUsedFailsTheCallAndACorrectedOneIsReadOnTheNext() {
        // A value without a scheme is rejected while the client is built, so getInstance itself
        // throws IllegalArgumentException.
        setHubUrl("hub.example");
        HubApiClient.resetInstance();
        assertThrows(IllegalArgumentException.class, HubApiClient::getInstance);
        // No broken instance is cached: once the URL is corrected, the next getInstance succeeds
        // without a call to resetInstance.
        setHubUrl(backend.baseUrl());
        assertTrue(HubApiClient.getInstance().getAppMenus().blockingFirst().isSuccess());
    }

    @Test
    public void aWrongTokenFailsWithTheHttpException401() {
        // Signing in with a token the backend was not started with makes every call fail. The
        // failure arrives as an HttpException on the error path, not as an unsuccessful BaseModel.
        signIn("stale-token");
        TestObserver<BaseModel<ArrayList<AppMenu>>> menus = HubApiClient.getInstance().getAppMenus().test();
        menus.awaitTerminalEvent(10, TimeUnit.SECONDS);
        menus.assertError(e -> e instanceof HttpException && ((HttpException) e).code() == 401);
    }

    @Test
    public void aLikeShowsInTheNextFeedRead() {
        LikeRequest like = new LikeRequest();
        like.setLiked(true);
        // blockingFirst waits until the like is stored, so the feed read that follows sees it.
        HubApiClient.getInstance().likeSocialFeed(103, like).blockingFirst();

        BaseModel<ArrayList<UnifiedFeed>> page = HubApiClient.getInstance()
                .getUnifiedFeed(Collections.singletonMap("offset", (Object) 0)).blockingFirst();
        // A feed item's payload is untyped JSON, so the fields are read by name. Entry 3 of the
        // first page is social post 103.
        JsonObject post = page.getData().get(3).getData().getAsJsonObject();
        assertEquals("social", page.getData().get(3).getType());
        assertEquals(103, post.get("id").getAsInt());
        assertTrue(post.get("liked").getAsBoolean());
        assertEquals(4, post.get("likeCount").getAsInt());
        assertTrue(page.getPagination().hasNext());
    }
}
