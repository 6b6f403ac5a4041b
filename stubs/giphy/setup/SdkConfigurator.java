// Stands in for the Giphy SDK (com.giphy.sdk:ui, not served here); a minimal form that the chat attachments issue fills with a local catalogue.
package setup;

import android.content.Context;

/**
 * Configures the SDK with the app's key.
 */
public final class SdkConfigurator {
    public static final SdkConfigurator INSTANCE = new SdkConfigurator();

    private String apiKey;

    private SdkConfigurator() {
    }

    public void configure(Context context, String apiKey, boolean verificationMode) {
        this.apiKey = apiKey;
    }

    public String getApiKey() {
        return apiKey;
    }
}
