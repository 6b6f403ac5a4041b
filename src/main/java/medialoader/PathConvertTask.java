/*
 * Converts paths to picker files on AsyncTask's background thread; onStart runs before and
 * onConverted after, both on the main thread.
 */
package medialoader;

import android.os.AsyncTask;

import com.cybenex.hemediapicker.album.AlbumFile;

import java.util.ArrayList;

import mediaapi.MediaAlbum;

/**
 * Turns file paths into picker files off the main thread.
 */
public class PathConvertTask extends AsyncTask<String, Void, ArrayList<AlbumFile>> {
    private final MediaReader reader;
    private final Callback callback;

    public PathConvertTask(MediaReader reader, Callback callback) {
        this.reader = reader;
        this.callback = callback;
    }

    public interface Callback {
        void onStart();

        void onConverted(ArrayList<AlbumFile> albumFiles);
    }

    @Override
    protected void onPreExecute() {
        callback.onStart();
    }

    @Override
    protected ArrayList<AlbumFile> doInBackground(String... paths) {
        ArrayList<AlbumFile> files = new ArrayList<>();
        for (String path : paths) {
            // Always converts as ALBUM, so every result is a plain AlbumFile, in the order the
            // paths were given.
            files.add(reader.convert(path, MediaAlbum.ALBUM));
        }
        return files;
    }

    @Override
    protected void onPostExecute(ArrayList<AlbumFile> albumFiles) {
        callback.onConverted(albumFiles);
    }
}
