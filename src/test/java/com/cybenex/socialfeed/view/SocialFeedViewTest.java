/*
 * Robolectric tests for SocialFeedView, the card that shows one social post with its likes, first
 * comment and reply, media, menus and translation. Each test starts a HubBackend, signs in a user
 * id through shared preferences and resets HubApiClient; bind then fetches a post from the
 * backend, processes its content and calls setData with listeners that record what they receive.
 * Every tap is followed by idle so presenter work and delayed posts finish before checks. Results
 * are read from the backend's current copy of the post, the recorded events and actions, and the
 * next started intent, and menus are AlertDialogs driven by entry name.
 */
package com.cybenex.socialfeed.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cybenex.autolinklibrary.LinkMode;
import com.cybenex.base.BaseModel;
import com.cybenex.common.activities.VideoPlayerActivity;
import com.cybenex.content.activities.CommentsAndLikesActivity;
import com.cybenex.content.activities.NestedCommentsActivity;
import com.cybenex.content.activities.WebViewActivity;
import com.cybenex.dashboard.newmodels.Sort;
import com.cybenex.dragtodismiss.DragToDismissActivity;
import com.cybenex.dragtodismiss.DragToDismissGiphyActivity;
import com.cybenex.dragtodismiss.DragToDismissListActivity;
import com.cybenex.network.NetworkManager;
import com.cybenex.socialfeed.models.Translation;
import com.cybenex.socialfeed.models.socialfeeddetails.PostMentionSpan;
import com.cybenex.socialfeed.models.socialfeeddetails.HashtagSpan;
import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;
import com.cybenex.socialfeed.models.socialfeeddetails.TagActionSpan;
import com.cybenex.socialfeed.models.socialfeeddetails.UrlSpan;
import com.cybenex.socialfeed.models.socialfeeddetails.UserProfileSpan;
import com.cybenex.users.activities.ContentUsersActivity;
import com.cybenex.users.activities.UserProfileActivity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import analytics.Analytics;
import app.resources3.DrawableRes;
import app.resources3.IdRes;
import api.HubApiClient;
import api.HubApiKeys;
import backend.HubBackend;
import ee.AutoLinkClickListener;
import ee.LinkSpan;
import events.ModelListener;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import listeners.FeedListener;

@RunWith(RobolectricTestRunner.class)
public class SocialFeedViewTest {

    /** The screen a card sits in; it also takes hashtag taps. */
    public static class Host extends AppCompatActivity implements AutoLinkClickListener {
        final List<String> hashtags = new ArrayList<>();

        @Override
        public void onAutoLinkClick(LinkMode mode, String text, SocialFeedDataModel model) {
            hashtags.add(text + " " + model.getId());
        }
    }

    private HubBackend backend;
    private Host activity;
    private SocialFeedView card;
    /**
     * Each entry is an action code followed by the post id, or by the data itself when it isn't a
     * post.
     */
    private final List<String> actions = new ArrayList<>();
    private final List<String> events = new ArrayList<>();
    /**
     * Only onEvent adds here, so indexes in this list don't line up with those in events when the
     * flag callbacks also fire.
     */
    private final List<BaseModel> eventData = new ArrayList<>();

    private final FeedListener feedListener = (action, data, position) ->
            actions.add(action + " " + (data instanceof SocialFeedDataModel ? ((SocialFeedDataModel) data).getId() : data));

    private final ModelListener modelListener = new ModelListener() {
        @Override
        public void onEvent(int position, int code, BaseModel data) {
            // Codes are stored as strings so a whole sequence can be compared with one toString,
            // as in "[1 true, 1]".
            events.add(code + "");
            eventData.add(data);
        }

        @Override
        public void onEventWithFlags(int position, int code, boolean value, boolean requested) {
            events.add(code + " " + value);
        }

        @Override
        public void onEventWithFlag(int position, int code, boolean value, SocialFeedDataModel model) {
            events.add(code + " " + value);
        }
    };

    @Before
    public void setUp() throws Exception {
        // Trampoline runs io work inline, so a tap's request and its reply finish within the
        // following idle.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        backend = HubBackend.start("token-1");
        // signIn runs before the activity exists, so activity() falls back to the application
        // context, which shares the same preferences.
        signIn(9);
        activity = Robolectric.setupActivity(Host.class);
    }

    @After
    public void tearDown() {
        backend.stop();
        RxJavaPlugins.reset();
    }

