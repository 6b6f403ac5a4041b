/*
 * Has only static members: launch starts ScanActivity for a result, and the caller's
 * onActivityResult tells that result from others by REQUEST_CODE.
 */
package ui.scan;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the code scanner. Its result comes back to the activity with REQUEST_CODE and the
 * scanned text under EXTRA_DATA.
 */
public final class ScanLauncher {

    public static final int REQUEST_CODE = 49374;

    public static final String EXTRA_DATA = "qrCodeData";

    private ScanLauncher() {
    }

    public static void launch(Activity activity) {
        activity.startActivityForResult(new Intent(activity, ScanActivity.class), REQUEST_CODE);
    }
}
