/*
 * Static helpers shared by many screens: settings read through Analytics, connectivity and
 * keyboard checks, Base64 for cached text, dialogs and alerts, preset sort and filter lists, and
 * intent builders that open profiles, user lists, comments, the About page and other screens. Each
 * navigation helper puts a fixed set of extras on an Intent, and the keys must match what the
 * target screen reads. Items and menus go to AppContentActivity, either by class name through
 * CONTENT_SCREEN or through its startScreen with a ScreenType. The class keeps no state of its own
 * apart from the share dialog it parks on a SocialHelper.
 */
package com.cybenex.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;

import theme.ButtonStyler;
import transitionresources.TransitionStrings;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Locale;

import analytics.Analytics;
import app.resources3.StringIds;
import helper.SocialHelper;

import com.cybenex.base.model.UserData;
import com.cybenex.content.new_models.Content;
import com.cybenex.dashboard.activities.AppContentActivity;
import com.cybenex.dashboard.newmodels.Sort;
import com.cybenex.users.activities.ContentUsersActivity;
import com.cybenex.users.activities.LeaderboardPointsActivity;
import com.cybenex.users.activities.RecognizedUsersActivity;
import com.cybenex.users.activities.UserProfileActivity;
import com.cybenex.users.activities.UserProfileImageViewActivity;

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
        // true is passed as the fallback to Analytics.getBoolean.
        return Analytics.getBoolean(context, SORTED_FEED_ENABLED, true);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService may return null; a null manager and no active network both count as
        // offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that exists but is still connecting counts as unavailable.
        return info != null && info.isConnected();
    }

    /**
     * Records that the hub has just answered; the time kept never goes back before lastAnswerAt.
     */
    public static void updateState(Context context, long lastAnswerAt) {
        // Stores the later of lastAnswerAt and now under "last_answer_at": lastAnswerAt 5000 at
        // time 3000 stores 5000, and lastAnswerAt 1000 at time 3000 stores 3000.
        context.getSharedPreferences(Analytics.PREFS, Context.MODE_PRIVATE).edit()
                .putLong("last_answer_at", Math.max(lastAnswerAt, System.currentTimeMillis())).apply();
    }

    /**
     * Cached text is stored Base64-encoded; this returns the original text.
     */
    public static String decode(String encoded) {
        // The bytes are read as UTF-8 to mirror encode, so text outside ASCII comes back whole.
        return new String(Base64.decode(encoded, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    /**
     * The form decode reads back: the text Base64-encoded.
     */
    public static String encode(String text) {
        // text must not be null. With the DEFAULT flag the output is wrapped in lines and ends in
        // a newline, which decode accepts.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
    }

    /**
     * Gson for text the app caches: what models hold only for display (spanned text, whose spans
     * point back to the screen that built them) is left out; the rest is kept.
     */
    public static com.google.gson.Gson cacheGson() {
        // A new Gson is built on each call; the exclusion strategy is the only setting changed.
        return new com.google.gson.GsonBuilder().setExclusionStrategies(new com.google.gson.ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(com.google.gson.FieldAttributes field) {
                // Only the declared type is checked: a field declared as SpannableString is
                // skipped, while a field declared as CharSequence is kept even when it holds a
                // Spanned.
                return android.text.Spanned.class.isAssignableFrom(field.getDeclaredClass());
            }

            @Override
            public boolean shouldSkipClass(Class<?> type) {
                // No whole class is skipped; only fields are filtered.
                return false;
            }
        }).create();
    }

    /**
     * A sort of the social feed by its type: 1 popular, 2 latest, 3 top.
     */
    public static Sort createSort(Context context, int type) {
        // Any type other than 1 or 2 gets the top label: type 0 or 7 is named sort_top but keeps
        // its own number as the Sort's type.
        int name = type == 1 ? com.cybenex.R.string.sort_popular : type == 2 ? com.cybenex.R.string.sort_latest : com.cybenex.R.string.sort_top;
        return new Sort(context.getString(name), type, 0);
    }

    /**
     * Opens the profile of the user with this id. name is what the caller knows the user by;
     * the message button is offered only when asked for.
     */
    public static void openProfile(Activity activity, int userId, String name, boolean showMessageButton) {
        // The extras use the keys UserProfileActivity declares, so the names live in one place.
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
        // The list travels as Parcelables inside the intent, so a very long list can exceed the
        // binder transaction size limit.
        intent.putParcelableArrayListExtra(RecognizedUsersActivity.EXTRA_USERS, users);
        intent.putExtra(RecognizedUsersActivity.EXTRA_TITLE, title);
        intent.putExtra(RecognizedUsersActivity.EXTRA_IMAGE_URL, imageUrl);
        activity.startActivity(intent);
    }

    /**
     * Opens the list of users tagged in a content item.
     */
    public static void openContentUsers(Activity activity, int contentId, int contentType) {
        // ContentUsersActivity reads both ints back, with -1 for a missing one.
        Intent intent = new Intent(activity, ContentUsersActivity.class);
        intent.putExtra(ContentUsersActivity.EXTRA_CONTENT_ID, contentId);
        intent.putExtra(ContentUsersActivity.EXTRA_CONTENT_TYPE, contentType);
        activity.startActivity(intent);
    }

    /**
     * Opens the mail app with a new message to the address.
     */
    public static void sendEmail(Activity activity, String email) {
        // The address is appended to a mailto URI as it is; if no app handles ACTION_SENDTO,
        // startActivity throws ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email)));
    }

    /**
     * Opens the dialer with the number filled in.
     */
    public static void dialPhone(Activity activity, String phone) {
        // ACTION_DIAL only fills in the dialer and needs no call permission; the user places the
        // call.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /**
     * Gives the screen the theme's primary colour on its status bar and, when it has one, its
     * action bar.
     */
    public static void applyTheme(Activity activity, Analytics analytics) {
        // One colour from ButtonStyler serves both bars.
        int color = ButtonStyler.getPrimaryColor(activity);
        activity.getWindow().setStatusBarColor(color);
        // Only an AppCompatActivity has a support action bar, and it may still have none (under a
        // NoActionBar theme), so both checks come before the second call.
        if (activity instanceof AppCompatActivity && ((AppCompatActivity) activity).getSupportActionBar() != null) {
            ((AppCompatActivity) activity).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(color));
        }
    }

    /**
     * Shows the activity's texts in the language (a code such as "en"); later lookups of its
     * resources use it.
     */
    public static void applyLanguage(Context context, String language) {
        // Locale.setDefault changes the default for the whole process, not just this context.
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        android.content.res.Configuration config = context.getResources().getConfiguration();
        config.setLocale(locale);
        // Changes this context's resources in place; text already set on views stays until it is
        // loaded again or the screen is recreated.
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    /**
     * The answers an alert of showAlert reports to its screen's onAlertAction.
     */
    public static final int ALERT_NEGATIVE = 2;
    /**
     * ALERT_POSITIVE goes with the positive button and ALERT_NEGATIVE with the negative one.
     */
    public static final int ALERT_POSITIVE = 3;

    /**
     * Asks the question with the two answers; the one tapped goes to the screen's onAlertAction.
     */
    public static void showAlert(Context context, com.cybenex.base.BaseFragment<?> screen, String title, String message,
                                 String positive, String negative) {
        // Each button reports and then the dialog closes; closing it with Back or a tap outside
        // reports nothing.
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(positive, (dialog, which) -> screen.onAlertAction(ALERT_POSITIVE))
                .setNegativeButton(negative, (dialog, which) -> screen.onAlertAction(ALERT_NEGATIVE))
                .show();
    }

    /**
     * Whether the user may comment on the item, or read its comments.
     */
    public static boolean canComment(Content content) {
        // A missing permissions object counts as no: content whose getPermissions() is null can be
        // neither commented on nor have its comments read.
        return content.getPermissions() != null && content.getPermissions().canComment();
    }

    public static boolean canViewComment(Content content) {
        return content.getPermissions() != null && content.getPermissions().canViewComment();
    }

    /**
     * The time filters of an event list, upcoming events first and chosen.
     */
    public static ArrayList<Sort> getChannelFilters(Context context) {
        // Type numbers: upcoming 1, today 2, past 3, all 0; all comes last although its number is
        // lowest.
        ArrayList<Sort> filters = new ArrayList<>();
        filters.add(new Sort(context.getString(StringIds.filter_upcoming), 1, 0));
        filters.add(new Sort(context.getString(StringIds.filter_today), 2, 0));
        filters.add(new Sort(context.getString(StringIds.filter_past), 3, 0));
        filters.add(new Sort(context.getString(StringIds.filter_all), 0, 0));
        // Only the first entry, upcoming with type 1, starts selected.
        filters.get(0).setSelected(true);
        return filters;
    }

    /**
     * The filters of a recognition list: all of them (chosen), those given, those received.
     */
    public static ArrayList<Sort> getContentFilters(Context context) {
        ArrayList<Sort> filters = new ArrayList<>();
        // Types in list order: all 0, given 1, received 2.
        filters.add(new Sort(context.getString(StringIds.filter_all), 0, 0));
        filters.add(new Sort(context.getString(StringIds.filter_given), 1, 0));
        filters.add(new Sort(context.getString(StringIds.filter_recieved), 2, 0));
        filters.get(0).setSelected(true);
        return filters;
    }

    /**
     * An alert with the title, the message and an OK button.
     */
    public static void showErrorDialog(Context context, String title, String message) {
        // OK has no listener; a tap only closes the alert.
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /**
     * An alert over the activity with the given buttons; an empty button text leaves that button
     * out. Nothing shows once the activity is finishing.
     */
    public static void showAlertDialog(Context context, Activity activity, String title, String message, String positive, String negative) {
        if (activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title).setMessage(message);
        // A null or empty label leaves that button out; with both left out the alert has no
        // buttons and closes only by Back or a tap outside.
        if (positive != null && !positive.isEmpty()) {
            builder.setPositiveButton(positive, null);
        }
        if (negative != null && !negative.isEmpty()) {
            builder.setNegativeButton(negative, null);
        }
        builder.show();
    }

    /**
     * Reports the screen the context shows to analytics.
     */
    public static void trackScreen(Context context, Analytics analytics) {
        // The name is the context's class simple name: from UserProfileActivity it reports
        // "UserProfileActivity", and from an application context it reports the application class.
        analytics.setCurrentScreen(context, context.getClass().getSimpleName());
    }

    /**
     * Closes the soft keyboard if a view of the activity has it open.
     */
    public static void hideKeyboard(Activity activity) {
        // The keyboard is closed through the focused view's window token; with no focused view
        // there is nothing to hide.
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Opens a profile image full screen, growing out of the view that shows it.
     */
    public static void openProfileImage(Activity activity, View imageView, String imageUrl) {
        // A literal key that UserProfileImageViewActivity must read under the same name.
        Intent intent = new Intent(activity, UserProfileImageViewActivity.class);
        intent.putExtra("extra_image_url", imageUrl);
        // The target screen must give its image the transition name from
        // TransitionStrings.transition for the shared-element animation to match.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, imageView,
                activity.getString(TransitionStrings.transition));
        activity.startActivity(intent, options.toBundle());
    }

    /**
     * Opens the actions and points of a leaderboard under its name.
     */
    public static void openLeaderboardPoints(Activity activity, int leaderboardId, String leaderboardName) {
        Intent intent = new Intent(activity, LeaderboardPointsActivity.class);
        // Literal keys that LeaderboardPointsActivity must read under the same names.
        intent.putExtra("leaderboardId", leaderboardId);
        intent.putExtra("leaderboardName", leaderboardName);
        activity.startActivity(intent);
    }

    /**
     * What to tell the user about a failed request: a title and a line under it. A request that
     * could not reach the hub is a connection issue; anything else shows its own message.
     */
    public static String[] getErrorMessages(Context context, Throwable error) {
        // Covers IOException and its subclasses, such as timeouts and unknown hosts; these get the
        // connection title whatever their message says.
        if (error instanceof java.io.IOException) {
            return new String[]{context.getString(StringIds.connection_issue), context.getString(StringIds.try_again)};
        }
        // A null error and an empty message both fall back: error null gives
        // {something_went_wrong, try_again}, and an error whose message is "Forbidden" gives
        // {something_went_wrong, "Forbidden"}.
        String message = error == null ? null : error.getMessage();
        return new String[]{context.getString(StringIds.something_went_wrong),
                message == null || message.isEmpty() ? context.getString(StringIds.try_again) : message};
    }

    /**
     * Shows that a post is being shared; closeShareDialog takes it away.
     */
    public static void openShareDialog(SocialHelper helper, AppCompatActivity activity) {
        // An indeterminate spinner with no message; it is kept on the helper so closeShareDialog,
        // later called with the same helper, can dismiss it.
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setIndeterminate(true);
        dialog.show();
        // Calls must alternate with closeShareDialog: a second open replaces the stored dialog,
        // and only the newest one can then be closed.
        helper.shareDialog = dialog;
    }

    public static void closeShareDialog(SocialHelper helper, AppCompatActivity activity) {
        // A second close finds null and does nothing.
        if (helper.shareDialog != null) {
            helper.shareDialog.dismiss();
            helper.shareDialog = null;
        }
    }

    /**
     * Holds a phone-sized screen (width under 600dp) in portrait.
     */
    public static void configureActivity(Activity activity, int screenWidthDp) {
        // A display 411dp wide is locked to portrait, while one 800dp wide can still rotate.
        if (screenWidthDp < 600) {
            activity.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Reports the screen to analytics and holds it in portrait on a phone-sized display.
     */
    public static void configureActivity(Activity activity, analytics.Analytics analytics) {
        analytics.setCurrentScreen(activity, activity.getClass().getSimpleName());
        // screenWidthDp follows the current orientation, so a phone started in landscape is
        // measured by its landscape width and stays unlocked when that width is 600dp or more.
        configureActivity(activity, activity.getResources().getConfiguration().screenWidthDp);
    }

    /**
     * Opens the comments of the post under its text, or its likes when forComments is not set.
     */
    public static void openFeedComments(Activity activity, boolean forComments, com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel feed) {
        Bundle bundle = new Bundle();
        // Comments and likes are told apart only by the boolean; the label is the post's raw text.
        bundle.putInt("extra_id", feed.getId());
        bundle.putBoolean("extra_is_for_comment", forComments);
        bundle.putString("extra_label", feed.getRawText());
        com.cybenex.content.activities.CommentsAndLikesActivity.start(activity, bundle);
    }

    /**
     * Opens the content item on its own screen, at its comments when forComments is set.
     */
    public static void openContentComments(Activity activity, boolean forComments, Content content) {
        // Comments, media comments and details all go through openItemScreen under the same key,
        // so the target tells them apart only by the forComments flag.
        openItemScreen(activity, "extra_content", content, forComments);
    }

    /**
     * Opens the content item on its own screen, at the comments of its media when forComments is
     * set.
     */
    public static void openMediaComments(Activity activity, boolean forComments, Content content) {
        openItemScreen(activity, "extra_content", content, forComments);
    }

    public static void openContentDetails(Activity activity, Content content) {
        openItemScreen(activity, "extra_content", content, false);
    }

    /**
     * AppContentActivity, which shows one item or menu. It is named, not referenced, so these
     * helpers build without the screens it routes to.
     */
    public static final String CONTENT_SCREEN = "com.cybenex.dashboard.activities.AppContentActivity";

    /**
     * Opens CONTENT_SCREEN without a screen type: the key the item travels under names what it
     * shows.
     */
    public static void openItemScreen(Activity activity, String key, android.os.Parcelable item, boolean forComments) {
        // Because the screen is started by class name, a wrong CONTENT_SCREEN string shows up only
        // at run time, as ActivityNotFoundException.
        Intent intent = new Intent();
        intent.setClassName(activity, CONTENT_SCREEN);
        // Every caller in this class passes "extra_content" as the key.
        intent.putExtra(key, item);
        intent.putExtra("extra_is_for_comment", forComments);
        activity.startActivity(intent);
    }

    /**
     * Opens CONTENT_SCREEN on the screen of the dashboard menu with this id. The screen type (a
     * list) lets Back there close a screen pushed over the menu's before the menu's own.
     */
    public static void openMenuScreen(Activity activity, int menuId) {
        Intent intent = new Intent();
        intent.setClassName(activity, CONTENT_SCREEN);
        // "extra_menu_id" and "type_to_open_screen" are literal keys that AppContentActivity must
        // read under the same names.
        intent.putExtra("extra_menu_id", menuId);
        intent.putExtra("type_to_open_screen", AppContentActivity.ScreenType.CONTENT_LIST);
        activity.startActivity(intent);
    }

    /**
     * Opens the About screen on the hub's public page (GET pub/hub), which it shows; when the hub
     * cannot be reached, a toast says so instead.
     */
    public static void openAbout(Activity activity) {
        // The request runs on the io scheduler and its result is handled on the main thread, where
        // starting a screen and showing a toast must happen.
        api.HubApiClient.getInstance().getPublicAppStyle()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    Bundle bundle = new Bundle();
                    // The response's data is handed to the About screen as a Parcelable under
                    // PUBLIC_CONTENT_ABOUT_EXTRA.
                    bundle.putParcelable("PUBLIC_CONTENT_ABOUT_EXTRA", model.getData());
                    AppContentActivity.startScreen(activity,
                            AppContentActivity.ScreenType.ABOUT_SCREEN, bundle);
                }, error -> Toast.makeText(activity, getErrorMessages(activity, error)[0],
                        Toast.LENGTH_SHORT).show());
    }

    /**
     * Opens the people of the milestone's group on their own screen.
     */
    public static void openMilestone(Activity activity, com.cybenex.content.new_models.MilestoneData milestone) {
        Bundle bundle = new Bundle();
        // Keyed by MilestoneDetailFragment's own constant, so sender and reader share one key.
        bundle.putParcelable(screens.MilestoneDetailFragment.EXTRA_MILESTONE, milestone);
        AppContentActivity.startScreen(activity,
                AppContentActivity.ScreenType.MILESTONE_DETAIL, bundle);
    }
}
