/*
 * Gets a file path from a file URI directly, or from the content provider's DATA column.
 */
package files;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * File paths behind content and file URIs.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * The file's path: a file URI's own, or the one the content provider records; null when the
     * provider keeps none (the content then has to be copied out).
     */
    public static String getPath(Context context, Uri uri) {
        // File URIs return their own path without any query.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // The cursor is closed automatically; a null cursor falls through to null.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            // Some providers have no DATA column, and the index check keeps those from being read.
            if (cursor != null && cursor.moveToFirst() && cursor.getColumnIndex(MediaStore.MediaColumns.DATA) >= 0) {
                return cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
            }
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }
}
