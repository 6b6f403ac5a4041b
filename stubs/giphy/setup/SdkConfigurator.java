// Stands in for the Giphy SDK's set-up object, com.giphy.sdk.ui.Giphy (com.giphy.sdk:ui, not served here).
package setup;

import android.content.Context;

/**
 * Configures the SDK with the app's key; the local catalogue needs none, so it is only kept.
 */
public final class SdkConfigurator {
    public static final SdkConfigurator INSTANCE = new SdkConfigurator();

    private String apiKey;

    private SdkConfigurator() {
    }

    public void configure(Context context, String apiKey, boolean verificationMode) {
        this.apiKey = apiKey;
    }
}
