/*
 * Tests MediaPicker's entry points from a plain host activity. Each open call starts
 * AlbumActivity; the test takes that intent from the application, builds the picker, taps grid
 * items and presses done. The shared callback then records the reported type and picked paths, or
 * an error. A ContentProvider registered under the "media" and "share" authorities serves fixed
 * rows. The picker therefore lists a known set: two images, one video, one audio file and a
 * 5000-byte PDF. setUp refills those rows, resets MediaPicker's static fields and runs AsyncTask
 * work inline, so loads finish before the grid is read.
 */
package app.mediapicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.MediaStore.MediaColumns;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.cybenex.R;
import com.cybenex.base.ShareIntentData;
import com.cybenex.hemediapicker.album.AlbumFile;
import com.cybenex.hemediapicker.album.AudioFile;
import com.cybenex.hemediapicker.album.api.widget.Widget;
import com.cybenex.hemediapicker.album.app.album.AlbumActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mediaapi.MediaAlbum;

@RunWith(RobolectricTestRunner.class)
public class MediaPickerTest {
    /**
     * The share URIs use the "share" authority, so they reach the same Store as the media URIs.
     */
    static final Uri IMAGES = MediaStore.Images.Media.EXTERNAL_CONTENT_URI, VIDEOS = MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            AUDIO = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, FILES = MediaStore.Files.getContentUri("external"),
            SHARED = Uri.parse("content://share/item/7"), SHARED2 = Uri.parse("content://share/item/8");

