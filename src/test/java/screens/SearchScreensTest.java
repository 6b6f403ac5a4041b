/*
 * Runs search list fragments hosted in a bare AppCompatActivity against the stub hub. It checks
 * which rows or empty-state texts each search shows, and what a tapped row opens. The hub
 * lifecycle repeats HubScreenTest's with the same token, because this class cannot extend it from
 * another package's tests. shows accepts either the error view's single text or the fragment's
 * result texts. answeredOutOfOrder replaces RxJava's io scheduler with two TestSchedulers so the
 * hub's replies arrive in reverse order, checking that an older reply does not overwrite newer
 * results.
 */
package screens;

import static com.cybenex.users.UsersHub.TOKEN;
import static com.cybenex.users.UsersHub.await;
import static com.cybenex.users.UsersHub.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cybenex.R;
import com.cybenex.content.new_models.Content;
import com.cybenex.content.new_models.MilestoneData;
import com.cybenex.dashboard.activities.AppContentActivity;
import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;
import com.cybenex.dashboard.newmodels.UnifiedFeed;
import com.google.gson.Gson;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import app.resources3.IdRes;
import backend.HubBackend;
import io.reactivex.Scheduler;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class SearchScreensTest {
    private static HubBackend backend;
    /**
     * Set by open; tests read its recorded started activities when a tapped row opens a screen.
     */
    private AppCompatActivity host;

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
        signIn(backend.baseUrl(), TOKEN);
    }

    private <F extends SearchListFragment<?, ?>> F open(F screen) {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup, because AppCompat needs an AppCompat theme by the time
        // the activity is created.
        controller.get().setTheme(R.style.AppTheme);
        host = controller.setup().get();
        // commitNow adds the fragment synchronously, so its views exist when open returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
        return screen;
    }

    private static SearchFragment searchOf(Bundle list) {
        return (SearchFragment) SearchFragment.newInstance(list);
    }

    /** The texts of the rows the list holds, in order. */
    private static <T> List<String> rows(SearchListFragment<?, T> screen) {
        List<String> rows = new ArrayList<>();
        for (T item : screen.results) {
            // Reads the fragment's data items in results, not the views, so items that are not
            // laid out still count.
            rows.add(screen.textOf(item).toString().trim());
        }
        return rows;
    }

    /** Waits until the screen shows the rows, or the error view the one text, expected. */
    private static void shows(SearchListFragment<?, ?> screen, String... expected) {
        TextView error = (TextView) screen.errorView;
        // A visible error view yields a one-element list, so an expected list with a single text
        // can match either one row or the error.
        Supplier<List<String>> seen = () -> error.getVisibility() == View.VISIBLE ? List.of(error.getText().toString()) : rows(screen);
        try {
            await(() -> seen.get().equals(Arrays.asList(expected)));
        } catch (AssertionError late) {
            // Repeats the compare on timeout so the failure names the expected and actual texts.
            assertEquals(Arrays.asList(expected), seen.get());
        }
    }

    private static void submit(SearchListFragment<?, ?> screen, String text, String... expected) {
        // Submitting with true makes the search fire at once instead of after a typing pause.
        screen.searchView.setQuery(text, true);
        shows(screen, expected);
    }

    /** Looks for first, then for second, and has the hub answer second before first. */
    private static void answeredOutOfOrder(SearchListFragment<?, ?> screen, String first, String second) {
        TestScheduler late = new TestScheduler();
        TestScheduler early = new TestScheduler();
        // The first request for the io scheduler gets late and the second gets early; this relies
        // on each search asking exactly once, otherwise next() hands out the wrong scheduler or
        // throws NoSuchElementException.
        Iterator<Scheduler> io = List.<Scheduler>of(late, early).iterator();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io.next());
        try {
            screen.search(first);
            screen.search(second);
        } finally {
            // Reset in finally, so later code gets the real schedulers even if a search throws;
            // work already scheduled stays on the test schedulers.
            RxJavaPlugins.reset();
        }
        // The second search's work runs first and the looper delivers its reply; only then does
        // the first, now stale, reply arrive.
        early.triggerActions();
        shadowOf(Looper.getMainLooper()).idle();
        late.triggerActions();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aProductListSearchesItsProductsByTheText() {
        Bundle list = new Bundle();
        list.putInt("type_to_open_screen", 3);
        list.putInt("extra_sort_filter", 1);
        SearchFragment screen = open(searchOf(list));
        // A matching search shows its one product; the next search, with no hits, shows the empty
        // text and leaves no rows.
        submit(screen, "desk", "Standing desk");
        submit(screen, "chair", "Nothing here yet.");
        assertTrue(rows(screen).isEmpty());
    }

    @Test
    public void theSocialTabSearchesPostsAndATappedPostOpens() {
        Bundle tab = new Bundle();
        tab.putInt("extra_tab_id", 1);
        SearchFragment screen = open(searchOf(tab));
        submit(screen, "post 1", "Post 1", "Post 10");
        // The second row, "Post 10"; the post it opens is sent whole as a parcelable extra, whose
        // id the next lines check.
        screen.resultsView.getChildAt(1).performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(109, opened.<SocialFeedDataModel>getParcelableExtra("extra_social_feed").getId());
        AppContentActivity post = Robolectric.buildActivity(AppContentActivity.class, opened).setup().get();
        // The opened screen shows the post in a details fragment whose first child is its title.
        View details = post.getSupportFragmentManager().findFragmentById(IdRes.framelayout_fragment_container).getView();
        assertEquals("Post 10", ((TextView) ((ViewGroup) details).getChildAt(0)).getText().toString());
        post.onBackPressed();
        assertTrue(post.isFinishing());
        // After returning, a search with no post hits shows the social tab's own empty text.
        submit(screen, "article", "No post matches your search.");
    }

    @Test
    public void aContentListSearchesEveryKindOfItem() {
        Bundle list = new Bundle();
        list.putInt("type_to_open_screen", 4);
        list.putBoolean("extra_show_global_search", true);
        SearchFragment screen = open(searchOf(list));
        submit(screen, "1", "Post 1", "Post 10", "Article 11", "Survey 12");
        // Each hit keeps its own feed type, so the two posts, the article and the survey keep
        // their kinds in one list.
        assertEquals(List.of(8, 8, 0, 9), screen.results.stream().map(UnifiedFeed::getFeedType).collect(Collectors.toList()));
        // The third row, the article, opens with its Content passed as an extra.
        screen.resultsView.getChildAt(2).performClick();
        assertEquals("Article 11", shadowOf(host).getNextStartedActivity()
                .<Content>getParcelableExtra("extra_content").getTitle());
    }

    @Test
    public void anEarlierSearchAnsweredLastLeavesTheLaterOnesHits() {
        Bundle list = new Bundle();
        list.putInt("type_to_open_screen", 4);
        SearchFragment screen = open(searchOf(list));
        // The reply for "1" arrives last, yet the rows stay those for "post 1".
        answeredOutOfOrder(screen, "1", "post 1");
        shows(screen, "Post 1", "Post 10");
    }

    @Test
    public void aMilestoneListsItsPeoplePageByPageAndSearchesThem() {
        Bundle extras = new Bundle();
        // Gson accepts the single-quoted JSON, which builds the milestone the fragment reads from
        // its arguments.
        extras.putParcelable(MilestoneDetailFragment.EXTRA_MILESTONE, new Gson().fromJson("{'milestoneType':3,'value':0}", MilestoneData.class));
        MilestoneDetailFragment screen = open((MilestoneDetailFragment) MilestoneDetailFragment.newInstance(extras));
        String[] newHires = {"Edsger Dijkstra", "Barbara Liskov", "Donald Knuth", "Margaret Hamilton",
                "Ken Thompson", "Frances Allen", "Dennis Ritchie"};
        // With no query the screen lists all seven people without a search, in this order.
        shows(screen, newHires);
        submit(screen, "an", "Frances Allen");
        submit(screen, "zz", "No new hire found for this search.");
        // An empty query brings the full list back.
        submit(screen, "", newHires);
        // The stale reply for "an" arrives after the one for "zz", and the empty text stays.
        answeredOutOfOrder(screen, "an", "zz");
        shows(screen, "No new hire found for this search.");
    }
}
