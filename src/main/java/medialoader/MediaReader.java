/*
 * Lists device files for a picker by querying Android's MediaStore, choosing tables and filters
 * from the MediaAlbum function code. It builds the matching picker file type for each row or for a
 * bare path. read and convert share newFile, so both produce AudioFile for audio and recorder,
 * DocFile for documents, and AlbumFile otherwise.
 */
package medialoader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.MediaColumns;

import com.cybenex.hemediapicker.album.AlbumFile;
import com.cybenex.hemediapicker.album.AudioFile;
import com.cybenex.hemediapicker.album.DocFile;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;

import mediaapi.MediaAlbum;

/**
 * Reads the device's media store for a picker, and turns file paths into picker files. Only
 * reading needs the context.
 */
public class MediaReader {
    /**
     * query reads these columns by index, so the order path, MIME type, size must match the
     * getString and getLong calls below.
     */
    private static final String[] COLUMNS = {MediaColumns.DATA, MediaColumns.MIME_TYPE, MediaColumns.SIZE};
    private final Context context;

    public MediaReader(Context context) {
        this.context = context;
    }

    /** The files a picker of this MediaAlbum function lists, newest first within each table. */
    public ArrayList<AlbumFile> read(int function) {
        ArrayList<AlbumFile> files = new ArrayList<>();
        // For ALBUM the images table is read first and the videos table is appended after it, so
        // every image comes before any video. RECORDER and GALLERY match no branch and get an
        // empty list.
        if (function == MediaAlbum.ALBUM || function == MediaAlbum.IMAGE) {
            query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, function, files);
        }
        if (function == MediaAlbum.GIF) {
            query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaColumns.MIME_TYPE + "=?", new String[]{"image/gif"}, function, files);
        }
        if (function == MediaAlbum.ALBUM || function == MediaAlbum.VIDEO) {
            query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, function, files);
        }
        if (function == MediaAlbum.AUDIO) {
            query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, function, files);
        }
        if (function == MediaAlbum.DOCUMENT) {
            // Any row whose MIME type starts with application/ or text/ counts, so PDFs and plain
            // text match and images do not.
            query(MediaStore.Files.getContentUri("external"), MediaColumns.MIME_TYPE + " LIKE ? OR " + MediaColumns.MIME_TYPE + " LIKE ?",
                    new String[]{"application/%", "text/%"}, function, files);
        }
        return files;
    }

    private void query(Uri uri, String selection, String[] args, int function, ArrayList<AlbumFile> files) {
        // try-with-resources closes the cursor even when a row fails; a null cursor just yields no
        // rows.
        try (Cursor cursor = context.getContentResolver().query(uri, COLUMNS, selection, args, MediaColumns.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                AlbumFile file = newFile(function, cursor.getString(0));
                file.setMimeType(cursor.getString(1));
                file.setSize(cursor.getLong(2));
                files.add(file);
            }
        }
    }

    /** A file of the kind the function returns, described from the file at path. */
    public AlbumFile convert(String path, int function) {
        File source = new File(path);
        AlbumFile file = newFile(function, path);
        // The MIME type is guessed from the file name's extension and may be null. length is 0 for
        // a missing file, so a bad path still yields a file rather than an error.
        file.setMimeType(URLConnection.guessContentTypeFromName(source.getName()));
        file.setSize(source.length());
        return file;
    }

    private static AlbumFile newFile(int function, String path) {
        AlbumFile file = function == MediaAlbum.AUDIO || function == MediaAlbum.RECORDER ? new AudioFile()
                : function == MediaAlbum.DOCUMENT ? new DocFile() : new AlbumFile();
        file.setPath(path);
        return file;
    }
}
