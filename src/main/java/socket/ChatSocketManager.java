/*
 * Keeps one WebSocket to the chat server for the whole process: the first getInstance creates and
 * connects it, and reset tears it down. OkHttp calls the inner Listener on its own threads, and
 * each callback posts its work to the main handler. Every posted task first checks that its socket
 * is still the current one and that the manager isn't closed, so late callbacks from replaced
 * sockets or from after a reset do nothing. Any drop goes through dropped, which tells the
 * listener what kind of drop it was and then has reconnect schedule a new connect after
 * retryDelay.
 */
package socket;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cybenex.R;
import com.cybenex.chat.new_models.MessageHistory;
import com.cybenex.util.Utilities;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import analytics.Analytics;
import api.HubApiKeys;
import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The app's one connection to the chat server, a WebSocket to the chat_socket_url setting (the
 * string resource, unless the app's preferences store another under the same key) that carries
 * the signed-in user's token. It connects when first asked for and reconnects after a drop,
 * waiting a little longer each time. Everything it hears reaches the listener and the event
 * stream on the main thread; the listener is the chat on screen, and only it is told of messages.
 */
public class ChatSocketManager {
    /**
     * The preferences key (and string resource) of the chat socket's URL.
     */
    public static final String SOCKET_URL = "chat_socket_url";

    /**
     * Ceiling on the wait between reconnect attempts, in ms. The delay doubles from 1000 (1000,
     * 2000, 4000, 8000) and then stays at 10000.
     */
    private static final long MAX_RETRY_DELAY = 10_000;
    /**
     * Set by getInstance and cleared by reset; both are synchronized on the class.
     */
    private static ChatSocketManager instance;

    private final Application application;
    /**
     * A read timeout of 0 means none, so an open socket that stays quiet isn't dropped for lack of
     * traffic.
     */
    private final OkHttpClient client = new OkHttpClient.Builder().readTimeout(0, TimeUnit.MILLISECONDS).build();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A PublishSubject replays nothing: a subscriber gets only the events emitted after it
     * subscribes.
     */
    private final PublishSubject<JSONObject> events = PublishSubject.create();
    /**
     * Each connect replaces this. Callbacks compare their socket with this field, so those from an
     * older socket are ignored.
     */
    private WebSocket socket;
    /**
     * True from the current socket's onOpen until its drop; send and setSocketListener check it.
     */
    private boolean connected;
    /**
     * Stays true once any connection has opened; from then on, dropped stops logging errors.
     */
    private boolean everConnected;
    /**
     * Set only by reset; it stops pending reconnects and every queued callback.
     */
    private boolean closed;
    /**
     * Wait in ms before the next connect attempt; onOpen resets it to 1000.
     */
    private long retryDelay = 1000;
    private SocketListener socketListener;
    /**
     * Never null, because setActiveRoomId turns null into "".
     */
    private String activeRoomId = "";

    /**
     * What the chat on screen hears from the socket, always on the main thread.
     */
    public interface SocketListener {
        void onSocketConnected();

        void onSocketReconnecting();

        void onSocketDisconnected();

        void onSocketTimeout();

        void onSocketConnectError();

        void onRoomLeft();

        void onMessageReceived(MessageHistory message);
    }

    private ChatSocketManager(Application application) {
        this.application = application;
    }

    /**
     * Creates and connects the manager only on the first call. Later calls ignore their argument
     * and keep the first Application.
     */
    public static synchronized ChatSocketManager getInstance(Application application) {
        if (instance == null) {
            instance = new ChatSocketManager(application);
            instance.connect();
        }
        return instance;
    }

    /**
     * Closes the connection; the next getInstance connects anew, reading the setting again.
     */
    public static synchronized void reset() {
        if (instance != null) {
            instance.closed = true;
            // Removes any reconnect already scheduled and any callback posts that haven't run yet,
            // so nothing reaches a listener after reset.
            instance.mainHandler.removeCallbacksAndMessages(null);
            if (instance.socket != null) {
                // Any callback this socket sends later is ignored, because closed is already set.
                instance.socket.cancel();
            }
            // The next getInstance builds a new manager, so the listener and active room don't
            // carry over.
            instance = null;
        }
    }

    /**
     * A listener set while the socket is connected is told so at once, so a chat that opens on a
     * live connection joins its room as one that waited for it does.
     */
    public void setSocketListener(SocketListener listener) {
        this.socketListener = listener;
        if (listener != null && connected) {
            // Posted rather than called directly, so the listener hears of the connection after
            // setSocketListener returns. The check inside skips the call if the listener was
            // replaced or the connection dropped in the meantime.
            mainHandler.post(() -> {
                if (socketListener == listener && connected) {
                    listener.onSocketConnected();
                }
            });
        }
    }

    public void setActiveRoomId(String roomId) {
        this.activeRoomId = roomId == null ? "" : roomId;
    }

