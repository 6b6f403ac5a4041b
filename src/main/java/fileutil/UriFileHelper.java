/*
 * Turns a URI into a readable file path. A file URI gives its own path; any other content is
 * streamed into a file in the app's cache directory.
 */
package fileutil;

import android.content.Context;
import android.net.Uri;

import com.cybenex.util.Utilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class UriFileHelper {

    /**
     * A file URI gives its own path. Any other URI is copied into the app's cache under fileName,
     * and the copy's path is returned (only the name's last segment is kept, so a name cannot point
     * outside the cache). Null when the content cannot be read.
     */
    public static String getPathFromUri(Context context, Uri uri, String fileName) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // A later call with the same name overwrites the earlier copy.
        File file = new File(context.getCacheDir(), new File(fileName).getName());
        // Both streams are closed however the copy ends. A null stream from the resolver fails in
        // the loop and is caught below.
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read reports the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file.getPath();
        } catch (Exception e) {
            // Any failure is logged, and a partly written file may remain in the cache.
            Utilities.Log(e);
            return null;
        }
    }
}
