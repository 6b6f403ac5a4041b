/*
 * A thin wrapper over LocalBroadcastManager that screens register receivers with and send intents
 * through.
 */
package broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * The app's own broadcasts, which never leave the process: screens tell each other of items that
 * changed (LocalBroadcastManager).
 */
public final class BroadcastHub {
    private final LocalBroadcastManager manager;

    private BroadcastHub(LocalBroadcastManager manager) {
        this.manager = manager;
    }

    public static BroadcastHub getInstance(Context context) {
        // Each call makes a new wrapper. LocalBroadcastManager.getInstance returns one manager per
        // process, so a receiver registered through any hub gets intents sent through any other
        // hub.
        return new BroadcastHub(LocalBroadcastManager.getInstance(context));
    }

    public void register(BroadcastReceiver receiver, IntentFilter filter) {
        manager.registerReceiver(receiver, filter);
    }

    public void unregister(BroadcastReceiver receiver) {
        // Must be given the same receiver object that was passed to register.
        manager.unregisterReceiver(receiver);
    }

    /**
     * Delivers the intent to every receiver of its action on the main thread, after the caller
     * returns.
     */
    public void send(Intent intent) {
        // The boolean that sendBroadcast returns, telling whether any receiver matched, is dropped
        // here.
        manager.sendBroadcast(intent);
    }
}
