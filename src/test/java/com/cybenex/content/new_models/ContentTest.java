package com.cybenex.content.new_models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.cybenex.base.model.UserData;
import com.cybenex.content.activities.WebViewActivity;
import com.cybenex.users.activities.ContentUsersActivity;
import com.cybenex.users.activities.RecognizedUsersActivity;
import com.cybenex.users.activities.UserProfileActivity;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import analytics.Analytics;
import ee.LinkSpan;

@RunWith(RobolectricTestRunner.class)
public class ContentTest {
    private static final String ANN = "{\"id\":1,\"firstName\":\"Ann\",\"lastName\":\"Lee\",\"userKey\":\"k1\"}";
    private static final String BOB = "{\"id\":2,\"firstName\":\"Bob\",\"lastName\":\"Ray\",\"userKey\":\"k2\"}";
    /**
     * This user has no last name, so only the first name is shown.
     */
    private static final String CY = "{\"id\":3,\"firstName\":\"Cy\",\"userKey\":\"k3\"}";
    private static final String DEE = "{\"id\":4,\"firstName\":\"Dee\",\"lastName\":\"Fox\",\"userKey\":\"k4\"}";
    private static final String JANE = "{\"id\":7,\"firstName\":\"Jane\",\"lastName\":\"Doe\",\"userKey\":\"k7\"}";

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
    }

    static Content parse(String json) {
        return new Gson().fromJson(json, Content.class);
    }

    /** The text a span of this class covers, the first one whose text starts with prefix. */
    static <T> T span(Spanned text, Class<T> type, String prefix) {
        // Goes through spans in the order getSpans returns them and takes the first whose covered
        // text starts with prefix. A prefix shared by two spans picks whichever comes first. If
        // none matches, the failure message includes the whole text.
        for (T span : text.getSpans(0, text.length(), type)) {
            if (covered(text, span).startsWith(prefix)) {
                return span;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " over " + prefix + " in " + text);
    }

    static String covered(Spanned text, Object span) {
        // Returns the text between the span's start and end.
        return text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString();
    }

    /** Taps the span and returns the screen it opened. */
    static Intent tap(Activity activity, Object span) {
        ((LinkSpan) span).onClick(new TextView(activity));
        // Runs work the click posted to the main thread before the started intent is read.
        // getNextStartedActivity gives null when nothing started.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void prepareDisplayLinksMentionsAndUrlsOfTheBodyAndOpensThem() {
        // The description wraps one mention in figure markup and mentions user 99, who is not
        // among the recognised users.
        Content content = parse("{\"id\":42,\"type\":7,\"description\":\"Great work <figure contenteditable=\\\"false\\\">@[7]</figure>"
                + " see www.a.com\\n\\n\\nbye @[99]\",\"recognizedUsers\":[" + JANE + "],"
                + "\"comments\":[{\"id\":5,\"comment\":\"thanks @[7]\",\"mentionedUsers\":[{\"id\":7,\"type\":0,\"username\":\"jdoe\",\"displayName\":\"Jane Doe\"}]}]}");

        content.prepareDisplay(activity, true);

        Spanned body = content.displayText;
        // The figure markup is stripped, @[7] becomes the recognised user's name, @[99] stays as
        // written because no user matches it, three newlines shrink to one and a trailing space is
        // added.
        assertEquals("Great work Jane Doe see www.a.com\nbye @[99] ", body.toString());
        ProfileActivitySpan mention = span(body, ProfileActivitySpan.class, "Jane");
        assertEquals("Jane Doe", covered(body, mention));
        // "Great work " is 11 characters, so the name span starts right after it.
        assertEquals(11, body.getSpanStart(mention));
        LinkSpan url = span(body, LinkSpan.class, "www");
        assertEquals("www.a.com", covered(body, url));
        // The recognised users' names are also collected into a separate line of text.
        assertEquals("Jane Doe", content.getUserNamesText().toString());
        // Preparing the content also prepares its comments.
        assertEquals("thanks Jane Doe ", content.getComments().get(0).getDisplayText().toString());

        Intent profile = tap(activity, mention);
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(7, profile.getIntExtra(UserProfileActivity.EXTRA_USER_ID, 0));
        // In the body, the profile intent carries the user's userKey, whereas a comment mention
        // carries the username.
        assertEquals("k7", profile.getStringExtra(UserProfileActivity.EXTRA_USER_NAME));
        Intent page = tap(activity, url);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://www.a.com", page.getStringExtra(WebViewActivity.EXTRA_URL));
    }

    @Test
    public void buildUsersTextNamesTheFirstUsersCountsTheRestAndKeepsItsTarget() {
        Content content = parse("{\"id\":42,\"type\":3,\"taggedUsers\":[" + ANN + "," + BOB + "," + CY + "," + DEE + "]}");

        Spanned text = content.buildUsersText(activity, content.getTaggedUsers(), 2);

        // With a limit of 2, the first two users are named and the other 4 - 2 = 2 are counted as
        // "+2 others".
        assertEquals("with Ann Lee, Bob Ray and +2 others.", text.toString());
        assertEquals("Ann Lee", covered(text, span(text, ProfileSpan.class, "Ann")));
        ProfileSpan bob = span(text, ProfileSpan.class, ", Bob");
        // The comma separator sits inside the second user's span, so tapping it still opens that
        // user.
        assertEquals(", Bob Ray", covered(text, bob));
        UserNamesSpan others = span(text, UserNamesSpan.class, "+2");
        assertEquals("+2 others", covered(text, others));
        // The closing period has its own UserNamesSpan.
        assertEquals(".", covered(text, span(text, UserNamesSpan.class, ".")));

        Intent profile = tap(activity, bob);
        assertEquals(2, profile.getIntExtra(UserProfileActivity.EXTRA_USER_ID, 0));
        assertEquals("k2", profile.getStringExtra(UserProfileActivity.EXTRA_USER_NAME));
        // prepareDisplay builds the recognised-users text after this one; the tagged text still opens
        // the content's users.
        content.setDescription("");
        content.prepareDisplay(activity, false);
        Intent users = tap(activity, others);
        assertEquals(ContentUsersActivity.class.getName(), users.getComponent().getClassName());
        assertEquals(42, users.getIntExtra(ContentUsersActivity.EXTRA_CONTENT_ID, 0));
        assertEquals(3, users.getIntExtra(ContentUsersActivity.EXTRA_CONTENT_TYPE, 0));

        Content two = parse("{\"taggedUsers\":[" + ANN + "," + BOB + "]}");
        // Two users with a limit of 3 leave nothing to count, so they are joined with " and " and
        // no "+N" part appears.
        assertEquals("with Ann Lee and Bob Ray.", two.buildUsersText(activity, two.getTaggedUsers(), 3).toString());
    }

    @Test
    public void recognisedUsersTextShowsFourAndOpensTheRecognisedList() {
        Content content = parse("{\"id\":9,\"type\":7,\"title\":\"Team award\",\"recognitionType\":{\"imageUrl\":\"https://img/award.png\"},"
                + "\"recognizedUsers\":[" + ANN + "," + BOB + "," + CY + "," + DEE + "," + JANE + "]}");

        Spanned text = content.buildRecognizedUsersText(activity, content.getRecognizedUsers());

        // Recognised users are named up to four with no limit argument, and the single user left
        // over reads "+1 other" in the singular, with no closing period.
        assertEquals("Ann Lee, Bob Ray, Cy, Dee Fox and +1 other", text.toString());
        Intent users = tap(activity, span(text, UserNamesSpan.class, "+1"));
        assertEquals(RecognizedUsersActivity.class.getName(), users.getComponent().getClassName());
        assertEquals("Team award", users.getStringExtra(RecognizedUsersActivity.EXTRA_TITLE));
        assertEquals("https://img/award.png", users.getStringExtra(RecognizedUsersActivity.EXTRA_IMAGE_URL));
        ArrayList<UserData> listed = users.getParcelableArrayListExtra(RecognizedUsersActivity.EXTRA_USERS);
        assertEquals(5, listed.size());
        // All five users are passed on in order, so the last one is user 7.
        assertEquals("Doe", listed.get(4).getLastName());
    }

    @Test
    public void refreshShowsDateMediaActionsAndLikesForFullAccess() {
        Content content = parse("{\"type\":2,\"title\":\"News\",\"publishedOn\":\"2024-03-05T12:00:00Z\",\"image\":{\"url\":\"https://i\"},"
                + "\"video\":{\"url\":\"https://v\"},\"commentCount\":1,\"likeCount\":3,\"comments\":[{\"id\":1,\"comment\":\"hi\",\"commentedBy\":" + ANN + "}],"
                + "\"permissions\":{\"canComment\":true,\"accessLevel\":\"full\"}}");

        content.refresh();

        assertEquals(View.VISIBLE, content.getDateVisibility());
        // The published timestamp is formatted as weekday, day, short month and year.
        assertEquals("Tue, 5 Mar, 2024", content.getFormattedPublishedOn());
        assertEquals(View.VISIBLE, content.getTitleVisibility());
        assertEquals(View.GONE, content.getCaptionVisibility());
        // A missing description reads as an empty string and is hidden.
        assertEquals("", content.getDescription());
        assertEquals(View.GONE, content.getDescriptionVisibility());
        assertEquals(View.VISIBLE, content.getAttachmentVisibility());
        assertEquals(View.VISIBLE, content.getVideoAreaVisibility());
        assertEquals(View.GONE, content.getVideoVisibility());
        assertEquals(View.VISIBLE, content.getActionVisibility());
        assertEquals(View.VISIBLE, content.getCommentsVisibility());
        // Full access with canComment shows the comment count and likes, and an RSVP row is shown
        // as well.
        assertEquals(View.VISIBLE, content.commentCountVisibility);
        assertEquals(View.VISIBLE, content.likeVisibility);
        assertEquals(View.VISIBLE, content.getRsvpVisibility());
    }

    @Test
    public void refreshHidesWhatLimitedAccessAndTypeOneDoNotAllow() {
        // Storing user id 7 makes the content that recognises user 7 count as the signed-in user's
        // own.
        Analytics.appContext.getSharedPreferences(Analytics.PREFS, 0).edit().putInt("user_id", 7).commit();
        String comments = ",\"commentCount\":2,\"likeCount\":3,\"comments\":[{\"id\":1,\"comment\":\"hi\",\"commentedBy\":" + ANN + "}]";
        Content mine = parse("{\"type\":4,\"recognizedUsers\":[" + JANE + "],\"permissions\":{\"canInteract\":true,\"accessLevel\":\"limited\"}" + comments + "}");
        Content others = parse("{\"type\":1,\"publishedOn\":\"2024-03-05T12:00:00Z\",\"recognizedUsers\":[" + ANN + "],"
                + "\"permissions\":{\"accessLevel\":\"limited\"}" + comments + "}");
        Content none = parse("{\"type\":13" + comments + "}");

        mine.refresh();
        others.refresh();
        none.refresh();

        // On the user's own content with limited access, actions stay visible through canInteract,
        // while comments, likes and RSVP are hidden.
        assertEquals(View.VISIBLE, mine.getActionVisibility());
        assertEquals(View.GONE, mine.getCommentsVisibility());
        assertEquals(View.GONE, mine.likeVisibility);
        assertEquals(View.GONE, mine.getRsvpVisibility());
        assertEquals(View.VISIBLE, others.getRsvpVisibility());
        // Type 1 hides the date and formats it as empty even though a publish time is present.
        assertEquals(View.GONE, others.getDateVisibility());
        assertEquals("", others.getFormattedPublishedOn());
        assertEquals(View.VISIBLE, others.getCommentsVisibility());
        // A type 13 content with no permissions shows no actions or RSVP.
        assertEquals(View.GONE, none.getActionVisibility());
        assertEquals(View.GONE, none.getRsvpVisibility());
    }

    @Test
    public void parcelKeepsTheModelItsCommentsAndItsViewState() {
        Content content = parse("{\"id\":42,\"type\":7,\"title\":\"Kudos\",\"description\":\"for @[7] www.a.com\",\"isBookmark\":true,"
                + "\"featured\":null,\"is_approved\":false,\"shouldAcknowledged\":true,\"recognitionType\":{\"imageUrl\":\"https://img\"},"
                + "\"recognizedUsers\":[" + JANE + "],\"taggedUsers\":[" + ANN + "],\"permissions\":{\"canComment\":true,\"accessLevel\":\"full\"},"
                + "\"comments\":[{\"id\":5,\"comment\":\"yes\",\"langCode\":\"fr\",\"isEdited\":true,\"commentedBy\":" + BOB + ","
                + "\"replies\":[{\"id\":6,\"comment\":\"ok\"}]}]}");
        // refresh and prepareDisplay run first so that the view state and display text exist when
        // the content is written to the parcel.
        content.refresh();
        content.prepareDisplay(activity, false);

        Parcel parcel = Parcel.obtain();
        content.writeToParcel(parcel, 0);
        // Reading must start from the beginning of what was written.
        parcel.setDataPosition(0);
        Content copy = Content.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals(42, copy.getId());
        assertEquals("Kudos", copy.getTitle());
        // A null featured value survives the round trip as null, not false.
        assertNull(copy.getFeatured());
        assertFalse(copy.getIsApproved());
        assertEquals(true, copy.isBookmark());
        assertEquals("https://img", copy.getRecognition().getImageUrl());
        assertEquals("Ann", copy.getTaggedUsers().get(0).getFirstName());
        assertEquals(Integer.valueOf(7), copy.getRecognizedUsers().get(0).getId());
        assertEquals(true, copy.getPermissions().isFullAccess());
        assertEquals(content.getAttachmentVisibility(), copy.getAttachmentVisibility());
        // The prepared display text is carried in the parcel, not rebuilt, since the copy never
        // calls prepareDisplay.
        assertEquals("for Jane Doe www.a.com ", copy.displayText.toString());
        // The rich-text model keeps the bare address it found as a link.
        assertEquals("www.a.com", copy.richTextModel.getLinks().get(0));
        Comment comment = copy.getComments().get(0);
        assertEquals(5, comment.getCommentId());
        assertEquals("Bob", comment.getAuthor().getFirstName());
        assertEquals(true, comment.isEdited());
        assertEquals("ok", comment.getReplies().get(0).getText());
        // The comment's display text was built by the content's prepareDisplay and travels in the
        // parcel with the comment.
        assertEquals("yes ", comment.getDisplayText().toString());
    }
}
