/*
 * Builds one view intent for a link and starts it inside this app.
 */
package com.cybenex.deeplinking;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a link of the app (a content item, post, profile or interaction) on the screen of the app
 * that shows it.
 */
public final class DeepLinkHandler {

    private DeepLinkHandler() {
    }

    public static void open(Context context, String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // Limiting the intent to this package keeps other apps from taking the link. If no
        // activity here handles it, startActivity throws ActivityNotFoundException.
        intent.setPackage(context.getPackageName());
        // Needed because context may be a non-Activity context, and Android starts activities from
        // such a context only in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
