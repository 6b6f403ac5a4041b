/*
 * Drives the content list fragment end to end under Robolectric, against the local hub that
 * ContentListScreen provides. Tests open a menu with open, let pending work run with idle and
 * later, and read the rows back through titles. The first entry of titles holds the header's sort
 * and filter labels. The tests cover paging and a failed page, the sort and filter dialogs, like,
 * bookmark and RSVP actions with the broadcasts they send, broadcasts from other screens, the
 * featured carousel timer, toolbar actions, and the screens and intents each card opens.
 */
package app.contentlist;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.CalendarContract;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybenex.R;
import com.cybenex.base.HENetworkApp;
import com.cybenex.content.activities.HEPostRecognition;
import com.cybenex.content.activities.HEPostStory;
import com.cybenex.content.activities.NestedCommentsActivity;
import com.cybenex.content.new_models.Content;
import com.cybenex.dashboard.activities.AppContentActivity;
import com.cybenex.dashboard.customviews.CustomViewPagerLayoutUsingRecyclerView;
import com.cybenex.network.NetworkManager;
import com.cybenex.users.activities.RecognizedUsersActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import analytics.Analytics;
import api.HubApiClient;
import app.resources3.IdRes;
import backend.HubBackend;
import calendar.CalendarFragment;
import screens.LikedUsersFragment;
import screens.MilestoneDetailFragment;
import screens.SearchFragment;
import sortfilter.FeedDialogFragment;
import sortfilter.SortFilterDialog;
import sortfilter.TeamRecognitionDialog;
import sortfilter.TeamRecognitionSortDialog;

public class ContentListFragmentTest extends ContentListScreen {

    private static Content item(String json) {
        // The JSON is written with single quotes to avoid escaping, and they are swapped for
        // double quotes before Gson parses it. A value therefore cannot itself contain a single
        // quote.
        return new Gson().fromJson(json.replace('\'', '"'), Content.class);
    }

    private void broadcast(Intent intent) {
        LocalBroadcastManager.getInstance(HENetworkApp.getAppContext()).sendBroadcast(intent);
        // LocalBroadcastManager delivers through the main looper, so the list only reflects a
        // broadcast after idle.
        idle();
    }

    private SortFilterDialog dialog() {
        // Dialogs are looked up by the tag they are shown with, which is their class name. The
        // result is null when no such dialog is showing.
        return (SortFilterDialog) host.getSupportFragmentManager().findFragmentByTag(SortFilterDialog.class.getName());
    }

