/*
 * Checks runtime permissions from inside a view and reports back through onPermissionResult. If
 * nothing is missing, the callback runs at once. Otherwise the code walks the context chain up to
 * the hosting ComponentActivity and registers a one-off launcher with its result registry. It asks
 * only for the missing permissions and calls back only when every one is granted. Subclasses
 * supply onPermissionResult and decide what each request code means.
 */
package com.cybenex.customview;

import android.Manifest;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * A layout that can ask for runtime permissions itself: the answer comes back to
 * onPermissionResult when everything asked for is granted.
 */
public abstract class BaseRelativeLayout extends RelativeLayout {
    /**
     * What saving a download into the shared Downloads folder needs: write access to storage
     * before Android 10, nothing from then on.
     */
    public static final String[] PERMISSIONS = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
            ? new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE} : new String[0];

    public BaseRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Asks the hosting activity for those of the permissions not granted yet; once all are
     * granted (at once when none is missing) onPermissionResult gets the request code. A refusal
     * ends it there.
     */
    public void checkPermissions(String[] permissions, int requestCode) {
        // Only permissions not yet granted are asked for. An empty array therefore skips straight
        // to the callback, which is what PERMISSIONS gives on Android 10 and later.
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            onPermissionResult(requestCode);
            return;
        }
        Context context = getContext();
        // A view's context can be a wrapper, such as a themed context, around the activity. The
        // loop unwraps until it reaches a ComponentActivity or a context that wraps nothing. The
        // cast below requires the view to be hosted by a ComponentActivity.
        while (!(context instanceof ComponentActivity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        // A one-element array serves as a holder, so the callback can refer to the launcher that
        // is being created by this same statement.
        ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        // The key includes the request code and this view's identity hash, so two layouts, or two
        // request codes on one layout, register under different keys.
        launcher[0] = ((ComponentActivity) context).getActivityResultRegistry().register("permissions-" + requestCode + "-" + System.identityHashCode(this),
                new ActivityResultContracts.RequestMultiplePermissions(), granted -> {
                    // The launcher was registered straight on the registry, with no lifecycle
                    // owner, so it is released here after its single answer.
                    launcher[0].unregister();
                    // The result maps each asked permission to whether it was granted. A single
                    // false means there is no callback at all.
                    if (!granted.containsValue(false)) {
                        onPermissionResult(requestCode);
                    }
                });
        launcher[0].launch(missing.toArray(new String[0]));
    }

    /**
     * Receives the request code given to checkPermissions, once all of its permissions are held.
     */
    public abstract void onPermissionResult(int requestCode);
}
