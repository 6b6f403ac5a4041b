package analytics;

import android.content.Context;

import java.util.Locale;

/**
 * The app's session state: its context, its language and the signed-in user, kept in the app's
 * preferences.
 */
public final class Analytics {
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
     * The app key of the hub, sent as the tenant of every call.
     */
    public static String appKey;

    private Analytics() {
    }

    /**
     * The signed-in user's id, or -1 when nobody is signed in.
     */
    public static int getUserId(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("user_id", -1);
    }

    /**
     * The stored text for key, or null when nothing is stored.
     */
    public static String getString(Context context, String key) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, null);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    /**
     * The channels cached per menu id as JSON, or null when none were saved.
     */
    public static java.util.HashMap<Integer, String> getChannelCache(Context context) {
        String json = getString(context, "channel_cache");
        return json == null ? null : new com.google.gson.Gson().fromJson(json,
                new com.google.gson.reflect.TypeToken<java.util.HashMap<Integer, String>>() {
                }.getType());
    }

    public static void saveChannelCache(java.util.HashMap<Integer, String> channels, Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("channel_cache", new com.google.gson.Gson().toJson(channels)).apply();
    }
}