    /** Stands in for the device's media store and for an app sharing files: rows by URI. */
    public static class Store extends ContentProvider {
        /**
         * Static because the resolver creates its own Store instance; setUp clears it since it
         * outlives each test.
         */
        static final Map<Uri, List<Object[]>> rows = new HashMap<>();
        /**
         * The fixed order of every row array; query finds each requested column's index here.
         */
        static final List<String> columns = Arrays.asList(MediaColumns.DATA, MediaColumns.DISPLAY_NAME, MediaColumns.MIME_TYPE, MediaColumns.SIZE);

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor's columns follow the caller's projection, not the fixed column order.
            MatrixCursor cursor = new MatrixCursor(projection);
            // A URI with no rows gives an empty cursor rather than null.
            for (Object[] row : rows.getOrDefault(uri, new ArrayList<>())) {
                Object[] values = new Object[projection.length];
                // Copies values into projection order; a row {path, name, mime, size} queried with
                // [MIME_TYPE, DATA] yields [mime, path]. A column missing from the list gives
                // index -1 and throws.
                for (int i = 0; i < projection.length; i++) values[i] = row[columns.indexOf(projection[i])];
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    public static class Host extends Activity implements MediaPicker.StorageAccessCallback {
        MediaPicker.MediaType access;

        @Override
        public void onStorageAccess(Boolean hasAccess, MediaPicker.MediaType mediaType) {
            // Keeps the requested type only when access was granted; a denial leaves null.
            access = hasAccess ? mediaType : null;
        }
    }

    private Host host;
    private MediaPicker.MediaType pickedType;
    private List<String> picked;
    private String error;
    /**
     * One callback serves every test; each onPicked replaces the type and path list, so loops
     * reset pickedType before each open.
     */
    private final MediaPicker.PickCallback callback = new MediaPicker.PickCallback() {
        @Override
        public void onPicked(MediaPicker.MediaType mediaType, ArrayList files) {
            pickedType = mediaType;
            picked = new ArrayList<>();
            // The files arrive as a raw ArrayList, and each is cast to AlbumFile to read its path.
            for (Object file : files) picked.add(((AlbumFile) file).getPath());
        }

        @Override
        public void onError(String message) {
            error = message;
        }
    };

    @Before
    public void setUp() {
        // Cleared before the rows are added, since the map is static.
        Store.rows.clear();
        row(IMAGES, "/m/a.jpg", "image/jpeg", 10);
        row(IMAGES, "/m/b.jpg", "image/jpeg", 10);
        row(VIDEOS, "/m/v.mp4", "video/mp4", 10);
        row(AUDIO, "/m/s.mp3", "audio/mpeg", 10);
        // The PDF's size is checked against openFiles' limit: 100.0 lets it through, while 0.001
        // refuses it.
        row(FILES, "/m/d.pdf", "application/pdf", 5000);
        // One Store class is registered under both authorities, so media and share URIs read the
        // same map.
        Robolectric.setupContentProvider(Store.class, "media");
        Robolectric.setupContentProvider(Store.class, "share");
        // AsyncTask work runs at once on the calling thread, so the picker's file scan is done
        // when setup returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Forces the built-in AlbumActivity path and clears any selection left by an earlier test.
        MediaPicker.useBuiltInPicker = true;
        MediaPicker.selectedImages = null;
        host = Robolectric.buildActivity(Host.class).setup().get();
    }

    private static void row(Uri uri, String path, String mime, long size) {
        // The display name is the path's last segment; for example, "/m/a.jpg" gives "a.jpg".
        Store.rows.computeIfAbsent(uri, u -> new ArrayList<>()).add(new Object[]{path, new File(path).getName(), mime, size});
    }

    private Intent started() {
        // Idles first so starts posted to the main looper are recorded; returns null when nothing
        // was started.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private AlbumActivity picker() {
        return Robolectric.buildActivity(AlbumActivity.class, started()).setup().get();
    }

    private static GridView grid(AlbumActivity picker) {
        return picker.findViewById(R.id.album_grid);
    }

    private static void tap(AlbumActivity picker, int... positions) {
        // The position doubles as the item id; each call toggles that item.
        for (int position : positions) grid(picker).performItemClick(null, position, position);
    }

    private static void done(AlbumActivity picker) {
        picker.findViewById(R.id.album_done).performClick();
    }

    @Test
    public void imagePickerHandsTheCheckedImagesToTheCaller() {
        HashMap<String, String> config = new HashMap<>();
        config.put("app_toolbar_background_color", "#102030");
        MediaPicker.openImage(host, true, true, true, false, config, callback);
        Intent intent = started();
        assertEquals(MediaAlbum.IMAGE, intent.getIntExtra(AlbumActivity.KEY_FUNCTION, -1));
        // A six-digit color string is parsed with full alpha, so "#102030" becomes 0xFF102030.
        assertEquals(0xFF102030, ((Widget) intent.getParcelableExtra(AlbumActivity.KEY_WIDGET)).getToolbarColor());
        AlbumActivity picker = Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, picker.findViewById(R.id.album_camera).getVisibility());
        tap(picker, 0, 1);
        done(picker);
        assertEquals(MediaPicker.MediaType.IMAGE, pickedType);
        assertEquals(Arrays.asList("/m/a.jpg", "/m/b.jpg"), picked);
        assertTrue(picker.isFinishing());
        // The static selection is emptied once handed over, so it does not carry into the next
        // picker.
        assertTrue(AlbumActivity.selectedFiles.isEmpty());
    }

    @Test
    public void eachKindListsItsFilesAndReportsItsType() {
        Runnable[] openers = {
                () -> MediaPicker.openVideo(host, true, true, false, null, callback),
                () -> MediaPicker.openImages(host, true, false, false, 5, new ArrayList<>(), null, callback),
                () -> MediaPicker.openGallery(host, MediaPicker.MediaType.GIF, callback),
                () -> MediaPicker.openRecorder(host, false, null, callback),
                () -> MediaPicker.openFiles(host, true, false, false, new ArrayList<>(), 100.0, null, callback),
                () -> MediaPicker.openImage(host, false, true, false, false, null, callback)};
        MediaPicker.MediaType[] types = {MediaPicker.MediaType.VIDEO, MediaPicker.MediaType.IMAGE_VIDEO, MediaPicker.MediaType.GIF,
                MediaPicker.MediaType.PICK_AUDIO, MediaPicker.MediaType.DOCUMENTS, MediaPicker.MediaType.IMAGE};
        String[] first = {"/m/v.mp4", "/m/a.jpg", "/m/a.jpg", "/m/s.mp3", "/m/d.pdf", "/m/a.jpg"};
        // Item counts per picker: for example, the IMAGE_VIDEO one lists both images and the
        // video, giving 3.
        int[] counts = {1, 3, 2, 1, 1, 2};
        for (int i = 0; i < openers.length; i++) {
            pickedType = null;
            openers[i].run();
            AlbumActivity picker = picker();
            assertEquals(counts[i], grid(picker).getAdapter().getCount());
            tap(picker, 0);
            // Some pickers finish on the first tap, so done is pressed only while the picker is
            // still open.
            if (!picker.isFinishing()) done(picker);
            assertEquals(types[i], pickedType);
            assertEquals(Arrays.asList(first[i]), picked);
        }
    }