    /**
     * The room of the chat on screen, "" when none is.
     */
    public String getActiveRoomId() {
        return activeRoomId;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Every event the server sends, as its JSON, plus {"event":"connected"} and
     * {"event":"reconnecting"} when the connection comes and goes.
     */
    public Observable<JSONObject> getEvents() {
        return events;
    }

    /**
     * Sends the event if connected; false when it could not go out.
     */
    public boolean send(JSONObject event) {
        // OkHttp's send returns false when it can't queue the text, e.g. while the socket is
        // closing. This class doesn't keep the event to retry later.
        return connected && socket != null && socket.send(event.toString());
    }

    private void connect() {
        // The stored preference comes first; a null or empty value falls back to the built-in
        // string resource.
        String url = Analytics.getString(application, SOCKET_URL);
        if (TextUtils.isEmpty(url)) {
            url = application.getString(R.string.chat_socket_url);
        }
        String token = HubApiKeys.getAccessToken();
        // The token is read afresh on every connect, so a reconnect uses the current token. A null
        // token still sends token= with an empty value.
        Request request = new Request.Builder().url(url + "?token=" + (token == null ? "" : token)).build();
        // The call returns at once; the outcome arrives later through Listener.onOpen, onFailure
        // or onClosed.
        socket = client.newWebSocket(request, new Listener());
    }

    private void reconnect() {
        if (closed) {
            return;
        }
        // The stream and the listener are told before the delay starts.
        emit("reconnecting");
        if (socketListener != null) {
            socketListener.onSocketReconnecting();
        }
        // The closed check covers a reset that happens while the attempt is waiting.
        mainHandler.postDelayed(() -> {
            if (!closed) {
                connect();
            }
        }, retryDelay);
        // Doubling happens after scheduling, so this attempt used the old value. Successive waits
        // are 1000, 2000, 4000, 8000, 10000, 10000 ms.
        retryDelay = Math.min(retryDelay * 2, MAX_RETRY_DELAY);
    }

    private void emit(String kind) {
        try {
            // Produces e.g. {"event":"reconnecting"}. A JSONException can only come from put, and
            // it is logged rather than thrown.
            events.onNext(new JSONObject().put("event", kind));
        } catch (JSONException e) {
            Utilities.Log(e);
        }
    }

    private final class Listener extends WebSocketListener {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            mainHandler.post(() -> {
                if (webSocket != socket || closed) {
                    return;
                }
                connected = true;
                everConnected = true;
                // A successful open restarts the backoff from one second.
                retryDelay = 1000;
                emit("connected");
                if (socketListener != null) {
                    socketListener.onSocketConnected();
                }
            });
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            mainHandler.post(() -> {
                if (webSocket != socket || closed) {
                    return;
                }
                try {
                    JSONObject event = new JSONObject(text);
                    // optString gives "" when the key is missing. Such an event still reaches the
                    // stream but matches neither case below.
                    String kind = event.optString("event");
                    // Every parsed event reaches the stream even when no listener is set; only the
                    // listener calls depend on one.
                    events.onNext(event);
                    if (socketListener == null) {
                        return;
                    }
                    if (kind.equals("message")) {
                        // The nested message object is turned back into text and mapped by Gson. A
                        // missing "message" key throws JSONException, which is logged below.
                        socketListener.onMessageReceived(new Gson().fromJson(event.getJSONObject("message").toString(), MessageHistory.class));
                    } else if (kind.equals("left")) {
                        socketListener.onRoomLeft();
                    }
                } catch (Exception e) {
                    Utilities.Log(e);
                }
            });
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            // Answers the server's close with a normal close (1000); onClosed follows and leads to
            // a reconnect.
            webSocket.close(1000, null);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            // A clean close passes no error, so it counts as a disconnect or a connect error,
            // never as a timeout.
            mainHandler.post(() -> dropped(webSocket, null));
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            mainHandler.post(() -> dropped(webSocket, t));
        }
    }

    /**
     * A connection that never opened is a connect error (or a time-out); one that was open is a
     * disconnect. Either way the manager tries again.
     */
    private void dropped(WebSocket webSocket, Throwable error) {
        // Drops of a socket that has since been replaced, or of any socket after reset, are
        // ignored.
        if (webSocket != socket || closed) {
            return;
        }
        // Read before clearing, so the listener can tell a lost connection from one that never
        // opened.
        boolean wasConnected = connected;
        connected = false;
        if (socketListener != null) {
            // A timeout is reported as a timeout whether or not the connection had opened.
            if (error instanceof SocketTimeoutException) {
                socketListener.onSocketTimeout();
            } else if (wasConnected) {
                socketListener.onSocketDisconnected();
            } else {
                socketListener.onSocketConnectError();
            }
        }
        // Errors are logged only until the first successful open. Failures while first reaching
        // the server are logged; later drops are not.
        if (error != null && !everConnected) {
            Utilities.Log(error);
        }
        // Every drop of the current socket leads to a retry, of any kind.
        reconnect();
    }
}
