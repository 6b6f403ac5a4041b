// Stands in for the Giphy SDK's set-up object (com.giphy.sdk.ui.Giphy), which is not served here; it keeps the key it is given.
package sdk;

import android.content.Context;

/**
 * Configures the Giphy SDK with the app's API key.
 */
public final class TrackerHolder {
    public static final TrackerHolder INSTANCE = new TrackerHolder();

    public String apiKey;

    private TrackerHolder() {
    }

    public void start(Context context, String apiKey, boolean verificationMode) {
        this.apiKey = apiKey;
    }
}
