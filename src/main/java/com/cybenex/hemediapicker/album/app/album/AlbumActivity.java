/*
 * Runs one pick for the MediaAlbum function named in its extras. The caller first stores the
 * preselected files and the result and error actions through request, then starts the screen.
 * onCreate merges the preselection into the checked list, reads the files (for the gallery, it
 * lists the preselection itself) and builds a grid. Taps check files within refusal's limits, and
 * capture results join the list. deliver passes the checked list to the result action and fail
 * passes a message to the error action; both clear the stored request and finish. The recorder
 * function shows no grid and goes straight to a recording app.
 */
package com.cybenex.hemediapicker.album.app.album;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.cybenex.R;
import com.cybenex.hemediapicker.album.AlbumFile;
import com.cybenex.hemediapicker.album.api.widget.Widget;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import fileutil.UriFileHelper;
import mediaapi.MediaAction;
import mediaapi.MediaAlbum;
import medialoader.MediaReader;

/**
 * The picker screen for every MediaAlbum function: it lists the files, lets the user check them
 * within the limits, and hands the checked ones to the request's result action. Leaving without a
 * choice, or failing to read the files, goes to its error action. Camera and recorder are the
 * device's own apps, reached by intent.
 */
public class AlbumActivity extends AppCompatActivity {
    /**
     * Intent extra keys read by onCreate and refusal.
     */
    public static final String KEY_FUNCTION = "function", KEY_SINGLE = "single", KEY_MAX_SELECTABLE = "max_selectable",
            KEY_MAX_COUNT = "max_count", KEY_MAX_FILE_SIZE = "max_file_size", KEY_SHOW_CAMERA = "show_camera",
            KEY_ENABLE_CAMERA = "enable_camera", KEY_PREVIEW = "preview", KEY_RECORDER = "recorder",
            KEY_FULLSCREEN = "fullscreen", KEY_COLUMN_COUNT = "column_count", KEY_CHECKABLE = "checkable",
            KEY_POSITION = "position", KEY_WIDGET = "widget";
    private static final int REQUEST_CAMERA = 1, REQUEST_RECORD = 2;

    /** The current selection of the image, video and GIF pickers and the gallery. */
    public static ArrayList<AlbumFile> selectedFiles;

    /**
     * Set by request before the screen starts and cleared by deliver and fail, so one request
     * serves one screen.
     */
    private static ArrayList<? extends AlbumFile> input;
    private static MediaAction result;
    private static MediaAction<String> error;

    private final ArrayList<AlbumFile> items = new ArrayList<>();
    /**
     * What deliver hands over. For image-type functions this is the static selectedFiles list
     * itself, so changes made here carry into later picks.
     */
    private ArrayList<AlbumFile> checked;
    private Bundle extras;
    private int function;
    private boolean single;
    private GridView grid;

