package service;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.cybenex.base.HENetworkApp;
import com.cybenex.chat.new_models.Message;
import com.cybenex.chat.new_models.MessageHistory;
import com.cybenex.network.LoadState;
import com.cybenex.network.NetworkManager;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import analytics.Analytics;
import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import socket.ChatSocketManager;

/**
 * Sends chat messages and keeps those the server has not confirmed, by local id, so they go out
 * again after a reconnect. A message is confirmed when the server sends it back with its local id,
 * and dropped when the server refuses it or the user discards it. Also holds the loading state of
 * the chat on screen.
 */
public class ChatService {
    private static ChatService instance;

    private final MutableLiveData<LoadState> loadingState = new MutableLiveData<>();
    private final Map<Long, JSONObject> pending = new LinkedHashMap<>();
    private final PublishSubject<MessageHistory> removed = PublishSubject.create();
    private ChatApi api;

    private ChatService() {
        socket().getEvents().subscribe(this::onEvent, Throwable::printStackTrace);
    }

    public static synchronized ChatService getInstance() {
        if (instance == null) {
            instance = new ChatService();
        }
        return instance;
    }

    /**
     * Forgets the pending messages and the REST client; the next getInstance starts anew.
     */
    public static synchronized void reset() {
        instance = null;
    }

    public LiveData<LoadState> getLoadingState() {
        return loadingState;
    }

    public void setLoadingState(LoadState state) {
        loadingState.postValue(state);
    }

    public synchronized ChatApi getApi() {
        if (api == null) {
            api = NetworkManager.getInstance().getMainClient().create(ChatApi.class);
        }
        return api;
    }

    /**
     * Keeps the message until the server confirms it, and sends it now if the socket is up.
     */
    public void sendMessage(JSONObject outgoing, Message chat) {
        pending.put(outgoing.optLong("localId"), outgoing);
        socket().send(outgoing);
    }

    /**
     * Sends every message still waiting for the server, of every chat.
     */
    public void syncPendingMessages() {
        for (JSONObject outgoing : new ArrayList<>(pending.values())) {
            socket().send(outgoing);
        }
    }

    public boolean isPending(Long localId) {
        return localId != null && pending.containsKey(localId);
    }

    /**
     * Drops the message from the queue; chats showing it take it off their list.
     */
    public void removeMessage(Context context, MessageHistory message) {
        if (message.getLocalId() != null) {
            pending.remove(message.getLocalId());
        }
        removed.onNext(message);
    }

    /**
     * The messages removeMessage dropped.
     */
    public Observable<MessageHistory> getRemovedMessages() {
        return removed;
    }

    private void onEvent(JSONObject event) {
        String kind = event.optString("event");
        if (kind.equals("message")) {
            JSONObject message = event.optJSONObject("message");
            if (message != null && message.has("localId")) {
                JSONObject mine = pending.get(message.optLong("localId"));
                if (mine != null && mine.optString("roomId").equals(message.optString("roomId"))
                        && message.optInt("userId") == Analytics.getUserId(HENetworkApp.getAppContext())) {
                    pending.remove(message.optLong("localId"));
                }
            }
        } else if (kind.equals("send_failed")) {
            pending.remove(event.optLong("localId"));
        }
    }

    private static ChatSocketManager socket() {
        return ChatSocketManager.getInstance((Application) HENetworkApp.getAppContext());
    }
}
