/*
 * A process-wide holder for the share dialog currently open.
 */
package helper;

import android.app.Dialog;
import android.content.Context;

/**
 * Keeps the share dialog a post card opened, so the card can close it when sharing finished.
 */
public final class SocialHelper {
    private static SocialHelper instance;

    /**
     * Null until a card stores its dialog here.
     */
    public Dialog shareDialog;

    private SocialHelper() {
    }

    /**
     * Creates the single instance lazily, under a lock.
     */
    public static synchronized SocialHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SocialHelper();
        }
        return instance;
    }
}