    /** Kept until the next AlbumActivity hands back its result. */
    public static void request(ArrayList<? extends AlbumFile> selected, MediaAction resultAction, MediaAction<String> errorAction) {
        input = selected;
        result = resultAction;
        error = errorAction;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        extras = getIntent().getExtras();
        function = extras.getInt(KEY_FUNCTION);
        single = extras.getBoolean(KEY_SINGLE);
        applyWidget(extras.getParcelable(KEY_WIDGET));
        if (extras.getBoolean(KEY_FULLSCREEN)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // The recorder never sets a layout. It launches recording once, and not again when the
        // activity is recreated with saved state.
        if (function == MediaAlbum.RECORDER) {
            if (savedInstanceState == null) {
                capture(REQUEST_RECORD);
            }
            return;
        }
        setContentView(R.layout.album_activity);
        if (function == MediaAlbum.AUDIO || function == MediaAlbum.DOCUMENT) {
            checked = new ArrayList<>();
        } else if ((checked = selectedFiles) == null) {
            checked = selectedFiles = new ArrayList<>();
        }
        if (input != null) {
            for (AlbumFile file : input) {
                // Skips files already checked (same path), so reopening with the same preselection
                // adds no duplicates.
                if (!checked.contains(file)) {
                    checked.add(file);
                }
            }
        }
        try {
            // Functions other than the gallery read their files from the device. A read failure
            // goes to the error action and ends the screen before any grid setup.
            items.addAll(function == MediaAlbum.GALLERY ? input : new MediaReader(this).read(function));
        } catch (RuntimeException e) {
            fail(String.valueOf(e.getMessage()));
            return;
        }

        grid = findViewById(R.id.album_grid);
        grid.setNumColumns(extras.getInt(KEY_COLUMN_COUNT, 1));
        // Rows keep check marks only when the screen is not single and checkable is true (the
        // default).
        grid.setChoiceMode(!single && extras.getBoolean(KEY_CHECKABLE, true) ? AbsListView.CHOICE_MODE_MULTIPLE : AbsListView.CHOICE_MODE_NONE);
        grid.setOnItemClickListener((parent, view, position, id) -> onItemClick(position));
        if (extras.getBoolean(KEY_PREVIEW)) {
            grid.setOnItemLongClickListener((parent, view, position, id) -> {
                ImageView image = new ImageView(this);
                image.setImageURI(Uri.fromFile(new File(items.get(position).getPath())));
                new AlertDialog.Builder(this).setView(image).show();
                return true;
            });
        }
        showItems();
        // Scrolls to the given position, or to 0 when none is given.
        grid.setSelection(extras.getInt(KEY_POSITION));

        View camera = findViewById(R.id.album_camera);
        // Shown only when both show_camera and enable_camera (which defaults to true) hold.
        camera.setVisibility(extras.getBoolean(KEY_SHOW_CAMERA) && extras.getBoolean(KEY_ENABLE_CAMERA, true) ? View.VISIBLE : View.GONE);
        camera.setOnClickListener(v -> capture(REQUEST_CAMERA));
        View record = findViewById(R.id.album_record);
        record.setVisibility(function == MediaAlbum.AUDIO && extras.getBoolean(KEY_RECORDER) ? View.VISIBLE : View.GONE);
        record.setOnClickListener(v -> capture(REQUEST_RECORD));
        View done = findViewById(R.id.album_done);
        // In single mode a tap delivers at once, so there is no done button.
        done.setVisibility(single ? View.GONE : View.VISIBLE);
        done.setOnClickListener(v -> deliver());
    }

    private void applyWidget(Widget widget) {
        ActionBar bar = getSupportActionBar();
        // With no widget or no action bar, the default look stays.
        if (widget == null || bar == null) {
            return;
        }
        getWindow().setStatusBarColor(widget.getStatusBarColor());
        bar.setBackgroundDrawable(new ColorDrawable(widget.getToolbarColor()));
        SpannableString title = new SpannableString(widget.getTitle());
        title.setSpan(new ForegroundColorSpan(widget.getTitleColor()), 0, title.length(), 0);
        bar.setTitle(title);
    }

    private void showItems() {
        ArrayList<String> names = new ArrayList<>();
        for (AlbumFile file : items) {
            names.add(new File(file.getPath()).getName());
        }
        // The multiple-choice row layout draws the check boxes.
        grid.setAdapter(new ArrayAdapter<>(this, grid.getChoiceMode() == AbsListView.CHOICE_MODE_MULTIPLE
                ? android.R.layout.simple_list_item_multiple_choice : android.R.layout.simple_list_item_1, names));
        for (int i = 0; i < items.size(); i++) {
            // Syncs each file's flag and its grid row with checked, which includes captured files
            // added to both.
            items.get(i).setChecked(checked.contains(items.get(i)));
            grid.setItemChecked(i, items.get(i).isChecked());
        }
    }

    private void onItemClick(int position) {
        AlbumFile file = items.get(position);
        // With checking turned off in multi mode, taps do nothing.
        if (!single && grid.getChoiceMode() == AbsListView.CHOICE_MODE_NONE) {
            return;
        }
        if (single) {
            checked.clear();
        }
        // In multiple mode the grid has already toggled the row when this runs, so its state is
        // the new one. Single mode always treats the tap as a check, after clearing the list.
        boolean on = single || grid.isItemChecked(position);
        if (on) {
            String refusal = refusal(file);
            // A refused check is undone on the grid, and the file stays out of checked.
            if (refusal != null) {
                grid.setItemChecked(position, false);
                Toast.makeText(this, refusal, Toast.LENGTH_SHORT).show();
                return;
            }
            checked.add(file);
        } else {
            checked.remove(file);
        }
        file.setChecked(on);
        if (single) {
            deliver();
        }
    }

    /** Why the file may not be checked, or null when it may. */
    private String refusal(AlbumFile file) {
        // The limit is in megabytes: a maximum of 2.0 means 2 × 1024 × 1024 = 2,097,152 bytes, so
        // a 3,000,000-byte file is refused. With no limit extra there is no size limit.
        if (file.getSize() > extras.getDouble(KEY_MAX_FILE_SIZE, Double.MAX_VALUE) * 1024 * 1024) {
            return getString(R.string.album_too_large);
        }
        // Counts checked files that were not preselected, for the max_selectable limit.
        int added = 0;
        for (AlbumFile other : checked) {
            if (input == null || !input.contains(other)) {
                added++;
            }
        }
        // Runs before the new file is added. With max_count 5 and five files checked, a sixth is
        // refused. With two preselected, three added and max_selectable 3, another is refused
        // although only five are checked.
        if (checked.size() >= extras.getInt(KEY_MAX_COUNT, Integer.MAX_VALUE)
                || added >= extras.getInt(KEY_MAX_SELECTABLE, Integer.MAX_VALUE)) {
            return getString(R.string.album_limit);
        }
        return null;
    }

    private void capture(int requestCode) {
        // Recording always uses the sound recorder. Otherwise the video function opens video
        // capture, and every other function opens the photo camera.
        String action = requestCode == REQUEST_RECORD ? MediaStore.Audio.Media.RECORD_SOUND_ACTION
                : function == MediaAlbum.VIDEO ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE;
        try {
            startActivityForResult(new Intent(action), requestCode);
        } catch (ActivityNotFoundException e) {
            // The recorder has no screen to fall back on, so a missing app ends the pick with an
            // error; elsewhere a toast is shown and the grid stays.
            if (function == MediaAlbum.RECORDER) {
                fail(String.valueOf(e.getMessage()));
            } else {
                Toast.makeText(this, String.valueOf(e.getMessage()), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or missing data gives a null path.
        String path = resultCode == RESULT_OK && data != null ? capturedPath(data) : null;
        if (function == MediaAlbum.RECORDER) {
            if (path == null) {
                // For the recorder, no file means the pick was cancelled.
                fail(getString(R.string.album_cancelled));
            } else {
                checked = new ArrayList<>();
                checked.add(new MediaReader(this).convert(path, function));
                deliver();
            }
        } else if (path != null) {
            // A recording made from the audio picker is read as audio, and a camera capture as the
            // current function. The new file goes to the top of the list and is checked.
            AlbumFile file = new MediaReader(this).convert(path, requestCode == REQUEST_RECORD ? MediaAlbum.AUDIO : function);
            items.add(0, file);
            checked.add(file);
            showItems();
        }
    }

    /** The captured file's path: the app's own copy of the returned URI, or of the returned thumbnail. */
    private String capturedPath(Intent data) {
        Uri uri = data.getData();
        if (uri != null) {
            return UriFileHelper.getPathFromUri(this, uri, uri.getLastPathSegment());
        }
        Bitmap bitmap = data.getParcelableExtra("data");
        // Used when the app returns only a thumbnail bitmap: the bitmap is written as JPEG at
        // quality 90 to a time-named file in the cache directory. A missing bitmap or a failed
        // write gives null.
        File file = new File(getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out) ? file.getPath() : null;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not call super; fail reports the cancellation and finishes instead.
        fail(getString(R.string.album_cancelled));
    }

    private void deliver() {
        // The action is taken out before the request is cleared, so the callback can run and may
        // store a new request without it being wiped afterwards.
        MediaAction action = result;
        request(null, null, null);
        if (action != null) {
            action.onAction(checked);
        }
        finish();
    }

    private void fail(String message) {
        MediaAction<String> action = error;
        // Same order as deliver: clear the request, then report, then finish.
        request(null, null, null);
        if (action != null) {
            action.onAction(message);
        }
        finish();
    }
}
