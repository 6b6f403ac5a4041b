/*
 * Test helpers for the chat screens. signIn writes a hub base URL, an access token, the chat
 * socket URL and user id 1 into the app's shared preferences, then resets the API client, socket
 * manager and chat service singletons. open starts ChatActivity the same way the app does, builds
 * the recorded intent under Robolectric and waits until the socket reports it is connected. await
 * drives the main looper in short slices until a condition holds, and the row helpers read, count
 * or long-press RecyclerView rows by adapter position.
 */
package com.cybenex.chat;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cybenex.base.HENetworkApp;
import com.cybenex.chat.activities.ChatActivity;
import com.cybenex.chat.new_models.InternalShare;
import com.cybenex.chat.new_models.Message;
import com.cybenex.network.NetworkManager;
import com.google.gson.Gson;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import analytics.Analytics;
import api.HubApiClient;
import api.HubApiKeys;
import backend.HubBackend;
import service.ChatService;
import socket.ChatSocketManager;

/**
 * What the chat tests share: signing the app in as Ada (user 1) to a hub and its chat socket,
 * opening a chat the way the app does, waiting for background work, and touching rows.
 */
final class ChatScreens {

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private ChatScreens() {
    }

    static void signIn(HubBackend hub) {
        // commit() writes synchronously rather than in the background like apply(), so the values
        // are already stored when the resets below run.
        HENetworkApp.getAppContext().getSharedPreferences(Analytics.PREFS, Context.MODE_PRIVATE).edit()
                .putString(NetworkManager.BASE_URL, hub.baseUrl())
                .putString(HubApiKeys.ACCESS_TOKEN, "token-1")
                .putString(ChatSocketManager.SOCKET_URL, hub.chat().socketUrl())
                .putInt("user_id", 1).commit();
        // The three resets come after the commit, so no singleton built before this sign-in is
        // carried into the test.
        HubApiClient.resetInstance();
        ChatSocketManager.reset();
        ChatService.reset();
    }

    static Message chat(String json) {
        // A plain Gson maps the JSON keys onto Message fields by name and skips keys it cannot
        // map.
        return new Gson().fromJson(json, Message.class);
    }

    /**
     * Opens the chat through ChatActivity.start and brings the screen up.
     */
    static ChatActivity open(Message message, InternalShare share) {
        // Under Robolectric, start does not bring the activity up; it only records the started
        // intent on the application shadow.
        ChatActivity.start(HENetworkApp.getAppContext(), message, share);
        // getNextStartedActivity takes the recorded intent off the queue, so a second open reads
        // the next one rather than this one again.
        Intent intent = shadowOf((android.app.Application) HENetworkApp.getAppContext()).getNextStartedActivity();
        return open(intent);
    }

    static ChatActivity open(Intent intent) {
        // setup() runs create, start, postCreate, resume and visible. The wait below means every
        // test begins with a connected socket.
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        await(() -> ChatSocketManager.getInstance(activity.getApplication()).isConnected());
        return activity;
    }

    /**
     * Each cycle advances the main looper by 20 ms, checks done, and then sleeps 10 ms of real
     * time so background threads can make progress. The 15 second limit is wall-clock time, so a
     * condition that never holds fails after roughly 500 cycles.
     */
    static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15_000;
        while (true) {
            // Idling before the check lets callbacks that background work posted to the main
            // thread run first.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return;
            }
            // The deadline is checked after the condition, so a condition that turns true in the
            // last cycle still passes.
            if (System.currentTimeMillis() > end) {
                fail("the chat did not get there in time");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure instead of being swallowed and
                // looping on.
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The text of the message row at position (0 is the newest).
     */
    static String row(ChatActivity activity, int position) {
        RecyclerView list = activity.findViewById(com.cybenex.R.id.rvChat);
        // Returns null for a position that is not laid out, so row gives null for an off-screen or
        // missing row instead of throwing.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : ((TextView) holder.itemView.findViewById(com.cybenex.R.id.tvMessage)).getText().toString();
    }

    static int rowCount(ChatActivity activity) {
        // Counts every item in the adapter, including rows that are not on screen.
        return ((RecyclerView) activity.findViewById(com.cybenex.R.id.rvChat)).getAdapter().getItemCount();
    }

    /**
     * Presses on the row as a finger would, long enough for a long press.
     */
    static void longPress(ChatActivity activity, int position) {
        RecyclerView list = activity.findViewById(com.cybenex.R.id.rvChat);
        // Unlike row, there is no null check here, so a position that is not laid out throws a
        // NullPointerException.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // getX and getY are relative to the parent list, so the touch lands on the row's centre in
        // the list's own coordinates.
        float x = row.getX() + row.getWidth() / 2f;
        float y = row.getY() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Virtual time moves past the tap and long-press timeouts plus a 50 ms margin, so the
        // pending long-press callback fires before the finger is lifted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + ViewConfiguration.getTapTimeout() + 50));
        // The up event reuses the same down time, so it ends the same gesture.
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // Runs whatever the up event posted, such as a menu or dialog opened by the long press.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