    /**
     * A finger put down and lifted on the part of the text.
     */
    private static void tapLink(TextView view, String part) {
        // The +1 aims at the second character of the part, inside the span rather than on its
        // starting edge.
        int offset = view.getText().toString().indexOf(part) + 1;
        Layout layout = view.getLayout();
        // Layout coordinates leave out the view's padding, so the padding is added back. y is the
        // vertical middle of the line that holds the character.
        float x = view.getTotalPaddingLeft() + layout.getPrimaryHorizontal(offset);
        float y = view.getTotalPaddingTop() + (layout.getLineTop(layout.getLineForOffset(offset)) + layout.getLineBottom(layout.getLineForOffset(offset))) / 2f;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // The same point is used for both events, so the pair forms a tap that a clickable
            // span in the text can respond to.
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        }
        idle();
    }

    private TeamRecognitionSortDialog recognitionDialog() {
        return (TeamRecognitionSortDialog) host.getSupportFragmentManager().findFragmentByTag(TeamRecognitionSortDialog.class.getName());
    }

    private static void choose(RecyclerView choices, int position) {
        // The row must be laid out, because findViewHolderForAdapterPosition returns null for a
        // row that is not on screen.
        click(choices.findViewHolderForAdapterPosition(position).itemView);
    }

    private void tap(int menuItem) {
        // Time is moved on first, so anything posted for the toolbar has run before the item is
        // triggered.
        later(1);
        // performIdentifierAction runs the item's handler even when the item is only in the
        // overflow menu.
        list.toolbar.getMenu().performIdentifierAction(menuItem, 0);
        idle();
    }

    /**
     * The fixed screen size determines how many rows the first page shows before the loading
     * footer.
     */
    @Test
    @Config(qualifiers = "w400dp-h700dp")
    public void aMenuListsItsItemsPageByPageRefreshesAndReportsWhatWasSeen() {
        open(NEWS, 4);
        assertEquals(asList("[By Date|null]", "Quarterly results", "New office opens", "Summer hours", "Security training",
                "Canteen menu"), titles());
        assertEquals("Quarterly results", text(1, R.id.tvContentTitle).getText().toString());
        assertTrue(list.adapter.isLoadingFooterShown());
        // Reaching the end of the list loads the next page.
        rows().scrollToPosition(list.adapter.getItemCount() - 1);
        idle();
        // The post of category 3 is not in this menu's categories.
        assertEquals("Parking changes", titles().get(6));
        // The header plus six items, and no footer row, so the second page was the last one.
        assertEquals(7, list.adapter.getItemCount());
        // A rebuilt view starts again from the first page.
        host.getSupportFragmentManager().beginTransaction().detach(list).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(list).commitNow();
        idle();
        assertEquals(asList("[By Date|null]", "Quarterly results", "New office opens", "Summer hours", "Security training",
                "Canteen menu"), titles());

        // A pull-to-refresh also starts again from page one, and the footer is shown again for the
        // next page.
        list.onRefresh();
        idle();
        assertEquals(6, list.contents.size());
        assertTrue(list.adapter.isLoadingFooterShown());
        // The hub has recorded the sort choice for entity 1 and a view of item 600, both with
        // source menu and this menu's id, 4, as sourceId.
        assertEquals("{\"activity\":\"sort\",\"entityId\":\"1\",\"source\":\"menu\",\"sourceId\":\"4\"}", hub.activities().get(0).toString());
        assertEquals("{\"activity\":\"view\",\"entityId\":\"600\",\"source\":\"menu\",\"sourceId\":\"4\"}", hub.activities().get(1).toString());
    }

    @Test
    public void aFailedPageShowsItsErrorAndRetryLoadsIt() throws Exception {
        // With the hub stopped, the first page fails. The toast and the footer row show the same
        // connection message.
        hub.stop();
        open(NEWS, 4);
        String failure = ShadowToast.getTextOfLatestToast();
        assertTrue(failure.startsWith("Failed to connect"));
        assertEquals(failure, text(0, R.id.tvFooterError).getText().toString());

        // A story posted meanwhile shows at once.
        broadcast(new Intent("content_object_update_action").putExtra("extra_content_action", 10)
                .putExtra("extra_content_item", item("{'id':900,'type':4,'title':'Posted offline'}")));
        // The new item takes row 0, above the error footer, which moves down to row 1.
        assertEquals("Posted offline", text(0, R.id.tvContentTitle).getText().toString());

        // A new backend means the stored base URL is rewritten and the client reset before
        // retrying. Otherwise the retry would still go to the stopped hub.
        hub = HubBackend.start("token-12");
        HENetworkApp.getAppContext().getSharedPreferences(Analytics.PREFS, 0).edit()
                .putString(NetworkManager.BASE_URL, hub.baseUrl()).commit();
        HubApiClient.resetInstance();
        click(text(1, R.id.tvFooterRetry));
        // The offline post is not among the rows that came back from the retried load.
        assertEquals(asList("[By Date|null]", "Quarterly results", "New office opens", "Summer hours", "Security training",
                "Canteen menu", "Parking changes"), titles());
    }

    @Test
    public void theSortAndFilterDialogsReloadTheListFromTheFirstPage() {
        open(NEWS, 4);
        click(text(0, R.id.tvHeaderSort));
        // Row 2 of the sort list selects By Likes, and the list reloads from the first page in
        // like order.
        click(dialog().recyclerView.findViewHolderForAdapterPosition(2).itemView);
        assertEquals(asList("[By Likes|null]", "New office opens", "Quarterly results", "Parking changes", "Security training",
                "Summer hours", "Canteen menu"), titles());
        // Reset goes back to the date sort and its original order.
        click(dialog().resetButton);
        assertEquals("[By Date|null]", titles().get(0));
        assertEquals("Quarterly results", titles().get(1));

        // The events list uses only the filter slot, and its default is Upcoming. Row 2 of its
        // filter list is Past, which leaves only the past event.
        open(EVENTS, 2);
        assertEquals(asList("[null|Upcoming]", "Town hall", "Hackathon"), titles());
        click(text(0, R.id.tvHeaderFilter));
        click(dialog().recyclerView.findViewHolderForAdapterPosition(2).itemView);
        assertEquals(asList("[null|Past]", "Spring party"), titles());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aNewSortOnAPhoneShowsItsFirstPageUnderItsHeader() {
        open(NEWS, 4);
        click(text(0, R.id.tvHeaderSort));
        // On this smaller screen the first page after a new sort shows five items under the
        // header.
        choose(dialog().recyclerView, 2);
        assertEquals(asList("[By Likes|null]", "New office opens", "Quarterly results", "Parking changes", "Security training",
                "Summer hours"), titles());
        // Scrolling to the end brings in the sixth item.
        rows().scrollToPosition(list.adapter.getItemCount() - 1);
        idle();
        assertEquals("Canteen menu", titles().get(6));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aRecognitionCardNamesWhomItRecognisesAndItsOthersOpenThemAll() {
        open(KUDOS, 7);
        rows().scrollToPosition(3);
        idle();
        // Four names are spelt out and the remaining two are folded into a +2 link.
        TextView recognised = text(3, R.id.tvRecognisedUsers);
        assertEquals("Edsger Dijkstra, Barbara Liskov, Donald Knuth, Margaret Hamilton and +2 others", recognised.getText().toString());
        // The intent carries all six recognised users, not only the two that the link folded away.
        tapLink(recognised, "+2");
        Intent users = shadowOf(host).getNextStartedActivity();
        assertEquals(RecognizedUsersActivity.class.getName(), users.getComponent().getClassName());
        assertEquals(6, users.getParcelableArrayListExtra(RecognizedUsersActivity.EXTRA_USERS).size());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aRecognitionListIsSortedAndNarrowedToTheChosenTypesInItsOwnDialog() {
        open(KUDOS, 7);
        // Recognitions start sorted By Date with the All filter, so both slots of the header are
        // filled.
        assertEquals(asList("[By Date|All]", "Star", "Thanks", "Teamwork"), titles());
        click(text(0, R.id.tvHeaderSort));
        // Row 2 of the recognition sheet's sort list reorders the cards by likes.
        choose(recognitionDialog().recyclerView, 2);
        assertEquals(asList("[By Likes|All]", "Teamwork", "Thanks", "Star"), titles());
        click(recognitionDialog().closeButton);

        click(text(0, R.id.tvHeaderFilter));
        // Row 1 of the filter screen opens a nested type picker, where rows 1 and 2 are then
        // chosen.
        choose(recognitionDialog().recyclerView, 1);
        TeamRecognitionDialog types = (TeamRecognitionDialog) host.getSupportFragmentManager()
                .findFragmentByTag(TeamRecognitionDialog.class.getName());
        choose(types.recyclerView, 1);
        choose(types.recyclerView, 2);
        // Done closes the type picker, and submit applies the chosen types, which leaves Teamwork
        // and Thanks.
        click(types.doneButton);
        click(recognitionDialog().submitButton);
        assertEquals(asList("[By Likes|All]", "Teamwork", "Thanks"), titles());
        // Of those, the ones the user received.
        click(text(0, R.id.tvHeaderFilter));
        choose(recognitionDialog().recyclerView, 0);
        choose(recognitionDialog().recyclerView, 2);
        // Back and then submit apply the Received filter. The Likes sort and the earlier type
        // choice stay in effect, so only Thanks remains.
        click(recognitionDialog().backButton);
        click(recognitionDialog().submitButton);
        assertEquals(asList("[By Likes|Received]", "Thanks"), titles());
    }

    @Test
    public void likesBookmarksAndAnswersReplaceTheItemAndAreBroadcast() {
        open(NEWS, 4);
        // Liking row 2 changes the button and the count on the spot.
        click(text(2, R.id.tvContentLike));
        assertEquals("Liked", text(2, R.id.tvContentLike).getText().toString());
        assertEquals("Likes: 10", text(2, R.id.tvLikeCount).getText().toString());
        // The broadcast sent after a like carries action 9 and the updated item 601, so other
        // screens can update their copy.
        Content sent = lastBroadcast().getParcelableExtra("extra_content_item");
        assertEquals(9, lastBroadcast().getIntExtra("extra_content_action", -1));
        assertEquals(601, sent.getId());
        assertTrue(sent.isLiked());
        // A bookmark sends action 17 and updates the item kept in the list.
        click(row(2).findViewById(R.id.ivContentBookmark));
        assertEquals(17, lastBroadcast().getIntExtra("extra_content_action", -1));
        assertTrue(list.contents.get(2).isBookmark());
        // Reopening the menu fetches the list again, and the hub returns the like and the bookmark
        // kept.
        open(NEWS, 4);
        assertTrue(list.contents.get(2).isLiked() && list.contents.get(2).isBookmark());

        open(EVENTS, 2);
        assertEquals("2 going", text(2, R.id.tvRsvpCount).getText().toString());
        // Going to the event raises the count from 2 to 3 and puts the user first among its RSVP
        // users. The broadcast carries action 16.
        click(text(2, R.id.tvRsvpGoing));
        assertEquals("3 going", text(2, R.id.tvRsvpCount).getText().toString());
        assertEquals(16, lastBroadcast().getIntExtra("extra_content_action", -1));
        assertEquals("Ada Lovelace", list.contents.get(2).getRsvpUsers().get(0).getName());
        // Only mine: the events the user goes to.
        click(text(0, R.id.tvHeaderFilter));
        // Only Hackathon remains, the event just joined in row 2.
        click(dialog().filterSwitch);
        assertEquals(asList("[null|Upcoming]", "Hackathon"), titles());
    }

    @Test
    public void broadcastsFromOtherScreensKeepTheListInStep() {
        open(NEWS, 4);
        Content liked = item("{'id':602,'type':4,'title':'Summer hours','liked':true,'likeCount':2}");
        // A like made on another screen, sent with action 9, replaces item 602 in row 3.
        broadcast(new Intent("content_object_update_action").putExtra("extra_content_action", 9).putExtra("extra_content_item", liked));
        assertEquals("Liked", text(3, R.id.tvContentLike).getText().toString());
        // A comment update carries the content id, the new count and a list, and the card's
        // comment counter follows the count.
        broadcast(new Intent("action_comment_update").putExtra("extra_content_id", 602).putExtra("extra_comment_count", 7)
                .putParcelableArrayListExtra("extra_comment_list", new ArrayList<>()));
        assertEquals("Comments: 7", text(3, R.id.tvContentComments).getText().toString());
        // Under the date sort a new item goes first, below the header.
        broadcast(new Intent("content_object_update_action").putExtra("extra_content_action", 10)
                .putExtra("extra_content_item", item("{'id':901,'type':4,'title':'Fresh news'}")));
        assertEquals("Fresh news", text(1, R.id.tvContentTitle).getText().toString());
        // The former first item moves down one row.
        assertEquals("Quarterly results", text(2, R.id.tvContentTitle).getText().toString());
    }

    @Test
    public void theFeaturedCarouselMovesOnEveryFiveSecondsWhileShownAndOpensItsItems() {
        open(NEWS, 4);
        CustomViewPagerLayoutUsingRecyclerView carousel = list.viewPager;
        // Child 1 of the carousel layout is the RecyclerView that holds its pages.
        RecyclerView pages = (RecyclerView) carousel.getChildAt(1);
        LinearLayoutManager paging = (LinearLayoutManager) pages.getLayoutManager();
        assertEquals(View.VISIBLE, carousel.getVisibility());
        assertEquals("Quarterly results", ((TextView) paging.findViewByPosition(0)).getText().toString());
        // After five seconds the carousel has moved from page 0 to page 1.
        later(5);
        assertEquals(1, paging.findFirstCompletelyVisibleItemPosition());
        // The carousel stays on page 1 through ten seconds while the fragment is hidden, and is
        // still there when it is shown again.
        host.getSupportFragmentManager().beginTransaction().hide(list).commitNow();
        later(10);
        host.getSupportFragmentManager().beginTransaction().show(list).commitNow();
        assertEquals(1, paging.findFirstCompletelyVisibleItemPosition());
        // Five seconds after being shown again, it is back on page 0.
        later(5);
        assertEquals(0, paging.findFirstCompletelyVisibleItemPosition());

        // A news page opens the details of item 600, while a recognition page opens
        // RecognitionFragment.
        click(paging.findViewByPosition(0));
        assertEquals(asList("#600"), ((ContentDetailsFragment) shown()).getLines());
        open(KUDOS, 7);
        click(((RecyclerView) list.viewPager.getChildAt(1)).getLayoutManager().findViewByPosition(0));
        assertEquals(RecognitionFragment.class, shown().getClass());
    }

    @Test
    public void theToolbarPostsSearchesAndOpensTheCalendar() {
        open(NEWS, 4);
        assertTrue(list.toolbar.getMenu().findItem(R.id.action_post_story).isVisible());
        // The news menu offers posting but no calendar.
        assertFalse(list.toolbar.getMenu().findItem(R.id.action_calendar).isVisible());
        tap(R.id.action_post_story);
        Intent post = shadowOf(host).getNextStartedActivity();
        assertEquals(HEPostStory.class.getName(), post.getComponent().getClassName());
        // The story screen receives this menu's categories, 1 and 2.
        assertEquals(asList(1, 2), post.getSerializableExtra("extra_categories"));
        // The user's app permissions allow search.
        assertTrue(list.toolbar.getMenu().findItem(R.id.action_search).isVisible());
        tap(R.id.action_search);
        // Search opens in this activity as SearchFragment, with extra_sort_filter set to 1.
        assertEquals(1, shown().getArguments().getInt("extra_sort_filter"));
        assertEquals(SearchFragment.class, shown().getClass());

        open(KUDOS, 7);
        // For recognitions, the same post action opens HEPostRecognition instead of the story
        // screen.
        tap(R.id.action_post_story);
        assertEquals(HEPostRecognition.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        open(EVENTS, 2);
        assertFalse(list.toolbar.getMenu().findItem(R.id.action_post_story).isVisible());
        // Events hide posting and show the calendar action, whose fragment lists Add to calendar
        // and Filter 1.
        tap(R.id.action_calendar);
        assertEquals(asList("Add to calendar", "Filter 1"), ((CalendarFragment) shown()).getLines());
    }

    @Test
    public void aCardOpensItsItemItsLikersAndItsCommentThread() {
        open(NEWS, 4);
        // Tapping the card opens its details, with the title and body text.
        click(row(1));
        assertEquals(asList("Quarterly results", "Up 4% on last quarter"), ((ContentDetailsFragment) shown()).getLines());
        host.onBackPressed();
        idle();
        // The like count opens the likers of item 600.
        click(text(1, R.id.tvLikeCount));
        assertEquals(600, shown().getArguments().getInt(LikedUsersFragment.EXTRA_CONTENT_ID));
        host.onBackPressed();
        idle();
        assertEquals("Alan Turing: Great news", text(1, R.id.tvPreviewComment).getText().toString());
        // Replying to a previewed reply starts the nested comment thread, carrying reply 801 and
        // its text.
        click(text(1, R.id.tvPreviewReplyReply));
        Intent thread = shadowOf(host).getNextStartedActivity();
        assertEquals(NestedCommentsActivity.class.getName(), thread.getComponent().getClassName());
        assertEquals("onReplyChildComment", thread.getStringExtra("navigated_from"));
        assertEquals(801, thread.getIntExtra("reply_id", -1));
        assertEquals("Agreed", thread.getStringExtra("comment_text"));
        // A long press on the preview comment opens FeedDialogFragment, marked as coming from the
        // parent comment.
        text(1, R.id.tvPreviewComment).performLongClick();
        idle();
        FeedDialogFragment edit = (FeedDialogFragment) host.getSupportFragmentManager().findFragmentByTag(FeedDialogFragment.class.getName());
        assertEquals("parent_comment", edit.getArguments().getString("navigated_from"));

        open(KUDOS, 7);
        click(row(1));
        assertEquals(RecognitionFragment.class, shown().getClass());
    }

    @Test
    public void aMilestonePostOpensThePeopleOfItsGroup() {
        open("{'id':9,'label':'Posts','menuType':9,'settings':{'contentSort':0}}", 4);
        click(row(titles().indexOf("Welcome, new hires")));
        // Robolectric only records started activities, so the recorded intent is used to build
        // AppContentActivity and run it.
        AppContentActivity screen = Robolectric.buildActivity(AppContentActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        idle();
        // The milestone detail fragment receives the milestone's type, 3, and lists its people.
        MilestoneDetailFragment people = (MilestoneDetailFragment) screen.getSupportFragmentManager().findFragmentById(IdRes.framelayout_fragment_container);
        assertEquals(3, people.milestone.getMilestoneType());
        assertEquals("Edsger Dijkstra", people.results.get(0).getTitle());
    }

    @Test
    public void anItemIsSharedOutsideOrInsideTheAppAndAnEventGoesToTheCalendar() {
        open(NEWS, 4);
        // Sharing outside the app goes through a chooser that wraps a SEND intent with the title
        // and link. The hub also records a content-share activity.
        click(text(1, R.id.tvContentShare));
        Intent chooser = shadowOf(host).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Quarterly results https://demo.hub.example/s/600", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("content-share", hub.activities().get(hub.activities().size() - 1).getAsJsonObject().get("activity").getAsString());
        // Sharing inside the app targets this app's own package and sends only the link.
        click(text(1, R.id.tvContentInternalShare));
        Intent inApp = shadowOf(host).getNextStartedActivity();
        assertEquals(host.getPackageName(), inApp.getPackage());
        assertEquals("https://demo.hub.example/s/600", inApp.getStringExtra(Intent.EXTRA_TEXT));

        open(EVENTS, 2);
        // The RSVP count opens RsvpUsersFragment for event 620, with rsvp status 1.
        click(text(1, R.id.tvRsvpCount));
        assertEquals(RsvpUsersFragment.class, shown().getClass());
        assertEquals(620, shown().getArguments().getInt("extra_id"));
        assertEquals(1, shown().getArguments().getInt("extra_rsvp_status"));
        host.onBackPressed();
        idle();
        // Add to calendar asks for confirmation first. The positive button then starts the insert
        // intent.
        click(text(1, R.id.tvAddToCalendar));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent event = shadowOf(host).getNextStartedActivity();
        // The insert intent carries the event's title and its start time.
        assertEquals(Intent.ACTION_INSERT, event.getAction());
        assertEquals("Town hall", event.getStringExtra(CalendarContract.Events.TITLE));
        assertEquals(1715785200000L, event.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
    }
}
