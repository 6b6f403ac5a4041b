/*
 * Robolectric tests for how Comment turns its raw text into a Spanned display text. @[id] mentions
 * become the mentioned user's display name, and hashtags, markdown links, bare web addresses, mail
 * addresses and phone numbers become clickable spans. The span lookup and tap helpers come from
 * ContentTest; tapping a span returns the intent it started, or null. The tests also check that
 * replies are prepared along with their parent, and that a translation is offered only when the
 * comment's language differs from the app's.
 */
package com.cybenex.content.new_models;

import static com.cybenex.content.new_models.ContentTest.covered;
import static com.cybenex.content.new_models.ContentTest.span;
import static com.cybenex.content.new_models.ContentTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.view.View;

import com.cybenex.content.activities.WebViewActivity;
import com.cybenex.users.activities.UserProfileActivity;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import analytics.Analytics;
import ee.LinkSpan;

@RunWith(RobolectricTestRunner.class)
public class CommentTest {
    /**
     * A mentioned user in the API's shape. The mention @[7] in comment text is resolved to this
     * user by id.
     */
    private static final String JANE = "{\"id\":7,\"type\":0,\"username\":\"jdoe\",\"displayName\":\"Jane Doe\"}";

    private Activity activity;

    @Before
    public void setUp() {
        // A bare Activity is both the context for building spans and the place where tapped spans
        // record the intents they start.
        activity = Robolectric.setupActivity(Activity.class);
    }

    private static Comment parse(String text, String extra) {
        // The text is placed into the JSON string unescaped, so callers escape it themselves: the
        // Java literal \\n becomes the JSON escape for a newline.
        return new Gson().fromJson("{\"id\":5,\"comment\":\"" + text + "\",\"mentionedUsers\":[" + JANE + "]" + extra + "}", Comment.class);
    }

    @Test
    public void prepareContentLinksMentionsHashtagsLinksMailAndPhonesAndPreparesReplies() {
        Comment comment = parse("Thanks @[7] #fun, see [docs](https://d.io/x) or www.a.com\\n\\n\\nmail me@x.io call +1 555 123 4567",
                ",\"replies\":[{\"id\":6,\"comment\":\"ok @[7]\",\"mentionedUsers\":[" + JANE + "]}]");

        comment.prepareContent(activity, true);

        Spanned text = comment.getDisplayText();
        // The mention becomes the display name, the markdown link shows only its label, three
        // newlines shrink to one, and a trailing space is added.
        assertEquals("Thanks Jane Doe #fun, see docs or www.a.com\nmail me@x.io call +1 555 123 4567 ", text.toString());
        MentionSpan mention = span(text, MentionSpan.class, "Jane");
        assertEquals("Jane Doe", covered(text, mention));
        LinkSpan hashtag = span(text, LinkSpan.class, " #");
        // "Thanks " plus the eight-character display name is 15 characters, so the hashtag span
        // starts on the space before # and covers " #fun".
        assertEquals(15, text.getSpanStart(hashtag));
        assertEquals(" #fun", covered(text, hashtag));
        assertEquals("docs", covered(text, span(text, UrlSpan.class, "docs")));
        assertEquals("www.a.com", covered(text, span(text, UrlSpan.class, "www")));
        assertEquals("me@x.io", covered(text, span(text, LinkSpan.class, "me@")));
        assertEquals("+1 555 123 4567", covered(text, span(text, LinkSpan.class, "+1")));
        assertEquals("ok Jane Doe ", comment.getReplies().get(0).getDisplayText().toString());
    }

    @Test
    public void aCommentWithoutTextStillPreparesItsReplies() {
        Comment media = parse("", ",\"replies\":[{\"id\":6,\"comment\":\"ok @[7]\",\"mentionedUsers\":[" + JANE + "]}]");
        // Empty text leaves the display text null, yet the replies are still prepared.
        media.prepareText(activity, media.getText());
        assertNull(media.getDisplayText());
        assertEquals("ok Jane Doe ", media.getReplies().get(0).getDisplayText().toString());
    }

    @Test
    public void eachSpanKindOpensItsDestination() {
        Comment comment = parse("@[7] #fun [docs](https://d.io/x) [app](market://details?id=x) me@x.io +1 555 123 4567", "");
        comment.prepareContent(activity, false);
        Spanned text = comment.getDisplayText();

        Intent profile = tap(activity, span(text, MentionSpan.class, "Jane"));
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The profile intent carries the mentioned user's username, not the display name.
        assertEquals(7, profile.getIntExtra(UserProfileActivity.EXTRA_USER_ID, 0));
        assertEquals("jdoe", profile.getStringExtra(UserProfileActivity.EXTRA_USER_NAME));
        Intent page = tap(activity, span(text, UrlSpan.class, "docs"));
        // An https link opens in the in-app WebViewActivity, while the market link below goes out
        // as a plain ACTION_VIEW of its URI.
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://d.io/x", page.getStringExtra(WebViewActivity.EXTRA_URL));
        Intent store = tap(activity, span(text, UrlSpan.class, "app"));
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=x", store.getDataString());
        Intent mail = tap(activity, span(text, LinkSpan.class, "me@"));
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:me@x.io", mail.getDataString());
        Intent dial = tap(activity, span(text, LinkSpan.class, "+1"));
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The phone span dials the number exactly as written, spaces included.
        assertEquals("tel:+1 555 123 4567", dial.getDataString());
        // Tapping a hashtag starts no screen, so tap returns null.
        assertNull(tap(activity, span(text, LinkSpan.class, " #fun")));
    }

    @Test
    public void translationIsLinkedAndOfferedOnlyForAnotherLanguage() {
        // Analytics.lang is static, so this value stays set for any later test in the same
        // process.
        Analytics.lang = "en";
        Comment french = parse("Merci @[7]", ",\"langCode\":\"fr\",\"translatedText\":\"Thanks @[7]\\n\\n\\nsee www.a.com\","
                + "\"replies\":[{\"id\":6,\"comment\":\"ok\",\"translatedText\":\"fine @[7]\",\"mentionedUsers\":[" + JANE + "]}]");
        // "EN" in upper case is still taken as the app's language, so no translation is offered
        // for it.
        Comment english = parse("Hi", ",\"langCode\":\"EN\"");
        // A comment with another language but no text or translation is not offered one either.
        Comment empty = new Gson().fromJson("{\"langCode\":\"fr\"}", Comment.class);

        // Translated text is prepared separately from the original, and refresh then sets the
        // visibility read below.
        french.prepareTranslatedText(activity, true);
        french.refresh();
        english.refresh();
        empty.refresh();

        Spanned text = french.getTranslatedDisplayText();
        // The translated text gets the same mention substitution, newline collapsing and link
        // spans as the original.
        assertEquals("Thanks Jane Doe\nsee www.a.com ", text.toString());
        assertEquals("www.a.com", covered(text, span(text, UrlSpan.class, "www")));
        assertEquals("fine Jane Doe ", french.getReplies().get(0).getTranslatedDisplayText().toString());
        assertEquals(View.VISIBLE, french.getVisibility());
        assertEquals(View.GONE, english.getVisibility());
        assertEquals(View.GONE, empty.getVisibility());
    }
}
