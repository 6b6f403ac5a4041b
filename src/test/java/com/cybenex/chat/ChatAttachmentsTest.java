/*
 * Runs the chat screen's attachment flows end to end under Robolectric. Each test opens Ada's chat
 * with Alan, drives a picker, the keyboard or the GIF panel, and then checks two things: what
 * Alan's second client in the room receives over the hub, and how the sent bubble reacts to taps.
 * Files reach the app through Device, a content provider registered under three authorities; its
 * static map is filled by file() and cleared before every test. The hub starts once for the whole
 * class, while signIn gives each test a fresh peer for Alan and leave closes it. Helpers idle the
 * main looper before reading started activities or adapters, because the app posts much of its
 * work there.
 */
package com.cybenex.chat;

import static com.cybenex.chat.ChatScreens.await;
import static com.cybenex.chat.ChatScreens.chat;
import static com.cybenex.chat.ChatScreens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.MediaStore.MediaColumns;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cybenex.R;
import com.cybenex.base.HENetworkApp;
import com.cybenex.chat.activities.ChatActivity;
import com.cybenex.chat.activities.GiphyAddCaptionActivity;
import com.cybenex.chat.views.DocViewForChat;
import com.cybenex.chat.views.GiphySelectionView;
import com.cybenex.common.activities.VideoPlayerActivity;
import com.cybenex.dragtodismiss.DragToDismissActivity;
import com.cybenex.dragtodismiss.DragToDismissGiphyActivity;
import com.cybenex.hemediapicker.album.app.album.AlbumActivity;
import com.cybenex.socialfeed.customview.views.RichEditText;
import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.ui.GPHContentType;
import com.giphy.sdk.ui.views.GiphyDialogFragment;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.mediapicker.MediaPicker;
import backend.ChatPeer;
import backend.HubBackend;

