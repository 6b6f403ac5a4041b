/*
 * Base class for the content-list tests. Before each test it starts a HubBackend and points the
 * app at it, and it makes Rx io work run inline. open then builds a plain host activity, adds a
 * list fragment made from a menu JSON string, and runs the main looper. Helpers read the laid-out
 * rows, the model list and the fragment on top of the container. Each test gets a fresh hub, and
 * signOut stops it after the test.
 */
package app.contentlist;

import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybenex.R;
import com.cybenex.base.HENetworkApp;
import com.cybenex.content.new_models.Content;
import com.cybenex.dashboard.newmodels.menumodels.AppMenu;
import com.cybenex.network.NetworkManager;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import analytics.Analytics;
import api.HubApiClient;
import api.HubApiKeys;
import backend.HubBackend;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * Opens a content list the way AppContentActivity's menu route does (createForMenu, added to the
 * host's container; a plain host until AppContentActivity builds), against the stub hub, signed
 * in as user 1. The screen is tall, so every row shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public abstract class ContentListScreen {
    /**
     * Single-quoted JSON keeps these constants readable; open swaps the quotes for double quotes
     * before Gson reads them as an AppMenu.
     */
    static final String NEWS = "{'id':4,'label':'News','menuType':9,'canSubmit':true,'settings':{'categories':[1,2],'contentSort':1}}";
    static final String EVENTS = "{'id':2,'label':'Events','menuType':2}";
    static final String KUDOS = "{'id':12,'label':'Kudos','menuType':12,'canSubmit':true}";

    HubBackend hub;
    AppCompatActivity host;
    ContentListFragment list;
    /**
     * Filled by the receiver registered in signIn, in arrival order; JUnit makes a new instance
     * per test, so this list starts empty each time.
     */
    final List<Intent> broadcasts = new ArrayList<>();

    @Before
    public void signIn() throws Exception {
        hub = HubBackend.start("token-12");
        // commit writes synchronously, so the base URL, token and user fields are stored before
        // the client is rebuilt on the next line.
        HENetworkApp.getAppContext().getSharedPreferences(Analytics.PREFS, Context.MODE_PRIVATE).edit()
                .putString(NetworkManager.BASE_URL, hub.baseUrl()).putString(HubApiKeys.ACCESS_TOKEN, "token-12")
                .putInt("user_id", 1).putString("first_name", "Ada").putString("last_name", "Lovelace").commit();
        // Drops the cached client so the next one reads this test's base URL and token rather than
        // a previous test's hub.
        HubApiClient.resetInstance();
        // Trampoline runs io-scheduled work at once on the calling thread, so a request started
        // during idle() has finished when idle() returns; signOut resets it.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        LocalBroadcastManager.getInstance(HENetworkApp.getAppContext()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, new IntentFilter("content_object_update_action"));
    }

    @After
    public void signOut() {
        RxJavaPlugins.reset();
        hub.stop();
    }

    void open(String menu, Integer type) {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The type argument goes to createForMenu alongside the parsed menu; for example, NEWS is
        // opened with 4 and KUDOS with 7.
        list = ContentListFragment.createForMenu(new Gson().fromJson(menu.replace('\'', '"'), AppMenu.class), type);
        // commitNow attaches the fragment before returning, and idle then runs what it posted to
        // the main looper, such as its first load.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        idle();
    }

    static void idle() {
        // Runs every task due now on the paused main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets time pass, as between two taps of a user.
     */
    static void later(int seconds) {
        // Also advances the looper clock, so tasks delayed by up to that many seconds run too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    RecyclerView rows() {
        return list.getView().findViewById(R.id.recyclerView_content);
    }

    View row(int position) {
        // Throws a NullPointerException when no view holder is bound at that position, so the row
        // must be laid out; the tall screen qualifier gives room for every row.
        return rows().findViewHolderForAdapterPosition(position).itemView;
    }

    TextView text(int position, int id) {
        return row(position).findViewById(id);
    }

    /**
     * The list's rows: the header as [its sort], the items by title.
     */
    List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (Content item : list.contents) {
            // Type -1 marks a header, written as "[sort|filter]"; for example, sort text "Newest"
            // with filter text "All" gives "[Newest|All]".
            titles.add(item.getType() == -1 ? "[" + item.getStickyHeader().getSortText() + "|"
                    + item.getStickyHeader().getFilterText() + "]" : item.getTitle());
        }
        return titles;
    }

    /**
     * The screen on top of the list's container.
     */
    Fragment shown() {
        return host.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    Intent lastBroadcast() {
        // Throws IndexOutOfBoundsException if no update broadcast has arrived yet.
        return broadcasts.get(broadcasts.size() - 1);
    }
}
