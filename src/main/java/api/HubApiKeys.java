/*
 * Supplies the identifying values hub calls send, computing each on demand: the token from the
 * stored preferences, the app key from Analytics's static field, the device id from Android
 * settings and a fixed platform name.
 */
package api;

import android.annotation.SuppressLint;
import android.provider.Settings;

import com.cybenex.base.HENetworkApp;

import analytics.Analytics;

/**
 * The values every hub call identifies the user and device with, read when asked for.
 */
public class HubApiKeys {
    /**
     * The preferences key of the signed-in user's access token.
     */
    public static final String ACCESS_TOKEN = "access_token";

    /**
     * The access token stored at sign-in, sent as the Authorization header.
     */
    public static String getAccessToken() {
        // Read on every call, so a token saved or removed takes effect on the next request; null
        // when none is stored.
        return Analytics.getString(HENetworkApp.getAppContext(), ACCESS_TOKEN);
    }

    /**
     * The app key of the hub, sent as the tenant.
     */
    public static String getAppKey() {
        return Analytics.appKey;
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId() {
        return Settings.Secure.getString(HENetworkApp.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getPlatform() {
        return "android";
    }
}