    private void signIn(int userId) {
        activity().getSharedPreferences(Analytics.PREFS, Context.MODE_PRIVATE).edit()
                .putString(NetworkManager.BASE_URL, backend.baseUrl())
                .putString(HubApiKeys.ACCESS_TOKEN, "token-1")
                .putInt("user_id", userId).commit();
        // The reset makes the next request use the stored base URL and token rather than an
        // earlier client's settings.
        HubApiClient.resetInstance();
    }

    private Context activity() {
        return activity != null ? activity : org.robolectric.RuntimeEnvironment.getApplication();
    }

    /** The post as the hub holds it now. */
    private static SocialFeedDataModel post(int id) {
        // Each call fetches anew, so assertions see the backend's state rather than the card's
        // possibly stale model.
        return HubApiClient.getInstance().getSocialPost(String.valueOf(id), new HashMap<>()).blockingFirst().getData();
    }

    /** Binds a card to the hub's post, as the feed list does. */
    private SocialFeedDataModel bind(int id) {
        SocialFeedDataModel model = post(id);
        // Content is processed before setData, as the feed list does, so spans and derived text
        // exist when the card binds.
        model.processContent(activity, true);
        card = new SocialFeedView(activity, null);
        activity.setContentView(card);
        card.setData(model, 0, feedListener, modelListener);
        idle();
        return model;
    }

