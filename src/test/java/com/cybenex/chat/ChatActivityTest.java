/*
 * Runs the chat screen under Robolectric, at a fixed phone-sized configuration, against one local
 * hub backend shared by the whole class. A second chat client is often joined to the same rooms to
 * send messages and to inspect the socket events the screen emits. Each test signs in again
 * through ChatScreens, whose helpers open the activity for a room payload, poll conditions and
 * read list rows. Covered are history order, sending and typing, mentions, link previews, message
 * actions, membership errors, the header, shared items, search highlighting and reconnection.
 */
package com.cybenex.chat;

import static com.cybenex.chat.ChatScreens.await;
import static com.cybenex.chat.ChatScreens.chat;
import static com.cybenex.chat.ChatScreens.open;
import static com.cybenex.chat.ChatScreens.row;
import static com.cybenex.chat.ChatScreens.rowCount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.cybenex.R;
import com.cybenex.base.HENetworkApp;
import com.cybenex.chat.activities.ChatActivity;
import com.cybenex.chat.activities.GroupDetailsActivity;
import com.cybenex.chat.activities.MessageInfoActivity;
import com.cybenex.chat.new_models.InternalShare;
import com.cybenex.content.activities.WebViewActivity;
import com.cybenex.socialfeed.customview.views.RichEditText;
import com.cybenex.socialfeed.customview.views.RichEditorChatView;
import com.cybenex.users.activities.UserProfileActivity;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import backend.ChatPeer;
import backend.HubBackend;
import socket.ChatSocketManager;