/**
 * Ada sends and opens attachments in her chat with Alan, who reads them on a second client of the
 * chat stand-in; files come from a stand-in device (media store, documents app, keyboard).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChatAttachmentsTest {
    /**
     * Chat descriptor handed to chat(...) to open the conversation. Its roomId is the room Alan's
     * peer joins in signIn, and its userId 2 matches the id that peer is created with.
     */
    private static final String ALAN = "{'roomId':'r-ada-alan','chatType':'individual','userId':2,'firstName':'Alan','lastName':'Turing'}";
    /**
     * Shared by every test. It is created in startHub and stopped in stopHub, so its lifetime
     * spans the whole class rather than a single test.
     */
    private static HubBackend hub;
    /**
     * Alan's client for the current test only. Messages the app sends land here, and received()
     * reads them back.
     */
    private ChatPeer alan;

    /** Stands in for the device's media store, a documents app and a keyboard: the file behind each URI. */
    public static class Device extends ContentProvider {
        /**
         * Static so the provider instances Robolectric creates for each authority all see the same
         * files. signIn clears it so one test's URIs never leak into the next.
         */
        static final Map<Uri, File> files = new HashMap<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor always carries the caller's projection as its columns. An unknown URI
            // therefore yields a cursor with no rows rather than null.
            MatrixCursor cursor = new MatrixCursor(projection);
            File file = files.get(uri);
            if (file != null) {
                List<Object> row = new ArrayList<>();
                for (String column : projection) {
                    // Each requested column is filled from the file: DISPLAY_NAME gives its name
                    // and SIZE its current length. MIME_TYPE is guessed from the name's extension,
                    // so a name without one, such as "party", gives null. DATA gives the path only
                    // under the "media" authority, which mimics a media store row. Any other
                    // column is null.
                    row.add(column.equals(MediaColumns.DISPLAY_NAME) ? file.getName() : column.equals(MediaColumns.SIZE) ? file.length()
                            : column.equals(MediaColumns.MIME_TYPE) ? java.net.URLConnection.guessContentTypeFromName(file.getName())
                            : column.equals(MediaColumns.DATA) && uri.getAuthority().equals("media") ? file.getPath() : null);
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        /**
         * Nothing needs setting up; returning true marks the provider as loaded.
         */
        @Override public boolean onCreate() { return true; }
        /**
         * The app has to get types from the MIME_TYPE column or elsewhere, because getType always
         * answers null here.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * One hub for the whole class; every test's sign-in and peer use it.
     */
    @BeforeClass
    public static void startHub() throws IOException {
        hub = HubBackend.start("token-1");
    }

    @AfterClass
    public static void stopHub() {
        hub.stop();
    }

    @Before
    public void signIn() throws Exception {
        // Signs in first, so the app has a session before any chat opens.
        ChatScreens.signIn(hub);
        Device.files.clear();
        for (String authority : new String[]{"media", "docs", "keyboard"}) {
            Robolectric.setupContentProvider(Device.class, authority);
        }
        // Makes AsyncTask work run on the calling thread, so uploads and copies finish inside the
        // call that starts them instead of waiting on a background executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        alan = new ChatPeer(hub.chat(), "token-alan", 2);
        // Alan has to be in the room before the app sends anything, or received() would miss those
        // messages.
        alan.join("r-ada-alan");
    }

    @After
    public void leave() {
        // Closes Alan's connection so the next test's peer starts with an empty inbox.
        alan.close();
    }

    /** A file of the device, behind uri. */
    private static File file(Uri uri, String name, String content) throws IOException {
        // Each call makes its own temporary directory, so two tests, or two files in one test, can
        // reuse a name without overwriting each other.
        File file = new File(Files.createTempDirectory("device").toFile(), name);
        // With null content nothing is written and the file does not exist yet. The video test
        // relies on this to make the first upload fail.
        if (content != null) {
            Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        }
        Device.files.put(uri, file);
        // A new stream is opened on every read. Reads therefore see the file as it is at that
        // moment, which lets a file written after registration, as in the retry test, be read on
        // the second attempt. A missing file surfaces as UncheckedIOException, because the
        // supplier cannot throw checked exceptions.
        shadowOf(HENetworkApp.getAppContext().getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                return new java.io.FileInputStream(file);
            } catch (IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        });
        return file;
    }

    private static Intent started() {
        // Runs posted work first, because the app may start the activity from a posted callback.
        // Without this the start would not be recorded yet.
        shadowOf(Looper.getMainLooper()).idle();
        // Pops the next start recorded on the application, or null if there is none. Each start
        // can be taken only once.
        return shadowOf((android.app.Application) HENetworkApp.getAppContext()).getNextStartedActivity();
    }

    /** Plus, then the kind at its place in the chooser: image, video, audio, documents. */
    private static void attach(ChatActivity activity, int kind) {
        // The plus button opens the chooser as a dialog; getLatestDialog picks it up.
        activity.findViewById(R.id.rlPlus).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(android.R.id.list)).performItemClick(null, kind, kind);
    }

    /** Picks the first file the built-in picker lists. */
    private static void pickFirst() {
        // Builds the picker from the intent the chat just started, so it sees the same extras,
        // such as the chat's colour.
        AlbumActivity picker = Robolectric.buildActivity(AlbumActivity.class, started()).setup().get();
        ((GridView) picker.findViewById(R.id.album_grid)).performItemClick(null, 0, 0);
        // A single pick may close the picker straight away. The done button is pressed only when
        // it is still open.
        if (!picker.isFinishing()) {
            picker.findViewById(R.id.album_done).performClick();
        }
    }

    /** What Alan received last, once he has received count messages. */
    private JsonObject received(int count) {
        // Waits until at least count messages have arrived, then returns the one at 1-based
        // position count. For example, received(2) reads index 1 of the received list.
        await(() -> alan.received("message").size() >= count);
        return alan.received("message").get(count - 1).getAsJsonObject("message");
    }

    private static View row(ChatActivity activity, int id) {
        // Position 0 is the message these tests treat as the most recent one; the zip test waits
        // for the new document's name to appear there. The holder is null until that row is bound,
        // so callers test for null inside await.
        RecyclerView.ViewHolder holder = ((RecyclerView) activity.findViewById(R.id.rvChat)).findViewHolderForAdapterPosition(0);
        return holder == null ? null : holder.itemView.findViewById(id);
    }

    private static List<String> shown(GridView grid) {
        // Idling lets posted adapter updates, such as a tab switch's new results, reach the grid
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            titles.add(((Media) grid.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }

    @Test
    public void aDocumentFromTheDocumentsAppIsUploadedSentAndOpenedOnTap() throws Exception {
        // The documents app's answer is this URI. Its file is registered before the chat opens, so
        // the upload can read it as soon as the result arrives.
        Uri picked = Uri.parse("content://docs/report");
        file(picked, "report.pdf", "Q3 numbers");
        ChatActivity activity = open(chat(ALAN), null);
        // Index 3 picks "documents" in the chooser, which launches a system document request for a
        // result.
        attach(activity, 3);
        Intent documents = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, documents.getAction());
        shadowOf(activity).receiveResult(documents, Activity.RESULT_OK, new Intent().setData(picked));

        JsonObject sent = received(1);
        assertEquals("Document", sent.get("type").getAsString());
        JsonObject attachment = sent.getAsJsonObject("attachment");
        assertEquals("report.pdf", attachment.get("fileName").getAsString());
        // The numeric path segment before the name varies, so it and the name are stripped before
        // comparing. For example, base + "files/document/17/report.pdf" becomes base +
        // "files/document/".
        assertEquals(hub.baseUrl() + "files/document/", attachment.get("url").getAsString().replaceAll("\\d+/report.pdf$", ""));

        // The bubble is checked only once its attachment counts as uploaded and its type icon
        // shows. Checking earlier would inspect the pending state.
        await(() -> row(activity, R.id.docView) != null && row(activity, R.id.docView).getVisibility() == View.VISIBLE
                && ((DocViewForChat) row(activity, R.id.docView)).presenter.getMessageHistory().getAttachment().isUploaded()
                && ((DocViewForChat) row(activity, R.id.docView)).docTypeIcon.getVisibility() == View.VISIBLE);
        DocViewForChat bubble = (DocViewForChat) row(activity, R.id.docView);
        assertEquals("report.pdf", bubble.docNameText.getText().toString());
        assertEquals(R.drawable.ic_doc_pdf, shadowOf(bubble.docTypeIcon.getDrawable()).getCreatedFromResId());
        bubble.bubbleBackground.performClick();
        Intent[] opened = new Intent[1];
        // Started activities are drained until one with ACTION_VIEW appears; any other intents
        // started in between are consumed and discarded. The one-element array exists because a
        // lambda can only assign into an effectively final holder.
        await(() -> (opened[0] = shadowOf(activity).getNextStartedActivity()) != null && Intent.ACTION_VIEW.equals(opened[0].getAction()));
        Intent viewer = opened[0];
        assertEquals("application/pdf", viewer.getType());
        assertEquals("com.cybenex.files", viewer.getData().getAuthority());
        // The viewer's URI comes from the app's file provider. Its last segment names the copy
        // under the cache's attachments directory, and the bytes of that copy must equal what was
        // picked.
        File shown = new File(activity.getCacheDir(), "attachments/" + viewer.getData().getLastPathSegment());
        assertEquals("Q3 numbers", new String(Files.readAllBytes(shown.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void anAudioFileFromTheDocumentsAppIsCopiedAndSent() throws Exception {
        Uri picked = Uri.parse("content://docs/song");
        file(picked, "song.mp3", "ID3");
        ChatActivity activity = open(chat(ALAN), null);
        // Calls the storage-access callback directly with the audio pick type instead of going
        // through the chooser. This checks that audio also goes through the documents app.
        activity.onStorageAccess(true, MediaPicker.MediaType.PICK_AUDIO);
        Intent documents = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(documents, Activity.RESULT_OK, new Intent().setData(picked));

        JsonObject sent = received(1);
        assertEquals("audio", sent.get("type").getAsString());
        assertEquals("song.mp3", sent.getAsJsonObject("attachment").get("fileName").getAsString());
    }

    @Test
    public void documentsPickedTogetherArriveInTheOrderPicked() throws Exception {
        Uri minutes = Uri.parse("content://docs/minutes");
        Uri agenda = Uri.parse("content://docs/agenda");
        // The first pick is three million 'm' characters, far larger than the second. If messages
        // went out in the order their uploads finished, the order check below would likely fail.
        file(minutes, "minutes.pdf", new String(new char[3_000_000]).replace('\0', 'm'));
        file(agenda, "agenda.pdf", "1. Budget");
        ChatActivity activity = open(chat(ALAN), null);
        attach(activity, 3);
        Intent documents = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Multiple picks come back as ClipData rather than intent data, with items in the order
        // they were picked.
        ClipData picked = ClipData.newRawUri("documents", minutes);
        picked.addItem(new ClipData.Item(agenda));
        Intent result = new Intent();
        result.setClipData(picked);
        shadowOf(activity).receiveResult(documents, Activity.RESULT_OK, result);

        assertEquals("agenda.pdf", received(2).getAsJsonObject("attachment").get("fileName").getAsString());
        assertEquals("minutes.pdf", received(1).getAsJsonObject("attachment").get("fileName").getAsString());
    }

    @Test
    public void anImageFromThePickerIsSentAndOpensFullScreen() throws Exception {
        file(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "beach.jpg", "jpeg");
        ChatActivity activity = open(chat(ALAN), null);
        ((RichEditText) activity.findViewById(R.id.etComment)).setText("Holiday ");
        attach(activity, 0);
        pickFirst();

        JsonObject sent = received(1);
        assertEquals("Image", sent.get("type").getAsString());
        assertEquals("Holiday", sent.get("text").getAsString());
        assertEquals("image/jpeg", sent.getAsJsonObject("attachment").get("mimeType").getAsString());
        // The compose box must be empty once the image has been sent with its text.
        await(() -> row(activity, R.id.ivAttachment) != null && row(activity, R.id.ivAttachment).getVisibility() == View.VISIBLE
                && ((EditText) activity.findViewById(R.id.etComment)).getText().length() == 0);
        row(activity, R.id.msg_bubble_background).performClick();
        Intent full = started();
        assertEquals(DragToDismissActivity.class.getName(), full.getComponent().getClassName());
        // The viewer's item is read through its getUrl, whichever MediaData class it comes back as.
        Object media = full.getParcelableArrayListExtra(DragToDismissActivity.EXTRA_MEDIA).get(0);
        assertEquals(sent.getAsJsonObject("attachment").get("url").getAsString(), media.getClass().getMethod("getUrl").invoke(media));
    }

    @Test
    public void thePickerOpenedFromTheChatWearsTheChatsColour() {
        ChatActivity activity = open(chat(ALAN), null);
        attach(activity, 0);
        AlbumActivity picker = Robolectric.buildActivity(AlbumActivity.class, started()).setup().get();
        // The cast assumes the chat toolbar's background is a plain colour.
        assertEquals(((ColorDrawable) activity.toolbar.getBackground()).getColor(), picker.getWindow().getStatusBarColor());
    }

    @Test
    public void keyboardContentOfAnOfferedTypeIsReviewedAndSent() throws Exception {
        Uri party = Uri.parse("content://keyboard/party");
        file(party, "party", "GIF89a");
        ChatActivity activity = open(chat(ALAN), null);
        RichEditText input = activity.findViewById(R.id.etComment);
        EditorInfo editor = new EditorInfo();
        // Creating the connection fills editor with the MIME types the input offers to accept from
        // the keyboard.
        android.view.inputmethod.InputConnection connection = input.onCreateInputConnection(editor);
        // Content whose type the input does not offer is refused, and no review screen should
        // follow from it.
        assertFalse(InputConnectionCompat.commitContent(connection, editor,
                new InputContentInfoCompat(party, new ClipDescription("clip", new String[]{"video/mp4"}), null), 0, null));
        assertTrue(InputConnectionCompat.commitContent(connection, editor,
                new InputContentInfoCompat(party, new ClipDescription("party", new String[]{"image/gif"}), null), 0, null));
        // Accepted content opens the picker as a review screen, and pressing done sends it.
        AlbumActivity review = Robolectric.buildActivity(AlbumActivity.class, started()).setup().get();
        review.findViewById(R.id.album_done).performClick();

        JsonObject attachment = received(1).getAsJsonObject("attachment");
        assertEquals("image/gif", attachment.get("mimeType").getAsString());
        // The file is named "party" with no extension, so the ".gif" suffix must come from the
        // accepted MIME type.
        assertTrue(attachment.get("fileName").getAsString().endsWith(".gif"));
    }

    @Test
    public void aGifFromThePanelGoesWithItsCaptionAndOpensFullScreen() {
        ChatActivity activity = open(chat(ALAN), null);
        activity.findViewById(R.id.rlGif).performClick();
        GiphySelectionView panel = activity.findViewById(R.id.giphySelectionView);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Six results show before any tab is chosen.
        assertEquals(6, shown(panel.gridView).size());
        panel.sadTab.performClick();
        assertEquals(Arrays.asList("Crying in the rain", "Facepalm"), shown(panel.gridView));
        // Switching to stickers changes what the love tab lists, so only "Kiss" appears.
        panel.stickerIcon.performClick();
        panel.loveTab.performClick();
        assertEquals(Arrays.asList("Kiss"), shown(panel.gridView));
        panel.gridView.performItemClick(null, 0, 0);

        // Choosing a GIF starts the caption screen for a result. That screen is built from this
        // same intent, and its result is fed back to the chat by hand.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        GiphyAddCaptionActivity captioning = Robolectric.buildActivity(GiphyAddCaptionActivity.class, pick).setup().get();
        ((EditText) captioning.findViewById(R.id.etGiphyCaption)).setText(" For you ");
        captioning.findViewById(R.id.ivGiphySend).performClick();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(captioning).getResultIntent());

        JsonObject sent = received(1);
        assertEquals("giphy", sent.get("type").getAsString());
        // The caption " For you " arrives trimmed.
        assertEquals("For you", sent.get("text").getAsString());
        assertEquals("s-kiss", sent.getAsJsonObject("attachment").get("giphyId").getAsString());
        assertEquals("https://media.giphy.com/media/s-kiss/giphy.gif?giphyid=s-kiss&aspectration=1.0",
                sent.getAsJsonObject("attachment").get("url").getAsString());
        // After sending, the recent tab lists the sent GIF first.
        panel.recentTab.performClick();
        assertEquals("Kiss", shown(panel.gridView).get(0));

        await(() -> row(activity, R.id.ivAttachment) != null && row(activity, R.id.ivAttachment).getVisibility() == View.VISIBLE);
        row(activity, R.id.msg_bubble_background).performClick();
        Intent full = started();
        assertEquals(DragToDismissGiphyActivity.class.getName(), full.getComponent().getClassName());
        assertEquals("s-kiss", full.getStringExtra(DragToDismissGiphyActivity.EXTRA_GIPHY_ID));
    }

    @Test
    public void thePanelsSearchOpensTheDialogWhosePickIsConfirmedAndReported() {
        ChatActivity activity = open(chat(ALAN), null);
        activity.findViewById(R.id.rlGif).performClick();
        GiphySelectionView panel = activity.findViewById(R.id.giphySelectionView);
        panel.searchIcon.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The search dialog is found by its fragment tag once the looper has run the transaction.
        // Its inner views are then located by view tags.
        GiphyDialogFragment dialog = (GiphyDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("giphy_dialog");
        View screen = dialog.getView();
        ((EditText) screen.findViewWithTag("search")).setText("omg");
        screen.findViewWithTag(GPHContentType.text).performClick();
        GridView grid = screen.findViewWithTag("grid");
        assertEquals(Arrays.asList("OMG"), shown(grid));
        grid.performItemClick(null, 0, 0);
        screen.findViewWithTag("confirm").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("t-omg", pick.getStringExtra(GiphyAddCaptionActivity.EXTRA_ID));
        // A delta of 0.001 makes the float comparison tolerate rounding.
        assertEquals(2.4f, pick.getFloatExtra(GiphyAddCaptionActivity.EXTRA_ASPECT_RATIO, 0), 0.001f);
        // Accepts a dialog that is still being removed as well as one already detached.
        assertTrue(dialog.isRemoving() || !dialog.isAdded());
    }

    @Test
    public void aVideoWhoseUploadFailedIsRetriedAndThenPlays() throws Exception {
        // The file does not exist yet, so the first upload attempt fails and a retry control is
        // shown.
        File clip = file(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "clip.mp4", null);
        ChatActivity activity = open(chat(ALAN), null);
        attach(activity, 1);
        pickFirst();
        await(() -> row(activity, R.id.tvRetry) != null && row(activity, R.id.tvRetry).getVisibility() == View.VISIBLE);

        // The bytes written now are what the retry reads, because the stream supplier opens the
        // file again on each read.
        Files.write(clip.toPath(), "mp4".getBytes(StandardCharsets.UTF_8));
        row(activity, R.id.tvRetry).performClick();
        JsonObject sent = received(1);
        assertEquals("Video", sent.get("type").getAsString());
        // Waits for the failure strip to be hidden, which shows the bubble has left its failed
        // state.
        await(() -> row(activity, R.id.ivAttachment) != null && row(activity, R.id.llFailed).getVisibility() == View.GONE);
        row(activity, R.id.msg_bubble_background).performClick();
        Intent player = started();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(sent.getAsJsonObject("attachment").get("url").getAsString(), player.getStringExtra(VideoPlayerActivity.EXTRA_VIDEO_URL));
    }

    @Test
    public void aRemoteDocumentWaitsForItsActionButtonAndAZipIsDownloaded() {
        ChatActivity activity = open(chat(ALAN), null);
        // A document Alan sends is not uploaded by Ada, so its bubble offers an action button
        // instead of opening right away.
        alan.attach("r-ada-alan", "Document", "https://files.example/plan.docx", "plan.docx");
        await(() -> row(activity, R.id.docView) != null && row(activity, R.id.docView).getVisibility() == View.VISIBLE);
        DocViewForChat plan = (DocViewForChat) row(activity, R.id.docView);
        assertEquals(View.VISIBLE, plan.actionButton.getVisibility());
        // A ".docx" name maps to the word icon.
        assertEquals(R.drawable.ic_doc_word, shadowOf(plan.docTypeIcon.getDrawable()).getCreatedFromResId());
        plan.actionButton.performClick();
        // The click hides the action button at once; the test then waits for it and the type icon
        // to show again.
        assertEquals(View.GONE, plan.actionButton.getVisibility());
        await(() -> plan.actionButton.getVisibility() == View.VISIBLE && plan.docTypeIcon.getVisibility() == View.VISIBLE);

        // The query string is kept on purpose: the download request below must carry the URL
        // exactly as sent.
        alan.attach("r-ada-alan", "Document", "https://files.example/logs.zip?t=1", "logs.zip");
        await(() -> ((DocViewForChat) row(activity, R.id.docView)).docNameText.getText().toString().equals("logs.zip"));
        ((DocViewForChat) row(activity, R.id.docView)).bubbleBackground.performClick();
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // The request list is read back from the download service; its first row must be the zip's
        // URL.
        Cursor requested = downloads.query(new DownloadManager.Query());
        assertTrue(requested.moveToFirst());
        assertEquals("https://files.example/logs.zip?t=1", requested.getString(requested.getColumnIndex(DownloadManager.COLUMN_URI)));
    }
}