    private static void idle() {
        // Advancing the looper by a second also runs tasks posted with short delays, not just ones
        // already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The art the like button shows. */
    private int likeArt() {
        // The resource id the like button's drawable was created from tells liked art from
        // unliked.
        return shadowOf(((ImageView) card.findViewById(IdRes.ivLike)).getDrawable()).getCreatedFromResId();
    }

    private void tap(int id) {
        card.findViewById(id).performClick();
        idle();
    }

    private String text(int id) {
        View view = card.findViewById(id);
        // For a translated read-more view, child 0 holds the text and child 1 is the translation
        // toggle, so the text comes from child 0.
        return String.valueOf(view instanceof TranslatedReadMoreTextView
                ? ((TextView) ((TranslatedReadMoreTextView) view).getChildAt(0)).getText() : ((TextView) view).getText());
    }

    private boolean shown(int id) {
        return card.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private Intent opened() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Picks the entry of the open menu that has the name. */
    private static void choose(String name) {
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = menu.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Menu entries are Sort items matched by name; the first match is clicked, and a
            // missing name fails the test below.
            if (name.equals(((Sort) list.getAdapter().getItem(i)).getName())) {
                list.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no menu entry " + name);
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void report(String reason) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText(reason);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static Spanned body(SocialFeedView card) {
        return (Spanned) ((TextView) card.postText.getChildAt(0)).getText();
    }

    private static <T> T span(Spanned text, Class<T> type, String prefix) {
        for (T span : text.getSpans(0, text.length(), type)) {
            // The first span of the type whose covered text starts with the prefix wins; a hashtag
            // span includes its leading space, hence " #team".
            if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().startsWith(prefix)) {
                return span;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " over " + prefix + " in " + text);
    }

    private Intent tapSpan(Object span) {
        ((LinkSpan) span).onClick(card);
        idle();
        return opened();
    }

    @Test
    public void showsThePostItsLikesAndItsFirstCommentAndReply() {
        bind(150);

        assertEquals("Ada Lovelace with Grace Hopper.", text(IdRes.tvUserNameHeader));
        assertEquals("General", text(IdRes.tvSocialChannelTitle));
        assertEquals("Morning Alan Turing! Plans in #team, see docs ", text(IdRes.expand_text_view));
        assertTrue(shown(IdRes.tvPostedDate));
        assertEquals("Alan Turing and 1 other like this", text(IdRes.tvLikeUserSummary));
        assertEquals("3 comments", text(IdRes.tvCommentsCount));
        // With 3 comments and one shown, 2 remain to be seen.
        assertEquals("See 2 more comments", text(IdRes.tvSeeMoreComments));
        assertTrue(shown(IdRes.tvSeeMoreComments));
        assertEquals("Plan", text(IdRes.tvPreviewTitle));
        assertTrue(shown(IdRes.giphyMediaView));
        assertEquals(3, card.asymmetricView.getChildCount());
        // Four media items fill three tiles, and the last tile shows "+1" for the one not shown.
        assertEquals("+1", ((TextView) card.asymmetricView.getChildAt(2).findViewById(IdRes.tvMoreMedia)).getText().toString());
        assertEquals("See translation", ((TextView) card.postText.getChildAt(1)).getText().toString());

        assertTrue(shown(IdRes.layout_comment));
        assertEquals("Alan Turing", text(IdRes.tvCommentedUserName));
        assertEquals("Count me in ", text(IdRes.expand_text_viewww));
        assertEquals("Grace Hopper", text(IdRes.tvCommentedUserNameChild));
        assertEquals("Me too ", text(IdRes.tvCommentChild));
        assertEquals("1", text(IdRes.tvCommentLikeCountChild));
        // The first comment's like-count row stays hidden while it has no likes.
        assertFalse(shown(IdRes.lin_like_count));

        // A rebind lets go of the earlier presenter's observers instead of piling them up.
        feed.SocialFeedPresenter first = card.presenter;
        card.setData(card.model, 0, feedListener, modelListener);
        // Binding again must drop the previous presenter's subscriptions, or events would reach
        // both presenters.
        assertFalse(first.startEvents.hasObservers() || first.errorEvents.hasObservers());
    }

    @Test
    public void likesAndUnlikesThePostTheCommentAndTheReply() {
        bind(150);
        assertEquals(DrawableRes.new_ic_like, likeArt());

        tap(IdRes.rlLike);
        assertTrue(post(150).isLiked());
        // The backend's like count rises from 2 to 3 after the tap.
        assertEquals(3, post(150).getLikeCount());
        // A like reports through the flag callback first (code 1, true) and then through onEvent
        // with code 1 and the updated post.
        assertEquals("[1 true, 1]", events.toString());
        // Rebinding with the post the event carried, as a list would, is what updates the like
        // art.
        card.bindData((SocialFeedDataModel) eventData.get(0).getData(), 0);
        assertEquals(DrawableRes.new_ic_liked, likeArt());
        tap(IdRes.rlLike);
        assertFalse(post(150).isLiked());
        assertEquals(2, post(150).getLikeCount());

        tap(IdRes.tvCommentLike);
        assertEquals("Liked", text(IdRes.tvCommentLike));
        // The comment's like count goes from 0 to 1 and returns to 0 on the second tap, while the
        // reply's goes from 1 to 2.
        assertEquals("1", text(IdRes.tvCommentLikeCount));
        tap(IdRes.tvCommentLikeChild);
        assertEquals("2", text(IdRes.tvCommentLikeCountChild));
        assertTrue(post(150).getComments().get(0).getReplies().get(0).isLiked());
        tap(IdRes.tvCommentLike);
        assertEquals("Like", text(IdRes.tvCommentLike));
        assertEquals(0, post(150).getComments().get(0).getLikeCount());

        // A liked post rebound while it is edited keeps its own likers; only the summary adds the user.
        SocialFeedDataModel edited = bind(150);
        edited.setEditing(true);
        edited.setLiked(true);
        card.bindLikes(edited);
        // Rebinding an edited, liked post leaves its two likers unchanged instead of adding the
        // signed-in user to the list.
        assertEquals(2, edited.getLikedUsers().size());
    }

    @Test
    public void flaggingTheCommentFlagsTheCommentAndFlaggingThePostThePost() {
        bind(150);

        tap(IdRes.ivMenusComment);
        choose("Flag comment");
        report("rude");
        assertTrue(post(150).getComments().get(0).isFlagged());
        // Flagging from the comment menu flags only that comment; the post stays unflagged until
        // reported from its own menu.
        assertFalse(post(150).isFlagged());

        tap(IdRes.ivMenus);
        choose("Report");
        report("spam");
        assertTrue(post(150).isFlagged());
        // Code 6 is the event the post report sends to the model listener.
        assertTrue(events.contains("6"));
    }

    @Test
    public void theirAuthorsDeleteTheReplyTheCommentAndThePost() {
        bind(150);

        // User 3 wrote the reply, user 2 the comment and user 1 the post, so each delete runs as
        // that author.
        signIn(3);
        tap(IdRes.ivMenusChild);
        choose("Delete");
        confirm();
        assertEquals(0, post(150).getComments().get(0).getReplyCount());
        assertTrue(post(150).getComments().get(0).getReplies().isEmpty());
        assertFalse(shown(IdRes.layout_childd_comment));

        signIn(2);
        tap(IdRes.ivMenusComment);
        choose("Delete");
        confirm();
        assertEquals(2, post(150).getCommentCount());
        // With the first comment gone the count drops from 3 to 2 and the next comment becomes the
        // first.
        assertEquals("Great", post(150).getComments().get(0).getText());
        assertFalse(shown(IdRes.layout_comment));

        signIn(1);
        tap(IdRes.ivMenus);
        choose("Delete");
        confirm();
        // Once the post is deleted, fetching it reports failure.
        assertFalse(HubApiClient.getInstance().getSocialPost("150", new HashMap<>()).blockingFirst().isSuccess());
        // Code 5 is the event the post deletion sends to the model listener.
        assertTrue(events.contains("5"));
    }

    @Test
    public void translatesTheCommentAndBackAndKeepsThePostWhenTheHubNoLongerHasIt() {
        bind(150);

        card.commentText.getChildAt(1).performClick();
        idle();
        // The backend's translation prefixes the text with the target language, and the second tap
        // shows the original again.
        assertEquals("[en] Count me in ", text(IdRes.expand_text_viewww));
        card.commentText.getChildAt(1).performClick();
        idle();
        assertEquals("Count me in ", text(IdRes.expand_text_viewww));

        // The post is deleted on the backend so the following translation request fails with an
        // error toast.
        HubApiClient.getInstance().deleteSocialPost(150).blockingFirst();
        ((TranslatedReadMoreTextView) card.findViewById(IdRes.expand_text_view)).getChildAt(1).performClick();
        idle();
        assertEquals("Something went wrong.\nNo translation into en", ShadowToast.getTextOfLatestToast());
        // After the failed translation, rebinding still shows the original text from the card's
        // own model.
        card.setData(card.model, 0, feedListener, modelListener);
        assertEquals("Morning Alan Turing! Plans in #team, see docs ", text(IdRes.expand_text_view));
    }

    @Test
    public void theLinkOfTheOriginalOpensItsAddressAfterATranslationWithoutIt() {
        bind(150);
        BaseModel<Translation> answer = new BaseModel<>();
        // The JSON uses single quotes, which Gson's default parsing accepts.
        answer.setData(new Gson().fromJson("{'translatedText':'Bonjour Alan! Plans dans #team'}", Translation.class));
        // Handing the card a translation result for the post text's id acts as if the backend's
        // answer had arrived.
        card.onTranslationResult(answer, card.postText.getId());
        card.setData(card.model, 0, feedListener, modelListener);
        assertEquals("Bonjour Alan! Plans dans #team ", text(IdRes.expand_text_view));

        card.postText.getChildAt(1).performClick();
        idle();
        card.setData(card.model, 0, feedListener, modelListener);
        // After switching back to the original, the link over "docs" must still open its address,
        // although the translated text had no link.
        assertEquals("https://docs.example/plan", tapSpan(span(body(card), UrlSpan.class, "docs")).getStringExtra(WebViewActivity.EXTRA_URL));
    }

    @Test
    public void bookmarksThePost() {
        bind(150);

        tap(IdRes.rlBookmark);

        assertTrue(post(150).isBookmarked());
        // Bookmarking reports code 41 through the flag callback and then through onEvent with the
        // bookmarked post.
        assertEquals("[41 true, 41]", events.toString());
        assertTrue(((SocialFeedDataModel) eventData.get(0).getData()).isBookmarked());
    }

    @Test
    public void opensTheCommentsAndTheLikesOfThePostAndOfTheReplyFromTheHub() {
        bind(150);

        tap(IdRes.rlComment);
        // The comments list holds all three comments from the backend, not just the one the card
        // shows.
        assertEquals("[Alan Turing: Count me in, Grace Hopper: Great, Ada Lovelace: Noted]", rows(opened()));
        tap(IdRes.tvLikeUserSummary);
        assertEquals("[Alan Turing, Grace Hopper]", rows(opened()));
        // The reply's likes open the same screen with only that reply's likers.
        tap(IdRes.lin_like_countChild);
        assertEquals("[Ada Lovelace]", rows(opened()));
    }

    private static String rows(Intent intent) {
        assertEquals(CommentsAndLikesActivity.class.getName(), intent.getComponent().getClassName());
        // The started intent is used to build the screen, whose list rows are then read.
        CommentsAndLikesActivity screen = Robolectric.buildActivity(CommentsAndLikesActivity.class, intent).setup().get();
        idle();
        // The list is taken as the second child of the content view's first child, so it depends
        // on that layout's order.
        ListView list = (ListView) ((android.view.ViewGroup) ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return rows.toString();
    }

    @Test
    public void opensRepliesProfilesMediaTheMediaListTheGiphyTheVideoAndTheCommentEditor() {
        bind(150);

        tap(IdRes.tvCommentReply);
        Intent thread = opened();
        assertEquals(NestedCommentsActivity.class.getName(), thread.getComponent().getClassName());
        // The reply thread opens for comment 501 and records where it was opened from.
        assertEquals(501, thread.getIntExtra("reply_id", 0));
        assertEquals("onReplyParentComment", thread.getStringExtra("navigated_from"));

        tap(IdRes.tvCommentedUserName);
        // The commenter's name opens user 2's profile and the post author's picture opens user
        // 1's.
        assertEquals(2, opened().getIntExtra(UserProfileActivity.EXTRA_USER_ID, 0));
        tap(IdRes.ivUserProfile);
        assertEquals(1, opened().getIntExtra(UserProfileActivity.EXTRA_USER_ID, 0));

        card.asymmetricView.getChildAt(0).performClick();
        Intent media = opened();
        assertEquals(DragToDismissActivity.class.getName(), media.getComponent().getClassName());
        // The first tile opens the viewer with all four media items, and the "+1" tile opens the
        // full media list.
        assertEquals(4, media.getParcelableArrayListExtra(DragToDismissActivity.EXTRA_MEDIA).size());
        card.asymmetricView.getChildAt(2).performClick();
        assertEquals(DragToDismissListActivity.class.getName(), opened().getComponent().getClassName());
        tap(IdRes.giphyMediaView);
        assertEquals("g1", opened().getStringExtra(DragToDismissGiphyActivity.EXTRA_GIPHY_ID));

        // User 2 wrote the comment, so Edit appears in its menu and the editor opens filled with
        // the comment's text.
        signIn(2);
        tap(IdRes.ivMenusComment);
        choose("Edit");
        AlertDialog editor = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Count me in", ((EditText) shadowOf(editor).getView()).getText().toString());

        // Post 151 carries a video, so its first tile opens the video player with that URL.
        bind(151);
        card.asymmetricView.getChildAt(0).performClick();
        assertEquals("https://cdn.example/v.mp4", opened().getStringExtra(VideoPlayerActivity.EXTRA_VIDEO_URL));
    }

    @Test
    public void forwardsDetailsEditChannelAndShareToTheFeedListener() {
        // Signed in as the post's author, the post menu offers Edit.
        signIn(1);
        bind(150);

        ((TextView) card.postText.getChildAt(0)).performClick();
        tap(IdRes.rlSocialChannel);
        tap(IdRes.rlInternalShare);
        tap(IdRes.ivMenus);
        choose("Edit");

        // Actions arrive in tap order with their codes: details 8, channel 22, share 23, edit 19,
        // each carrying post 150.
        assertEquals("[8 150, 22 150, 23 150, 19 150]", actions.toString());
    }

    @Test
    public void linksOfTheTextOpenProfilesTheHashtagFeedTheBrowserAndTheTaggedUsers() {
        bind(150);
        Spanned body = body(card);
        Spanned header = (Spanned) ((TextView) card.findViewById(IdRes.tvUserNameHeader)).getText();

        // A mention span opens the mentioned user's profile, here user 2.
        assertEquals(2, tapSpan(span(body, PostMentionSpan.class, "Alan")).getIntExtra(UserProfileActivity.EXTRA_USER_ID, 0));
        tapSpan(span(body, HashtagSpan.class, " #team"));
        assertEquals("[#team 150]", activity.hashtags.toString());
        assertEquals("https://docs.example/plan", tapSpan(span(body, UrlSpan.class, "docs")).getStringExtra(WebViewActivity.EXTRA_URL));
        Intent grace = tapSpan(span(header, TagActionSpan.class, "Grace"));
        assertEquals(3, grace.getIntExtra(UserProfileActivity.EXTRA_USER_ID, 0));
        assertEquals("grace", grace.getStringExtra(UserProfileActivity.EXTRA_USER_NAME));
        // The span over "." in the header opens the list of users tagged in post 150.
        Intent tagged = tapSpan(span(header, UserProfileSpan.class, "."));
        assertEquals(ContentUsersActivity.class.getName(), tagged.getComponent().getClassName());
        assertEquals(150, tagged.getIntExtra(ContentUsersActivity.EXTRA_CONTENT_ID, 0));
    }
}
