/*
 * Builds and launches a picker request. A factory fixes which kind of file is picked, the builder
 * methods write options into one Intent for AlbumActivity, and start hands the preselection and
 * callbacks to AlbumActivity before launching it. Options that are never set stay out of the
 * Intent, so AlbumActivity alone decides how it treats their absence. Builder calls can come in
 * any order, but only those made before start take effect.
 */
package mediaapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cybenex.chat.new_models.GroupDetails;
import com.cybenex.hemediapicker.album.AlbumFile;
import com.cybenex.hemediapicker.album.AudioFile;
import com.cybenex.hemediapicker.album.DocFile;
import com.cybenex.hemediapicker.album.api.widget.Widget;
import com.cybenex.hemediapicker.album.app.album.AlbumActivity;

import java.util.ArrayList;

/**
 * Entry to the picker: each factory starts a request for one kind of file, whose options go to
 * AlbumActivity as extras and whose preselection and callbacks wait for it in static fields.
 */
public class MediaAlbum {
    /**
     * Function codes sent as KEY_FUNCTION; MediaReader compares against the same values to choose
     * which store tables to read and which file class to build.
     */
    public static final int ALBUM = 0, IMAGE = 1, VIDEO = 2, GIF = 3, AUDIO = 4, DOCUMENT = 5, RECORDER = 6, GALLERY = 7;

    /** Images and videos. */
    public static Request<AlbumFile> album(Context context) {
        // The factories differ only in the function code and in the element type T that the result
        // list will hold.
        return new Request<>(context, ALBUM);
    }

    public static Request<AlbumFile> image(Context context) {
        return new Request<>(context, IMAGE);
    }

    public static Request<AlbumFile> video(Context context) {
        return new Request<>(context, VIDEO);
    }

    public static Request<AlbumFile> gif(Context context) {
        return new Request<>(context, GIF);
    }

    public static Request<AudioFile> audio(Context context) {
        return new Request<>(context, AUDIO);
    }

    public static Request<DocFile> document(Context context) {
        return new Request<>(context, DOCUMENT);
    }

    /** Records one audio file with the device's recorder. */
    public static Request<AudioFile> recorder(Context context) {
        return new Request<>(context, RECORDER);
    }

    /** Lists the files given to selectedFiles, to review them. */
    public static Request<AlbumFile> gallery(Context context) {
        return new Request<>(context, GALLERY);
    }

    /**
     * T fixes the type of the result list; AudioFile and DocFile requests can use it because both
     * extend AlbumFile.
     */
    public static class Request<T extends AlbumFile> {
        private final Context context;
        private final Intent intent;
        private ArrayList<T> selectedFiles;
        private MediaAction<ArrayList<T>> result;
        private MediaAction<String> error;

        /**
         * Package-private, so requests come only from the factories, and each one fixes the
         * function before any option is set.
         */
        Request(Context context, int function) {
            this.context = context;
            intent = new Intent(context, AlbumActivity.class).putExtra(AlbumActivity.KEY_FUNCTION, function);
        }

        /** Files are checked, then handed back together with the done button. */
        public Request<T> multipleChoice() {
            // multipleChoice and singleChoice write the same key, so whichever is called later
            // wins.
            intent.putExtra(AlbumActivity.KEY_SINGLE, false);
            return this;
        }

        /** The first file tapped is handed back at once. */
        public Request<T> singleChoice() {
            intent.putExtra(AlbumActivity.KEY_SINGLE, true);
            return this;
        }

        /** How many files one pick may add to the preselection. */
        public Request<T> maxSelectable(int maxSelectable) {
            intent.putExtra(AlbumActivity.KEY_MAX_SELECTABLE, maxSelectable);
            return this;
        }

        /** How many files the selection may hold, the preselection included. */
        public Request<T> maxCount(int maxCount) {
            intent.putExtra(AlbumActivity.KEY_MAX_COUNT, maxCount);
            return this;
        }

        /** Largest file, in megabytes, that may be checked. */
        public Request<T> maxFileSize(double maxFileSize) {
            // Passed as a double, so fractional limits such as 1.5 are kept.
            intent.putExtra(AlbumActivity.KEY_MAX_FILE_SIZE, maxFileSize);
            return this;
        }

        /** Shows the camera button; it works only while enableCamera is on too. */
        public Request<T> showCamera(boolean showCamera) {
            intent.putExtra(AlbumActivity.KEY_SHOW_CAMERA, showCamera);
            return this;
        }

        public Request<T> enableCamera(boolean enableCamera) {
            intent.putExtra(AlbumActivity.KEY_ENABLE_CAMERA, enableCamera);
            return this;
        }

        /** A long press shows the file. */
        public Request<T> enablePreview(boolean enablePreview) {
            intent.putExtra(AlbumActivity.KEY_PREVIEW, enablePreview);
            return this;
        }

        /** The audio picker offers the device's recorder. */
        public Request<T> withRecorder(boolean withRecorder) {
            intent.putExtra(AlbumActivity.KEY_RECORDER, withRecorder);
            return this;
        }

        public Request<T> fullscreen(boolean fullscreen) {
            intent.putExtra(AlbumActivity.KEY_FULLSCREEN, fullscreen);
            return this;
        }

        public Request<T> columnCount(int columnCount) {
            intent.putExtra(AlbumActivity.KEY_COLUMN_COUNT, columnCount);
            return this;
        }

        /** Whether the files can be checked and unchecked, or only looked at. */
        public Request<T> checkable(boolean checkable) {
            intent.putExtra(AlbumActivity.KEY_CHECKABLE, checkable);
            return this;
        }

        /** The position the list opens at. */
        public Request<T> currentPosition(int position) {
            intent.putExtra(AlbumActivity.KEY_POSITION, position);
            return this;
        }

        /** This plain picker has no editor: the option is accepted and changes nothing. */
        public Request<T> allowEdit(boolean allowEdit) {
            return this;
        }

        /** This plain picker shows no group: the option is accepted and changes nothing. */
        public Request<T> groupDetails(GroupDetails groupDetails) {
            return this;
        }

        /** The preselection, or the files a gallery lists. */
        public Request<T> selectedFiles(ArrayList<T> selectedFiles) {
            // The list is kept by reference rather than put into the Intent, and it reaches
            // AlbumActivity only in start; if this is never called, null is handed on.
            this.selectedFiles = selectedFiles;
            return this;
        }

        public Request<T> widget(Widget widget) {
            intent.putExtra(AlbumActivity.KEY_WIDGET, widget);
            return this;
        }

        public Request<T> onResult(MediaAction<ArrayList<T>> result) {
            this.result = result;
            return this;
        }

        /** Receives a failure, or the user's leaving without a choice. */
        public Request<T> onError(MediaAction<String> error) {
            this.error = error;
            return this;
        }

        /**
         * AlbumActivity.request runs first so that the preselection and callbacks are already in
         * place when the activity starts.
         */
        public void start() {
            AlbumActivity.request(selectedFiles, result, error);
            // Starting an activity from a Context that is not an Activity, such as the
            // application, needs FLAG_ACTIVITY_NEW_TASK, or Android throws.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
