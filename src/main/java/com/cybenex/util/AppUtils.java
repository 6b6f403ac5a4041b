package com.cybenex.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import analytics.Analytics;

import com.cybenex.base.model.UserData;
import com.cybenex.users.activities.ContentUsersActivity;
import com.cybenex.users.activities.RecognizedUsersActivity;
import com.cybenex.users.activities.UserProfileActivity;

/**
 * App-wide helpers: settings read in several places, connectivity, and the encoding of cached
 * text.
 */
public final class AppUtils {

    /**
     * The setting that picks the sorted home feed (GET unifiedfeed) over the filtered one.
     */
    public static final String SORTED_FEED_ENABLED = "sorted_feed_enabled";

    private AppUtils() {
    }

    public static boolean isSortedFeedEnabled(Context context) {
        return Analytics.getBoolean(context, SORTED_FEED_ENABLED, true);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Cached text is stored Base64-encoded; this returns the original text.
     */
    public static String decode(String encoded) {
        return new String(Base64.decode(encoded, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    /**
     * Opens the profile of the user with this id. name is what the caller knows the user by;
     * the message button is offered only when asked for.
     */
    public static void openProfile(Activity activity, int userId, String name, boolean showMessageButton) {
        Intent intent = new Intent(activity, UserProfileActivity.class);
        intent.putExtra(UserProfileActivity.EXTRA_USER_ID, userId);
        intent.putExtra(UserProfileActivity.EXTRA_USER_NAME, name);
        intent.putExtra(UserProfileActivity.EXTRA_SHOW_MESSAGE_BUTTON, showMessageButton);
        activity.startActivity(intent);
    }

    /**
     * Opens the list of users a recognition was given to, under its title and image.
     */
    public static void openRecognizedUsers(Activity activity, ArrayList<UserData> users, String title, String imageUrl) {
        Intent intent = new Intent(activity, RecognizedUsersActivity.class);
        intent.putParcelableArrayListExtra(RecognizedUsersActivity.EXTRA_USERS, users);
        intent.putExtra(RecognizedUsersActivity.EXTRA_TITLE, title);
        intent.putExtra(RecognizedUsersActivity.EXTRA_IMAGE_URL, imageUrl);
        activity.startActivity(intent);
    }

    /**
     * Opens the list of users tagged in a content item.
     */
    public static void openContentUsers(Activity activity, int contentId, int contentType) {
        Intent intent = new Intent(activity, ContentUsersActivity.class);
        intent.putExtra(ContentUsersActivity.EXTRA_CONTENT_ID, contentId);
        intent.putExtra(ContentUsersActivity.EXTRA_CONTENT_TYPE, contentType);
        activity.startActivity(intent);
    }

    /**
     * Opens the mail app with a new message to the address.
     */
    public static void sendEmail(Activity activity, String email) {
        activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email)));
    }

    /**
     * Opens the dialer with the number filled in.
     */
    public static void dialPhone(Activity activity, String phone) {
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }
}
