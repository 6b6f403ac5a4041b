package app.resources3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cybenex.content.activities.WebViewActivity;

/**
 * What the app can do and where its links go.
 */
public final class FeatureFlags {

    private FeatureFlags() {
    }

    /**
     * Opens the address in the app's browser under the title. The app's browser has no options
     * for the two flags to switch on.
     */
    public static void openUrl(Context context, String url, String title, boolean shareEnabled, boolean downloadEnabled) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(WebViewActivity.EXTRA_URL, url);
        intent.putExtra(WebViewActivity.EXTRA_TITLE, title);
        start(context, intent);
    }

    /**
     * Hands the address to another app (a browser, the store ...).
     */
    public static void openInExternalBrowser(Context context, String url) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
