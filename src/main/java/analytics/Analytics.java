/*
 * Wraps one private SharedPreferences file, PREFS, behind static getters and setters, and holds
 * process-wide static fields that other code reads directly. Every accessor opens the file through
 * the Context it is given, so any context reaches the same values. Writes use apply, which updates
 * memory at once and saves to disk in the background. The hub, the app permissions and the channel
 * cache are kept as Gson JSON text and decoded on each read. getInstance returns a lazily made
 * singleton whose one instance method records the current screen.
 */
package analytics;

import android.content.Context;

import com.cybenex.base.model.UserData;
import com.cybenex.dashboard.newmodels.apphubmodels.AppHub;
import com.cybenex.dashboard.newmodels.apppermissionmodels.AppPermissions;
import com.google.gson.Gson;

import java.util.Locale;
import java.util.HashMap;

/**
 * The app's session state: its context, its language and the signed-in user, kept in the app's
 * preferences.
 */
public final class Analytics {
    /**
     * Name of the single preferences file every accessor here reads and writes.
     */
    public static final String PREFS = "app_prefs";

    /**
     * Set by the Application before any screen or model is created.
     */
    public static Context appContext;

    /**
     * The language the app shows its texts in.
     */
    public static String lang = Locale.getDefault().getLanguage();

    /**
     * The app key of the hub, sent as the tenant of every call; NetworkManager sets it from the
     * hub_app_key setting when it builds the hub's clients.
     */
    public static String appKey;

    /**
     * True while the media picker is open for the chat.
     */
    public static boolean isPickingMedia;

    /**
     * The domain of the hub GET hub is asked for; null asks for the hub the user is signed in to.
     */
    public static String APP_HUB_ID;

    /**
     * The preferences key the hub from GET hub is kept under.
     */
    public static final String APP_HUB = "app_dynamic_hub";

    /**
     * Guarded by the synchronized getInstance, so concurrent first calls still create only one
     * object.
     */
    private static Analytics instance;

    private Analytics() {
    }

    /**
     * The app's one Analytics object, which screens are reported to.
     */
    public static synchronized Analytics getInstance(Context context) {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    /**
     * Records the screen the user is now on.
     */
    public void setCurrentScreen(Context context, String screenName) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("current_screen", screenName).apply();
    }

    /**
     * The signed-in user's group, or null when none is stored.
     */
    public static Integer getGroupId(Context context) {
        android.content.SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // contains is checked first because getInt needs a default: a stored 0 comes back as 0,
        // while a missing key comes back as null.
        return prefs.contains("group_id") ? prefs.getInt("group_id", 0) : null;
    }

    /**
     * The signed-in user's id, or -1 when nobody is signed in.
     */
    public static int getUserId(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("user_id", -1);
    }

    /**
     * When the hub last answered (ms since the epoch), 0 before its first answer.
     */
    public static long getLastAnswerAt(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong("last_answer_at", 0);
    }

    /**
     * The stored text for key, or null when nothing is stored.
     */
    public static String getString(Context context, String key) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, null);
    }

    /**
     * The language the user chose ("language"), or the device's when none is stored.
     */
    public static String getLanguage(Context context) {
        String language = getString(context, "language");
        // Falls back to lang, which starts as the device language when the class loads but is a
        // public static field other code can change.
        return language == null ? lang : language;
    }

    /**
     * The id of the notification shown for a chat room, or -1 when none is stored.
     */
    public static Double getNotificationId(Context context, String conversationId) {
        // The stored int is widened to a double, so nothing stored gives -1.0; the key joins a
        // fixed prefix and the conversation id, e.g. notification_abc for conversation abc.
        return (double) context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("notification_" + conversationId, -1);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    /**
     * The channels cached per menu id as JSON, or null when none were saved.
     */
    public static HashMap<Integer, String> getChannelCache(Context context) {
        String json = getString(context, "channel_cache");
        // The TypeToken carries the generic type so Gson restores Integer keys and String values,
        // which a raw class literal could not express.
        return json == null ? null : new Gson().fromJson(json,
                new com.google.gson.reflect.TypeToken<HashMap<Integer, String>>() {
                }.getType());
    }

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    /**
     * Whether the coach mark stored under key was already shown (and dismissed) once.
     */
    public static boolean isOverlayShown(Context context, String key) {
        // Defaults to false, so a key never written counts as not shown.
        return getBoolean(context, key, false);
    }

    /**
     * The user's app permissions as GET user/apppermission last gave them, or null before that.
     */
    public static AppPermissions getAppPermissions(Context context) {
        String json = getString(context, "app_permissions");
        // Decoded afresh on each call, so every caller gets its own object, and edits to it are
        // not stored until saveAppPermissions.
        return json == null ? null : new Gson().fromJson(json, AppPermissions.class);
    }

    public static void saveAppPermissions(Context context, AppPermissions permissions) {
        // Replaces the whole stored object with the JSON of the one given.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("app_permissions", new Gson().toJson(permissions)).apply();
    }

    public static void remove(Context context, String key) {
        // Removing a key makes the getters return their defaults again, e.g. getUserId gives -1
        // once user_id is removed.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(key).apply();
    }

    public static void saveAppHub(Context context, AppHub hub) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(APP_HUB, new Gson().toJson(hub)).apply();
    }

    /**
     * The hub saved by saveAppHub, or null when none is stored.
     */
    public static AppHub getAppHub(Context context) {
        String json = getString(context, APP_HUB);
        // Like getAppPermissions, each call decodes a new object from the stored JSON.
        return json == null ? null : new Gson().fromJson(json, AppHub.class);
    }

    /**
     * The logo of the saved hub, or null when there is none.
     */
    public static String getLogoUrl(Context context) {
        AppHub hub = getAppHub(context);
        return hub == null ? null : hub.getLogoUrl();
    }

    /**
     * Takes the map before the context, unlike the other savers here.
     */
    public static void saveChannelCache(HashMap<Integer, String> channels, Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("channel_cache", new Gson().toJson(channels)).apply();
    }

    /**
     * The signed-in user as the preferences hold it: id, names and picture.
     */
    public static UserData getCurrentUser(Context context) {
        // Builds a new UserData from separate keys on every call. id and userId both get the
        // stored id, -1 when nobody is signed in, and fields not stored here keep UserData's
        // defaults.
        UserData user = new UserData();
        user.setId(getUserId(context));
        user.setUserId(getUserId(context));
        user.setFirstName(getString(context, "first_name"));
        user.setLastName(getString(context, "last_name"));
        user.setProfileImage(getString(context, "profile_image_url"));
        return user;
    }
}
