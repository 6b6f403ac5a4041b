/*
 * A process-wide singleton that owns the queue of outgoing chat messages. sendMessage queues a
 * message by its local id and sends it over the socket, or uploads its local file first. Socket
 * events, read through a subscription made in the constructor, confirm or drop queued messages,
 * and syncPendingMessages resends what is left. Screens follow dropped messages and failed uploads
 * through two subjects, and read or set the chat's loading state here.
 */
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
import com.cybenex.util.Utilities;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import analytics.Analytics;
import api.HubApiClient;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import socket.ChatSocketManager;

/**
 * Sends chat messages and keeps those the server has not confirmed, by local id, so they go out
 * again after a reconnect. A message is confirmed when the server sends it back with its local id,
 * and dropped when the server refuses it or the user discards it. Also holds the loading state of
 * the chat on screen. A message whose attachment is a file of this device goes out only once the
 * file is uploaded (POST rooms/attachment/{its type}), with the server's address of it; a failed
 * upload drops the message from the queue and is reported by getFailedUploads.
 */
public class ChatService {
    /**
     * Created by the first getInstance; reset only clears this reference.
     */
    private static ChatService instance;

    /**
     * postValue is used, so the state may be set from any thread and reaches observers on the main
     * thread.
     */
    private final MutableLiveData<LoadState> loadingState = new MutableLiveData<>();
    /**
     * Keyed by the JSON's localId. Insertion order is kept, so syncPendingMessages resends
     * messages in the order they were queued.
     */
    private final Map<Long, JSONObject> pending = new LinkedHashMap<>();
    /**
     * These subjects pass on only what happens after a subscriber joins; nothing is replayed.
     */
    private final PublishSubject<MessageHistory> removed = PublishSubject.create();
    private final PublishSubject<Long> failedUploads = PublishSubject.create();
    /**
     * Local ids with an upload under way, so a message is never uploaded twice at once and is not
     * resent before its file is up.
     */
    private final Set<Long> uploading = new HashSet<>();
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
            // Built once from the main client and reused; the method is synchronized so two
            // threads cannot each build one.
            api = NetworkManager.getInstance().getMainClient().create(ChatApi.class);
        }
        return api;
    }

    /**
     * Keeps the message until the server confirms it, and sends it now if the socket is up.
     */
    public void sendMessage(JSONObject outgoing, Message chat) {
        // Queued before sending, so a confirmation that comes back at once finds the entry to
        // remove.
        pending.put(outgoing.optLong("localId"), outgoing);
        JSONObject attachment = outgoing.optJSONObject("attachment");
        // isUploaded defaults to true, so an attachment without the flag is sent as it is.
        if (attachment != null && !attachment.optBoolean("isUploaded", true)) {
            upload(outgoing, attachment);
        } else {
            socket().send(outgoing);
        }
    }

    /**
     * Uploads the file once, one upload at a time on one thread, so the messages go out in the order
     * sent; the message goes out with the server's answer in place of its attachment's url (and mediaId).
     */
    private void upload(JSONObject outgoing, JSONObject attachment) {
        long localId = outgoing.optLong("localId");
        // add returns false when the id is already uploading, and the call then does nothing.
        if (!uploading.add(localId)) {
            return;
        }
        File file = new File(attachment.optString("url"));
        String mimeType = attachment.optString("mimeType", "application/octet-stream");
        // Schedulers.single runs every upload on one shared thread, one after another in the order
        // they started.
        Single.fromCallable(() -> {
            // A file that is gone fails here: OkHttp would only find out halfway through the request.
            if (!file.isFile()) {
                throw new FileNotFoundException(file.getPath());
            }
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), RequestBody.create(MediaType.parse(mimeType), file));
            // The message's type, lower-cased in the root locale, names the upload path; a type of
            // IMAGE gives a path ending in image.
            ResponseBody body = HubApiClient.getInstance().uploadAttachment(Collections.singletonList(part),
                    outgoing.optString("type").toLowerCase(Locale.ROOT)).execute().body();
            // A missing body or an answer with success false throws, and so takes the error path
            // below.
            JsonObject answer = new JsonParser().parse(body.string()).getAsJsonObject();
            if (!answer.get("success").getAsBoolean()) {
                throw new IllegalStateException(answer.get("message").getAsString());
            }
            // Only the first entry of data is used.
            return answer.getAsJsonArray("data").get(0).getAsJsonObject();
        }).subscribeOn(Schedulers.single()).observeOn(AndroidSchedulers.mainThread()).subscribe(uploaded -> {
            uploading.remove(localId);
            // attachment is the same object held inside outgoing. The queued message itself
            // therefore now carries the server's url and mediaId and is marked uploaded, so a
            // resend after a reconnect sends it as is.
            attachment.put("url", uploaded.get("url").getAsString()).put("mediaId", uploaded.get("mediaId").getAsInt()).put("isUploaded", true);
            // A message discarded during the upload is no longer pending and is not sent.
            if (pending.containsKey(localId)) {
                socket().send(outgoing);
            }
        }, error -> {
            Utilities.Log(error);
            uploading.remove(localId);
            // The message leaves the queue for good, and failedUploads tells the screens which
            // local id failed.
            pending.remove(localId);
            failedUploads.onNext(localId);
        });
    }

    /**
     * The local ids of messages whose attachment could not be uploaded.
     */
    public Observable<Long> getFailedUploads() {
        return failedUploads;
    }

    /**
     * Sends every message still waiting for the server, of every chat, but those still uploading.
     */
    public void syncPendingMessages() {
        // A copy of the values is walked, so the map can change while messages are being sent.
        for (JSONObject outgoing : new ArrayList<>(pending.values())) {
            // Uploading messages are skipped, because the upload's success sends them.
            if (!uploading.contains(outgoing.optLong("localId"))) {
                socket().send(outgoing);
            }
        }
    }

    public boolean isPending(Long localId) {
        // A null id is never pending.
        return localId != null && pending.containsKey(localId);
    }

    /**
     * Drops the message from the queue; chats showing it take it off their list.
     */
    public void removeMessage(Context context, MessageHistory message) {
        if (message.getLocalId() != null) {
            pending.remove(message.getLocalId());
        }
        // Emitted even when the message was not queued, so any chat showing it drops it.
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
                // Only the signed-in user's echo in the same room clears the entry, so another
                // user's message carrying the same local id leaves it queued.
                if (mine != null && mine.optString("roomId").equals(message.optString("roomId"))
                        && message.optInt("userId") == Analytics.getUserId(HENetworkApp.getAppContext())) {
                    pending.remove(message.optLong("localId"));
                }
            }
        } else if (kind.equals("send_failed")) {
            // A refused message is dropped by its local id and is never resent.
            pending.remove(event.optLong("localId"));
        }
    }

    private static ChatSocketManager socket() {
        // The socket manager is fetched on every call, with the application context cast to
        // Application.
        return ChatSocketManager.getInstance((Application) HENetworkApp.getAppContext());
    }
}