/**
 * Ada's ChatActivity against the chat stand-in, with Alan or Grace on a second client of the
 * same server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChatActivityTest {
    /**
     * Payload for the one-to-one room with user id 2, the id the peer clients below sign in as.
     */
    private static final String ALAN = "{'roomId':'r-ada-alan','chatType':'individual','userId':2,'firstName':'Alan',"
            + "'lastName':'Turing','lastSeenDate':'2024-03-07T10:00:00.000Z'}";
    /**
     * Group room payload; unlike the direct room it has a group name and no user id.
     */
    private static final String TEAM = "{'roomId':'r-team','chatType':'group','groupName':'Team'}";
    /**
     * Started once for the class, so server state left by one test is seen by the next. Row checks
     * therefore use >=, the newest rows, or a count taken just before.
     */
    private static HubBackend hub;

    @BeforeClass
    public static void startHub() throws IOException {
        hub = HubBackend.start("token-1");
    }

    @AfterClass
    public static void stopHub() {
        hub.stop();
    }

    @Before
    public void signIn() {
        ChatScreens.signIn(hub);
    }

    private static Application app() {
        return (Application) HENetworkApp.getAppContext();
    }

    private static void type(ChatActivity activity, String text) {
        // Focus is requested before the edit so the input reacts as it would to typing. Each call
        // replaces any earlier text.
        RichEditText input = activity.findViewById(R.id.etComment);
        input.requestFocus();
        input.setText("");
        input.getText().append(text);
    }

    private static void send(ChatActivity activity) {
        activity.findViewById(R.id.ivSend).performClick();
    }

    /**
     * Reads text from the adapter's data, so it works for positions that have no bound view.
     */
    private static String message(ChatActivity activity, int position) {
        return ((adapters.ChatAdapter) ((RecyclerView) activity.findViewById(R.id.rvChat)).getAdapter()).getMessageAt(position).getText();
    }

    private static TextView text(ChatActivity activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void aDirectChatShowsItsHeaderAndAllItsMessagesNewestFirst() {
        ChatActivity activity = open(chat(ALAN), null);
        assertEquals("Alan Turing", text(activity, R.id.tvUserName).getText().toString());
        assertTrue(text(activity, R.id.tvLastSeen).getText().toString().startsWith("Last seen "));
        // The list is newest first, so the oldest message, Hello 1, is the last row and Hello 6
        // sits five rows above it.
        await(() -> rowCount(activity) >= 7 && "Hello 1".equals(message(activity, rowCount(activity) - 1)));
        assertEquals("Hello 6", message(activity, rowCount(activity) - 6));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rvChat).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void messagesGoBothWaysAndOnlyThisRoomsArrive() throws Exception {
        // Signs in as user 2 and joins both rooms, so it sees whatever the screen sends to either.
        ChatPeer alan = new ChatPeer(hub.chat(), "token-alan", 2);
        alan.join("r-ada-alan");
        alan.join("r-team");
        ChatActivity activity = open(chat(ALAN), null);
        await(() -> rowCount(activity) >= 7);

        // The surrounding spaces must be trimmed from what the peer receives.
        type(activity, "  Lunch at 12?  ");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivSend).getVisibility());
        send(activity);
        await(() -> !alan.received("message").isEmpty() && text(activity, R.id.etComment).getText().length() == 0);
        assertEquals("Lunch at 12?", alan.received("message").get(0).getAsJsonObject("message").get("text").getAsString());
        // Exactly one typing event reached the peer for the whole edit.
        assertEquals(1, alan.received("typing").size());
        assertEquals("Lunch at 12?", row(activity, 0));

        alan.type("r-ada-alan");
        await(() -> text(activity, R.id.tvLastSeen).getText().toString().equals("Alan Turing is typing…"));
        // The team message must not show in this room: Sure lands at row 0 with the sent message
        // directly under it.
        alan.say("r-team", "Only for the team");
        alan.say("r-ada-alan", "Sure");
        await(() -> "Sure".equals(row(activity, 0)));
        assertEquals("Lunch at 12?", row(activity, 1));
        alan.close();
    }

    @Test
    public void anOverLongPasteIsCutWithAnAlertAndStillHighlighted() {
        ChatActivity activity = open(chat(ALAN), null);
        StringBuilder notes = new StringBuilder();
        // Builds at least 10,056 characters of emphasised markdown and clips exactly that many.
        // The input keeps the first 10,000, so 56 are cut and an alert is shown.
        while (notes.length() < 10_056) {
            notes.append("*lorem* ipsum ");
        }
        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(android.content.ClipData.newPlainText("notes", notes.substring(0, 10_056)));
        RichEditText input = activity.findViewById(R.id.etComment);
        input.requestFocus();
        input.onTextContextMenuItem(android.R.id.paste);
        // Waits for emphasis spans in characters 9,980 to 10,000, the end of the kept text, which
        // shows highlighting ran over the cut result.
        await(() -> input.getText().getSpans(9_980, 10_000, io.noties.markwon.core.spans.EmphasisSpan.class).length > 0);
        assertEquals(notes.substring(0, 10_000), input.getText().toString());
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void groupMembersAndAllAreOfferedForMentionsAndTheMentionIsSent() throws Exception {
        ChatPeer grace = new ChatPeer(hub.chat(), "token-grace", 3);
        grace.join("r-team");
        ChatActivity activity = open(chat(TEAM), null);
        assertEquals("Team", text(activity, R.id.tvUserName).getText().toString());
        RichEditorChatView editor = activity.findViewById(R.id.editor);
        ListView suggestions = editor.getSuggestionsList();

        // Mention suggestions depend on the group details, so those must have loaded before @ is
        // typed.
        await(() -> androidx.lifecycle.ViewModelProviders.of(activity).get(viewmodels.GroupViewModel.class).getGroupDetails().getValue() != null);
        type(activity, "@");
        await(() -> suggestions.getVisibility() == View.VISIBLE);
        assertEquals(3, suggestions.getAdapter().getCount());
        // Narrowing to @gr leaves one match. Picking it replaces the partial mention with the full
        // name and a trailing space, and closes the list.
        type(activity, "Hi @gr");
        await(() -> suggestions.getAdapter().getCount() == 1);
        suggestions.performItemClick(suggestions.getAdapter().getView(0, null, suggestions), 0, 0);
        assertEquals("Hi Grace Hopper ", text(activity, R.id.etComment).getText().toString());
        assertEquals(View.GONE, suggestions.getVisibility());

        send(activity);
        await(() -> !grace.received("message").isEmpty());
        JsonObject sent = grace.received("message").get(0).getAsJsonObject("message");
        assertEquals("Hi Grace Hopper", sent.get("text").getAsString());
        // The shown text carries the name, while rawText encodes the mention as @[3], the member's
        // user id.
        assertEquals("Hi @[3]", sent.get("rawText").getAsString());
        grace.close();
    }

    @Test
    public void aLinkTypedIsPreviewedFromItsPageAndGoesWithTheNextMessage() throws Exception {
        // Local web server on a free port, serving a page with a title and an og:description for
        // the preview.
        HttpServer site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        CountDownLatch asked = new CountDownLatch(1), answer = new CountDownLatch(1);
        site.createContext("/", exchange -> {
            // Requests to /later count down asked and then block until the test releases them or
            // 2.5 s pass.
            if (exchange.getRequestURI().getPath().equals("/later")) {
                asked.countDown();
                try {
                    answer.await(2500, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
            }
            byte[] page = ("<html><head><title>Release notes</title><meta property=\"og:description\" content=\"What changed\">"
                    + "</head></html>").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, page.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(page);
            }
        });
        site.start();
        try {
            ChatPeer alan = new ChatPeer(hub.chat(), "token-alan", 2);
            alan.join("r-ada-alan");
            ChatActivity activity = open(chat(ALAN), null);
            String url = "http://127.0.0.1:" + site.getAddress().getPort() + "/notes";
            type(activity, "See " + url);
            await(() -> activity.findViewById(R.id.rlPreview).getVisibility() == View.VISIBLE);
            assertEquals("Release notes", text(activity, R.id.tvUrlTitle).getText().toString());
            assertEquals("What changed", text(activity, R.id.tvUrlDescription).getText().toString());
            // The canonical URL field shows only the host.
            assertEquals("127.0.0.1", text(activity, R.id.tvCannonicalUrl).getText().toString());

            send(activity);
            // Sending hides the preview panel at once, and the message carries the page title and
            // the typed URL.
            assertEquals(View.GONE, activity.findViewById(R.id.rlPreview).getVisibility());
            await(() -> !alan.received("message").isEmpty());
            JsonObject preview = alan.received("message").get(0).getAsJsonObject("message").getAsJsonObject("urlPreview");
            assertEquals("Release notes", preview.get("title").getAsString());
            assertEquals(url, preview.get("url").getAsString());

            await(() -> findPreviewRow(activity) != null);
            findPreviewRow(activity).performClick();
            Intent opened = shadowOf(app()).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());

            // In the team's chat, a link sent before its page answers leaves no preview for the next message.
            alan.join("r-team");
            ChatActivity team = open(chat(TEAM), null);
            type(team, "Later http://127.0.0.1:" + site.getAddress().getPort() + "/later");
            // Sends while the /later fetch is still held on the server.
            await(() -> asked.getCount() == 0);
            send(team);
            await(() -> text(team, R.id.etComment).getText().length() == 0);
            // Advances the main looper clock two seconds before the page is released, so the late
            // answer arrives after the message went out.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
            answer.countDown();
            // The late preview still reaches the view model. The check below shows it is not
            // attached to the next message.
            await(() -> team.viewModel.getUrlPreview().getValue() != null);
            type(team, "OK");
            send(team);
            await(() -> alan.received("message").size() >= 3);
            // The peer's third message is the plain OK, which follows the /notes and /later
            // messages.
            assertFalse(alan.received("message").get(2).getAsJsonObject("message").has("urlPreview"));
            alan.close();
        } finally {
            site.stop(0);
        }
    }

    /**
     * Returns the newest row's preview block only when that row is bound and the block is visible,
     * otherwise null, so await can poll it.
     */
    private static View findPreviewRow(ChatActivity activity) {
        RecyclerView list = activity.findViewById(R.id.rvChat);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        View preview = holder == null ? null : holder.itemView.findViewById(R.id.llMessagePreview);
        return preview != null && preview.getVisibility() == View.VISIBLE ? preview : null;
    }

    private static void tapAction(ChatActivity activity, int id) {
        // Searches the whole window so action-mode items outside the content view are found.
        // Idling runs the click handler.
        activity.getWindow().getDecorView().findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void selectedMessagesAreCopiedShownAndDeleted() {
        ChatActivity activity = open(chat(ALAN), null);
        type(activity, "Delete me");
        send(activity);
        await(() -> text(activity, R.id.etComment).getText().length() == 0);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);

        ChatScreens.longPress(activity, 0);
        tapAction(activity, R.id.action_copy);
        await(clipboard::hasPrimaryClip);
        // The clipboard holds the message followed by a newline.
        assertEquals("Delete me\n", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());

        ChatScreens.longPress(activity, 0);
        tapAction(activity, R.id.action_info);
        Intent info = shadowOf(app()).getNextStartedActivity();
        assertEquals(MessageInfoActivity.class.getName(), info.getComponent().getClassName());

        // Count taken just before the delete, so the check is relative to whatever rows earlier
        // tests left.
        int before = rowCount(activity);
        ChatScreens.longPress(activity, 0);
        tapAction(activity, R.id.action_delete);
        await(() -> rowCount(activity) == before - 1);
        assertFalse("Delete me".equals(row(activity, 0)));
    }

    @Test
    public void aFormerMemberReadsButCannotWriteAndARefusedMessageCanBeDiscarded() {
        // A group the signed-in user has left: a notice replaces the send bar, but the history
        // still loads.
        ChatActivity activity = open(chat("{'roomId':'r-old','chatType':'group','groupName':'Old project'}"), null);
        await(() -> activity.findViewById(R.id.tvNoParticipant).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.rlSend).getVisibility());
        await(() -> "Project closed".equals(row(activity, 0)));

        // With the send bar hidden the input is driven directly. The server refuses the message,
        // its row shows the failure panel, and Discard removes it, leaving one row.
        type(activity, "Still here?");
        send(activity);
        await(() -> {
            RecyclerView.ViewHolder holder = ((RecyclerView) activity.findViewById(R.id.rvChat)).findViewHolderForAdapterPosition(0);
            return holder != null && holder.itemView.findViewById(R.id.llFailed).getVisibility() == View.VISIBLE;
        });
        ((RecyclerView) activity.findViewById(R.id.rvChat)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvDiscard).performClick();
        await(() -> rowCount(activity) == 1);
        assertEquals("The message was not sent.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRoomTheUserMayNotJoinShowsThePermissionError() {
        // A one-to-one room between two other users. Joining it fails, a dialog appears and the
        // send bar stays hidden.
        ChatActivity activity = open(chat("{'roomId':'r-grace-edsger','chatType':'individual','userId':3,'firstName':'Grace'}"), null);
        await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        assertEquals(View.GONE, activity.findViewById(R.id.rlSend).getVisibility());
    }

    @Test
    public void theHeaderOpensTheProfileOrTheGroupWhichRenamesIt() {
        ChatActivity direct = open(chat(ALAN), null);
        await(() -> direct.findViewById(R.id.rlSend).getVisibility() == View.VISIBLE);
        direct.findViewById(R.id.llUser).performClick();
        Intent profile = shadowOf(app()).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The profile intent carries user id 2 from the room payload.
        assertEquals(2, profile.getIntExtra(UserProfileActivity.EXTRA_USER_ID, 0));

        ChatActivity group = open(chat(TEAM), null);
        await(() -> group.findViewById(R.id.rlSend).getVisibility() == View.VISIBLE);
        group.findViewById(R.id.llUser).performClick();
        Intent details = shadowOf(group).getNextStartedActivity();
        // Robolectric only records the started intent, so the details screen is built from it by
        // hand.
        GroupDetailsActivity screen = Robolectric.buildActivity(GroupDetailsActivity.class, details).setup().get();
        await(() -> ((android.widget.LinearLayout) screen.findViewById(R.id.llMembers)).getChildCount() == 3);
        ((EditText) screen.findViewById(R.id.etGroupName)).setText("Core team");
        screen.findViewById(R.id.tvSave).performClick();
        await(screen::isFinishing);
        // Passes the details screen's result back to the chat by hand, after which the header
        // shows the new group name.
        shadowOf(group).receiveResult(details, android.app.Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        assertEquals("Core team", text(group, R.id.tvUserName).getText().toString());
    }

    @Test
    public void aSharedItemIsSentAndOpensByItsLink() {
        // Opening with a share sends it as the first message, whose row text is the share's title.
        ChatActivity activity = open(chat(ALAN), new InternalShare("content", "hubapp://open?link=https://hub.example/content/7", "Quarterly report"));
        await(() -> "Quarterly report".equals(row(activity, 0)));
        ((RecyclerView) activity.findViewById(R.id.rvChat)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.msg_bubble_background).performClick();
        Intent opened = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // Tapping opens the share's link parameter with origin=chat appended, as a VIEW intent.
        assertEquals("https://hub.example/content/7?origin=chat", opened.getDataString());
    }

    @Test
    public void aSearchOpensWithItsMatchHighlighted() {
        // The query is lowercase while the message reads Hello 3, so the match must ignore case.
        Intent intent = new Intent(app(), ChatActivity.class)
                .putExtra("extra_para_message", chat(ALAN))
                .putExtra("IS_FROM_SEARCH", true)
                .putExtra("SEARCH_QUERY", "hello 3");
        ChatActivity activity = open(intent);
        await(() -> {
            int position = -1;
            // Keeps the last row reading Hello 3. If there is none, position stays -1, no holder
            // is found and the poll continues.
            for (int i = 0; i < rowCount(activity); i++) {
                position = "Hello 3".equals(row(activity, i)) ? i : position;
            }
            RecyclerView.ViewHolder holder = ((RecyclerView) activity.findViewById(R.id.rvChat)).findViewHolderForAdapterPosition(position);
            CharSequence shown = holder == null ? null : ((TextView) holder.itemView.findViewById(R.id.tvMessage)).getText();
            // Passes when the bound text carries exactly one background-colour span, the
            // highlighted match.
            return shown instanceof Spanned && ((Spanned) shown).getSpans(0, shown.length(), BackgroundColorSpan.class).length == 1;
        });
    }

    @Test
    public void theConnectionIndicatorShowsWhileTheSocketReconnects() throws Exception {
        ChatActivity activity = open(chat(ALAN), null);
        await(() -> activity.findViewById(R.id.llConnectionIndicator).getVisibility() == View.GONE);
        // Dropping every socket on the server shows the indicator with its reconnecting text. It
        // hides again once the client reconnects without help.
        hub.chat().disconnectAll();
        await(() -> activity.findViewById(R.id.llConnectionIndicator).getVisibility() == View.VISIBLE);
        assertEquals("Reconnecting…", text(activity, R.id.mTxtConnectionText).getText().toString());
        await(() -> activity.findViewById(R.id.llConnectionIndicator).getVisibility() == View.GONE);

        List<String> events = new ArrayList<>();
        // Collects event names from the socket manager, so the leave sent when the screen closes
        // can be seen.
        ChatSocketManager.getInstance(app()).getEvents().subscribe(e -> events.add(e.optString("event")));
        activity.onBackPressed();
        await(() -> events.contains("left"));
        assertTrue(activity.isFinishing());
    }
}
