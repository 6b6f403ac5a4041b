/*
 * Holds only a static helper that names the file behind a URI, asking the content resolver when
 * the scheme is content.
 */
package com.cybenex.app.activities;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

/**
 * The splash screen itself is not part of the program yet; only its file-name helper is.
 */
public class SplashScreen {

    /**
     * The display name a content URI reports, or the last path segment of any other URI. Null when
     * the provider reports no name.
     */
    public static String getFileName(Context context, Uri uri) {
        if (!"content".equals(uri.getScheme())) {
            // For URIs such as file or http, the name is just the last path segment, which is null
            // when the path is empty.
            return uri.getLastPathSegment();
        }
        // The projection has one column, so index 0 is DISPLAY_NAME. try-with-resources closes the
        // cursor and accepts a null one.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