    @Test
    public void recorderHandsBackTheRecordedFile() throws Exception {
        File recording = File.createTempFile("voice", ".m4a");
        MediaPicker.openGallery(host, MediaPicker.MediaType.RECORDER, callback);
        AlbumActivity picker = picker();
        // The recorder picker launches the sound-recording action for a result; feeding back a
        // file URI reports that file as RECORDER.
        Intent record = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.Audio.Media.RECORD_SOUND_ACTION, record.getAction());
        shadowOf(picker).receiveResult(record, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(recording)));
        assertEquals(MediaPicker.MediaType.RECORDER, pickedType);
        assertEquals(Arrays.asList(recording.getPath()), picked);
    }

    @Test
    public void chooserListsTheTypesAndOpensTheChosenOne() {
        MediaPicker.openCategory(host, new MediaPicker.MediaType[]{MediaPicker.MediaType.IMAGE,
                MediaPicker.MediaType.VIDEO, MediaPicker.MediaType.DOCUMENTS}, callback);
        MediaTypeDialog dialog = (MediaTypeDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView list = dialog.findViewById(android.R.id.list);
        assertEquals(3, list.getAdapter().getCount());
        // Items follow the order of the types passed in, so position 1 is "Video".
        assertEquals("Video", list.getAdapter().getItem(1));
        list.performItemClick(null, 1, 1);
        // Choosing closes the dialog and starts the picker for the chosen kind.
        assertFalse(dialog.isShowing());
        assertEquals(MediaAlbum.VIDEO, started().getIntExtra(AlbumActivity.KEY_FUNCTION, -1));
    }

    @Test
    public void documentsGoToTheHostOnAndroid11OrToTheBuiltInPicker() {
        MediaPicker.openCategory(host, new MediaPicker.MediaType[]{MediaPicker.MediaType.DOCUMENTS},
                true, true, false, null, false, false, null, callback);
        // With these arguments the documents request goes to the host's storage-access callback,
        // and no picker starts.
        assertEquals(MediaPicker.MediaType.DOCUMENTS, host.access);
        assertNull(started());
        // With the activity callback cleared, the next documents request starts AlbumActivity
        // instead.
        MediaPicker.activityCallback = null;
        MediaPicker.openGallery(host, MediaPicker.MediaType.DOCUMENTS, callback);
        assertEquals(MediaAlbum.DOCUMENT, started().getIntExtra(AlbumActivity.KEY_FUNCTION, -1));
    }

    @Test
    public void galleryReviewHandsBackWhatStaysChecked() {
        ArrayList<AlbumFile> files = new ArrayList<>();
        for (String path : new String[]{"/m/a.jpg", "/m/b.jpg"}) {
            AlbumFile file = new AlbumFile();
            file.setPath(path);
            files.add(file);
        }
        // The passed files start checked; untapping the first leaves only the second to hand back.
        MediaPicker.openSelectedMedia(host, 1, false, null, files, callback);
        AlbumActivity picker = picker();
        assertTrue(grid(picker).isItemChecked(0) && grid(picker).isItemChecked(1));
        tap(picker, 0);
        done(picker);
        assertEquals(MediaPicker.MediaType.IMAGE_VIDEO, pickedType);
        assertEquals(Arrays.asList("/m/b.jpg"), picked);
    }

    @Test
    public void sharedFilesAreCopiedAndReviewed() throws Exception {
        // The shared row has only a display name; the bytes come from the stream registered for
        // the URI.
        Store.rows.put(SHARED, Arrays.<Object[]>asList(new Object[]{null, "photo.jpg", null, 0}));
        shadowOf(host.getContentResolver()).registerInputStream(SHARED, new ByteArrayInputStream("jpeg".getBytes()));
        shadowOf(host.getContentResolver()).registerInputStream(SHARED2, new ByteArrayInputStream("png".getBytes()));
        // The shared file is copied into the cache directory under its display name, and the
        // copy's path is what is picked.
        MediaPicker.openSharedFile(host, new ShareIntentData(false, "/x/photo.jpg", new ArrayList<>(Arrays.asList(SHARED))), callback);
        done(picker());
        File copy = new File(host.getCacheDir(), "photo.jpg");
        assertEquals(Arrays.asList(copy.getPath()), picked);
        assertEquals("jpeg", new String(Files.readAllBytes(copy.toPath())));

        // SHARED2 has no Store row; its copy is named shot.png, the last segment of the share
        // data's path, while SHARED is copied again to photo.jpg.
        MediaPicker.openSharedFiles(host, new ShareIntentData(true, "/x/shot.png", new ArrayList<>(Arrays.asList(SHARED, SHARED2))), callback);
        done(picker());
        assertEquals(Arrays.asList(copy.getPath(), new File(host.getCacheDir(), "shot.png").getPath()), picked);
    }

    @Test
    public void imageFromUriIsReviewedAndReportedAsImage() throws Exception {
        File image = File.createTempFile("pasted", ".png");
        MediaPicker.openImageFromUri(host, Uri.fromFile(image), "pasted.png", null, true, callback);
        AlbumActivity picker = picker();
        // These open flags are expected to leave the camera button visible.
        assertEquals(View.VISIBLE, picker.findViewById(R.id.album_camera).getVisibility());
        done(picker);
        assertEquals(MediaPicker.MediaType.IMAGE, pickedType);
        assertEquals(Arrays.asList(image.getPath()), picked);
    }

    @Test
    public void leavingAPickerReachesTheCallerAsAnError() throws Exception {
        MediaPicker.openImage(host, true, true, false, false, null, callback);
        // Leaving without done reaches the caller through onError, and onPicked is never called.
        picker().onBackPressed();
        assertEquals("Nothing was chosen", error);

        error = null;
        MediaPicker.openImageFromUri(host, Uri.fromFile(File.createTempFile("pasted", ".png")), "p.png", null, false, callback);
        picker().onBackPressed();
        assertEquals("Nothing was chosen", error);
        assertNull(pickedType);
    }

    @Test
    public void limitsRefuseFurtherFiles() {
        AlbumFile chosen = new AlbumFile();
        chosen.setPath("/m/v.mp4");
        // One file is already chosen with a limit of 2, so the first tap is accepted and the
        // second is refused with a toast.
        MediaPicker.openImages(host, true, false, false, 2, new ArrayList<>(Arrays.asList(chosen)), null, callback);
        AlbumActivity picker = picker();
        tap(picker, 0, 1);
        assertFalse(grid(picker).isItemChecked(1));
        assertEquals("No more files can be chosen", ShadowToast.getTextOfLatestToast());
        done(picker);
        // The already-chosen file comes first, followed by the newly tapped one.
        assertEquals(Arrays.asList("/m/v.mp4", "/m/a.jpg"), picked);

        MediaPicker.openFiles(host, true, false, false, new ArrayList<>(), 0.001, null, callback);
        picker = picker();
        tap(picker, 0);
        assertEquals("This file is too large", ShadowToast.getTextOfLatestToast());
        done(picker);
        // The refused file is not added, so done hands back an empty list rather than null.
        assertTrue(picked.isEmpty());
    }
}
