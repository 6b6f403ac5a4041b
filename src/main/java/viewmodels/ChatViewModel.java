/*
 * Keeps one chat's messages in a newest-first list and publishes copies of it as LiveData for the
 * screen. The list is filled by a first page fetched at construction, older pages on request,
 * pages fetched again after reconnects, socket events and messages composed here. Messages sent
 * from here go into the list at once as pending, under an increasing local id, and are matched by
 * that id when the server confirms or rejects them. Socket listening starts with subscribeToEvents
 * and joinRoom, and stops with leaveRoom. All subscriptions and timers end in onCleared. Network
 * results come back on the main thread, where LiveData.setValue is called.
 */
package viewmodels;

import android.app.Application;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.cybenex.R;
import com.cybenex.chat.models.ChatEvent;
import com.cybenex.chat.new_models.Attachment;
import com.cybenex.chat.new_models.InternalShare;
import com.cybenex.chat.new_models.Message;
import com.cybenex.chat.new_models.MessageHistory;
import com.cybenex.chat.new_models.Room;
import com.cybenex.hemediapicker.album.AlbumFile;
import com.cybenex.hemediapicker.album.AudioFile;
import com.cybenex.hemediapicker.album.DocFile;
import com.cybenex.network.LoadState;
import com.cybenex.socialfeed.mentions.Mentionable;
import com.cybenex.socialfeed.newmodels.UrlPreview;
import com.cybenex.util.DateUtils;
import com.cybenex.util.Utilities;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicLong;

import analytics.Analytics;
import api.HubApiClient;
import app.mediapicker.MediaPicker;
import errors.ErrorEvent;
import errors.ErrorType;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import service.ChatService;
import socket.ChatSocketManager;

/**
 * One open chat: its messages newest first (a page at a time from the server, live ones from the
 * socket, and those sent from here until the server has them), its room on the socket, and the
 * state its screen shows. Made from the screen's extras: "extra_para_message" (the chat),
 * "extra_internal_share" (something to send once the room is joined), "IS_FROM_SEARCH" with
 * "SEARCH_QUERY" (find the query in the history).
 */
public class ChatViewModel extends AndroidViewModel {
    /**
     * Milliseconds both for how long our own typing state lasts and for how long another user's
     * typing note stays shown.
     */
    private static final long TYPING_INTERVAL = 3000;
    /**
     * Static, so local ids never repeat across chats open in the same process.
     */
    private static final AtomicLong LAST_LOCAL_ID = new AtomicLong();

    private final Message message;
    private final InternalShare share;
    private final String searchQuery;
    private final int me;
    /**
     * The single newest-first source of every shown message; observers only ever receive copies of
     * it via refreshMessages.
     */
    private final List<MessageHistory> list = new ArrayList<>();
    /**
     * Runs the typing timers and the delayed search steps on the main thread, where
     * LiveData.setValue must be called.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Held apart from disposables so that it can be replaced or ended alone while the network
     * subscriptions keep running.
     */
    private Disposable eventSubscription;

    private final MutableLiveData<ChatEvent> chatEvents = new MutableLiveData<>();
    private final MutableLiveData<List<MessageHistory>> messages = new MutableLiveData<>();
    private final MutableLiveData<Throwable> sendErrors = new MutableLiveData<>();
    private final MutableLiveData<ErrorEvent> errors = new MutableLiveData<>();
    private final MutableLiveData<String> permissionError = new MutableLiveData<>();
    private final MutableLiveData<String> lastSeen = new MutableLiveData<>();
    private final MutableLiveData<Integer> newMessageCount = new MutableLiveData<>(0);
    private final MutableLiveData<Boolean> scrollToBottomVisible = new MutableLiveData<>(false);
    private final MutableLiveData<List<MessageHistory>> searchResults = new MutableLiveData<>();
    private final MutableLiveData<Boolean> canSendMessages = new MutableLiveData<>();
    private final MutableLiveData<UrlPreview> urlPreview = new MutableLiveData<>();
    private final MutableLiveData<ArrayList<Room>> rooms = new MutableLiveData<>();

    /**
     * Index of the last page loaded, 0 being the newest page fetched at construction; the next
     * older page is page + 1.
     */
    private int page;
    private boolean hasMore = true;
    private boolean loadingMore;
    private boolean typing;
    private boolean scrolledUp;
    private boolean shareSent;
    /**
     * Kept as fields so the same instance can be removed from handler before it is posted again,
     * which restarts the delay rather than stacking timers.
     */
    private final Runnable typingOver = () -> typing = false;
    private final Runnable typingShown = this::showLastSeen;

    public ChatViewModel(@NonNull Application application, Bundle extras) {
        super(application);
        message = (Message) extras.getSerializable("extra_para_message");
        share = (InternalShare) extras.getSerializable("extra_internal_share");
        // The query is taken only when the search flag is set, so a leftover query without the
        // flag opens no search.
        searchQuery = extras.getBoolean("IS_FROM_SEARCH") ? extras.getString("SEARCH_QUERY", "") : "";
        me = Analytics.getUserId(application);
        // Drops a message removed elsewhere and republishes only if it really was in this chat's
        // list.
        disposables.add(ChatService.getInstance().getRemovedMessages().subscribe(removed -> {
            if (list.remove(removed)) {
                refreshMessages();
            }
        }));
        // An upload failure arrives as a local id; the message is marked failed and its attachment
        // stops showing progress, and ids not in this chat are ignored.
        disposables.add(ChatService.getInstance().getFailedUploads().subscribe(localId -> {
            MessageHistory failed = find(localId);
            if (failed != null) {
                failed.setStatus(MessageHistory.STATUS_FAILED);
                failed.getAttachment().setInProgress(false);
                refreshMessages();
            }
        }));
        // Runs last, after both ChatService subscriptions exist.
        loadFirstPage();
    }

    /**
     * For a screen that opens chats rather than showing one: only createRoom and getRooms (with
     * getPermissionError and getErrors) serve it.
     */
    public ChatViewModel(@NonNull Application application) {
        super(application);
        message = null;
        share = null;
        searchQuery = "";
        me = Analytics.getUserId(application);
    }

    public LiveData<ChatEvent> getChatEvents() {
        return chatEvents;
    }

    public LiveData<List<MessageHistory>> getMessages() {
        return messages;
    }

    public LiveData<Throwable> getSendErrors() {
        return sendErrors;
    }

    public MutableLiveData<ErrorEvent> getErrors() {
        return errors;
    }

    public LiveData<String> getPermissionError() {
        return permissionError;
    }

    public LiveData<String> getLastSeen() {
        return lastSeen;
    }

    public LiveData<Integer> getNewMessageCount() {
        return newMessageCount;
    }

    public LiveData<Boolean> getScrollToBottomVisible() {
        return scrollToBottomVisible;
    }

    public LiveData<List<MessageHistory>> getSearchResults() {
        return searchResults;
    }

    public LiveData<Boolean> getCanSendMessages() {
        return canSendMessages;
    }

    public LiveData<UrlPreview> getUrlPreview() {
        return urlPreview;
    }

    public Message getMessage() {
        return message;
    }

    public String getRoomId() {
        return message.getRoomId();
    }

    /**
     * The text the screen opened to find, "" when it was not opened from a search.
     */
    public String getSearchQuery() {
        return searchQuery;
    }

    /**
     * True for a few seconds after a typing event went out, so typing sends one now and then.
     */
    public boolean isTyping() {
        return typing;
    }

    /**
     * The rooms createRoom opened, one for each user asked for.
     */
    public LiveData<ArrayList<Room>> getRooms() {
        return rooms;
    }

    /**
     * Opens the one-to-one rooms with the users of request ({"userId": [...]}); when the hub
     * refuses (the user may not chat with them) its message goes to getPermissionError.
     */
    public void createRoom(JSONObject request) {
        JsonObject body = new JsonParser().parse(request.toString()).getAsJsonObject();
        disposables.add(ChatService.getInstance().getApi().createRoom(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result.isSuccess()) {
                        rooms.setValue(result.getData());
                    } else {
                        permissionError.setValue(result.getMessage());
                    }
                }, error -> errors.setValue(new ErrorEvent(error, ErrorType.ERROR_TOAST))));
    }

    // ---- the socket ------------------------------------------------------------------------

    public void joinRoom() {
        chatEvents.setValue(ChatEvent.START_JOIN_ROOM);
        socket().send(event("join"));
    }

    public void leaveRoom() {
        socket().send(event("leave"));
        if (eventSubscription != null) {
            eventSubscription.dispose();
        }
    }

    /**
     * Listens to the socket's events for this room (and to the connection coming and going);
     * a second call replaces the first.
     */
    public void subscribeToEvents() {
        if (eventSubscription != null) {
            eventSubscription.dispose();
        }
        eventSubscription = socket().getEvents().subscribe(this::onEvent, Utilities::Log);
        disposables.add(eventSubscription);
    }

    private void onEvent(JSONObject event) throws JSONException {
        String kind = event.optString("event");
        // Connection events carry no room, so they are handled before the room filter below.
        if (kind.equals("connected")) {
            chatEvents.setValue(ChatEvent.CONNECTED);
            return;
        } else if (kind.equals("reconnecting")) {
            chatEvents.setValue(ChatEvent.RECONNECTING);
            return;
        }
        // Every other event is dropped unless it belongs to this chat's room.
        if (!getRoomId().equals(event.optString("roomId"))) {
            return;
        }
        switch (kind) {
            case "joined":
                chatEvents.setValue(ChatEvent.JOIN_ROOM_SUCCESS);
                // Only a participant may send, so the flag decides whether the input can be used.
                canSendMessages.setValue(event.optBoolean("participant"));
                // shareSent keeps a later "joined", such as after a reconnect, from sending the
                // share a second time.
                if (share != null && !shareSent && event.optBoolean("participant")) {
                    shareSent = true;
                    sendShare();
                }
                break;
            case "join_failed":
                chatEvents.setValue(ChatEvent.JOIN_ROOM_FAILED);
                canSendMessages.setValue(false);
                permissionError.setValue(event.optString("message"));
                break;
            case "message":
                JSONObject sent = event.getJSONObject("message");
                // Confirms only when the message is ours and its local copy is still in the list;
                // the message itself is not added here.
                if (sent.optInt("userId") == me && find(sent.optLong("localId")) != null) {
                    chatEvents.setValue(ChatEvent.MESSAGE_SENT);
                }
                break;
            case "send_failed":
                // The error is reported even when the local message is no longer in the list.
                MessageHistory failed = find(event.optLong("localId"));
                if (failed != null) {
                    failed.setStatus(MessageHistory.STATUS_FAILED);
                    refreshMessages();
                }
                sendErrors.setValue(new ErrorEvent(new Exception(event.optString("message")), ErrorType.ERROR_TOAST));
                break;
            case "typing":
                JSONObject user = event.getJSONObject("user");
                lastSeen.setValue(getApplication().getString(R.string.is_typing,
                        Utilities.getUserName(user.optString("firstName"), user.optString("lastName"))));
                // Each new typing event restarts the 3 second delay, so the note stays while
                // typing continues and reverts 3 seconds after the last one.
                handler.removeCallbacks(typingShown);
                handler.postDelayed(typingShown, TYPING_INTERVAL);
                break;
            case "deleted":
                JSONArray ids = event.getJSONArray("messageIds");
                for (int i = 0; i < ids.length(); i++) {
                    removeByMessageId(ids.getString(i));
                }
                // Republished once after all ids are removed instead of once per id.
                refreshMessages();
                break;
            default:
                break;
        }
    }

    /**
     * Back to the "Last seen" line the chat opened with, once a typing note has run its time.
     */
    private void showLastSeen() {
        lastSeen.setValue(TextUtils.isEmpty(message.getLastSeenDate()) ? ""
                : getApplication().getString(R.string.last_message) + DateUtils.formatLastSeen(getApplication(), message.getLastSeenDate()));
    }

    public void sendTypingEvent() {
        typing = true;
        socket().send(event("typing"));
        handler.removeCallbacks(typingOver);
        handler.postDelayed(typingOver, TYPING_INTERVAL);
    }

    /**
     * Tells the room that everything up to createdAt has been read here.
     */
    public void markAsRead(String createdAt) {
        try {
            socket().send(event("read").put("createdAt", createdAt));
        } catch (JSONException e) {
            Utilities.Log(e);
        }
    }

    /**
     * Adds a message that arrived on the socket; the server's copy of a message sent from here
     * takes the place of the local one.
     */
    public void addReceivedMessage(MessageHistory received) {
        // Sent-by-me is derived from the user id, because find matches only messages flagged this
        // way.
        received.setSentByMe(received.getUserId() == me);
        MessageHistory local = received.isSentByMe() ? find(received.getLocalId()) : null;
        if (local != null) {
            // Replacing in place keeps the message where it already sits in the list instead of
            // moving it to the top.
            list.set(list.indexOf(local), received);
        } else if (!list.contains(received)) {
            // Does not republish; callers follow with refreshMessages.
            list.add(0, received);
        }
    }

    // ---- the list --------------------------------------------------------------------------

    public void refreshMessages() {
        // A copy is published, so later changes to list do not alter a value observers already
        // hold.
        messages.setValue(new ArrayList<>(list));
    }

    private void loadFirstPage() {
        ChatService.getInstance().setLoadingState(LoadState.LOADING);
        disposables.add(ChatService.getInstance().getApi().getMessages(getRoomId(), 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    ChatService.getInstance().setLoadingState(LoadState.LOADING_COMPLETED);
                    merge(result.getData());
                    // With no pagination in the reply, more pages are assumed.
                    hasMore = result.getPagination() == null || result.getPagination().hasNext();
                    refreshMessages();
                    // The search runs only after the first page is in the list, since
                    // showSearchResults compares match positions with its size.
                    if (!TextUtils.isEmpty(searchQuery)) {
                        search();
                    }
                }, error -> {
                    ChatService.getInstance().setLoadingState(LoadState.LOADING_COMPLETED);
                    errors.setValue(new ErrorEvent(error, ErrorType.ERROR_TOAST));
                }));
    }

    /**
     * Fetches the newest page again after a reconnect and adds what was missed.
     */
    public void syncMessages() {
        // Unlike loadFirstPage it leaves the loading state and the paging untouched, and errors
        // are only logged.
        disposables.add(ChatService.getInstance().getApi().getMessages(getRoomId(), 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    merge(result.getData());
                    refreshMessages();
                }, Utilities::Log));
    }

    /**
     * Sends this chat's messages that the server has not confirmed yet.
     */
    public void resendPendingMessages() {
        // Loops over a copy so that the loop is unaffected if list changes while messages go out.
        for (MessageHistory pending : new ArrayList<>(list)) {
            if (MessageHistory.STATUS_PENDING.equals(pending.getStatus())) {
                ChatService.getInstance().sendMessage(toOutgoingMessage(pending), message);
            }
        }
    }

    /**
     * The next older page; nothing while one is loading or when the oldest is already here.
     */
    public void loadMoreMessages() {
        loadMore(null);
    }

    private void loadMore(Runnable then) {
        // loadingMore stops a second request for the same page while one is in flight.
        if (!hasMore || loadingMore) {
            return;
        }
        loadingMore = true;
        disposables.add(ChatService.getInstance().getApi().getMessages(getRoomId(), page + 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    loadingMore = false;
                    // page advances only on success, so after a failure the same page is requested
                    // again.
                    page++;
                    hasMore = result.getPagination() != null && result.getPagination().hasNext();
                    for (MessageHistory older : result.getData()) {
                        older.setSentByMe(older.getUserId() == me);
                        if (!list.contains(older)) {
                            // Older messages belong at the end of the newest-first list.
                            list.add(older);
                        }
                    }
                    refreshMessages();
                    if (then != null) {
                        then.run();
                    }
                }, error -> {
                    loadingMore = false;
                    errors.setValue(new ErrorEvent(error, ErrorType.ERROR_TOAST));
                }));
    }

    /**
     * Newer messages of a page go on top, each once.
     */
    private void merge(List<MessageHistory> newestFirst) {
        // Walks the page from its oldest entry so that each add at the top leaves the newest on
        // top: for a page [c, b, a], a goes in first, then b above it, then c, giving [c, b, a,
        // ...].
        for (int i = newestFirst.size() - 1; i >= 0; i--) {
            MessageHistory fetched = newestFirst.get(i);
            if (!list.contains(fetched)) {
                addReceivedMessage(fetched);
            }
        }
    }

    private void search() {
        disposables.add(ChatService.getInstance().getApi().searchMessages(getRoomId(), searchQuery)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> showSearchResults(result.getData()),
                        error -> searchResults.setValue(null)));
    }

    /**
     * The list first loads back to the first match, and the results go out once its rows are
     * drawn, so the screen can scroll to the match and mark it.
     */
    private void showSearchResults(List<MessageHistory> results) {
        // The first result's rowNumber is compared with the loaded count: with 20 loaded and
        // rowNumber 45, older pages are loaded one by one until the list holds at least 45 or no
        // older page remains.
        if (results != null && !results.isEmpty() && results.get(0).rowNumber > list.size() && hasMore) {
            if (loadingMore) {
                // When a page is already loading, the check is tried again every 100 ms instead of
                // starting a parallel load.
                handler.postDelayed(() -> showSearchResults(results), 100);
            } else {
                loadMore(() -> showSearchResults(results));
            }
            return;
        }
        // The 300 ms delay gives the list time to draw the rows it just received.
        handler.postDelayed(() -> searchResults.setValue(results), 300);
    }

    // ---- sending ---------------------------------------------------------------------------

    /**
     * Shows the message at once as pending and sends it; previewJson is the link preview to
     * attach, or null. The ids of the mentioned people travel with it.
     */
    public void sendMessage(String type, String text, String previewJson, String rawText, List<? extends Mentionable> mentionedUsers) {
        // Created and shown as pending before anything is sent.
        MessageHistory local = newLocalMessage(type, text, rawText);
        if (!TextUtils.isEmpty(previewJson)) {
            local.setUrlPreview(new Gson().fromJson(previewJson, UrlPreview.class));
        }
        JSONObject outgoing = send(local);
        try {
            JSONArray mentions = new JSONArray();
            if (mentionedUsers != null) {
                for (Mentionable person : mentionedUsers) {
                    mentions.put(person.getMentionId(Mentionable.DisplayMode.FULL));
                }
            }
            // The mentions array is always sent, empty when there are no mentioned users.
            outgoing.put("mentions", mentions);
        } catch (JSONException e) {
            Utilities.Log(e);
        }
        ChatService.getInstance().sendMessage(outgoing, message);
    }

    private void sendShare() {
        // The share's text serves as both text and raw text, and its URL becomes the attachment.
        MessageHistory local = newLocalMessage(share.getType(), share.getText(), share.getText());
        local.setAttachment(new Attachment(share.getUrl()));
        ChatService.getInstance().sendMessage(send(local), message);
    }

    private MessageHistory newLocalMessage(String type, String text, String rawText) {
        MessageHistory local = new MessageHistory();
        // The local id is what later socket events and upload failures use to find this message
        // again.
        local.setLocalId(nextLocalId());
        local.setRoomId(getRoomId());
        local.setUserId(me);
        local.setSentByMe(true);
        local.setMessageType(type);
        local.setText(text);
        // An empty rawText falls back to text; otherwise rawText is trimmed.
        local.setRawText(TextUtils.isEmpty(rawText) ? text : rawText.trim());
        local.setCreatedAt(now());
        local.setStatus(MessageHistory.STATUS_PENDING);
        return local;
    }

    /**
     * Puts the message on top of the list and gives its socket event.
     */
    private JSONObject send(MessageHistory local) {
        // Put on top of the list and republished at once, so the message shows before the socket
        // sends it.
        list.add(0, local);
        refreshMessages();
        return toOutgoingMessage(local);
    }

    /**
     * A message for each file (an AlbumFile, DocFile or AudioFile), shown at once as pending and
     * sent: a file of this device goes out once ChatService has uploaded it; a GIPHY, whose
     * address carries its "giphyid", goes as it is, with its caption as the text. Otherwise the
     * text goes with the first file.
     */
    public void sendMedia(String text, MediaPicker.MediaType type, ArrayList files) {
        boolean giphy = type == MediaPicker.MediaType.GIPHY;
        for (int i = 0; i < files.size(); i++) {
            // Every element must be an AlbumFile, or the cast throws.
            AlbumFile file = (AlbumFile) files.get(i);
            String name = file instanceof DocFile ? ((DocFile) file).getName() : file instanceof AudioFile ? ((AudioFile) file).getName() : null;
            if (TextUtils.isEmpty(name)) {
                name = new File(Uri.parse(file.getPath()).getPath()).getName();
            }
            String extension = file instanceof DocFile ? ((DocFile) file).getExtension() : Utilities.getFileExtension(name);
            // The MIME type falls back to the extension, lower-cased first, so "JPG" is looked up
            // as "jpg".
            String mimeType = file.getMimeType() != null ? file.getMimeType()
                    : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ROOT));
            // A GIPHY keeps its own caption on every item; otherwise only the first file carries
            // the trimmed text and the rest go with "".
            String caption = giphy ? file.getCaption() : i == 0 ? text.trim() : "";
            MessageHistory local = newLocalMessage(messageType(type, mimeType), caption, caption);
            local.setAttachment(new Attachment(file.getPath(), name, extension, mimeType,
                    giphy ? Uri.parse(file.getPath()).getQueryParameter("giphyid") : null, giphy));
            ChatService.getInstance().sendMessage(send(local), message);
        }
    }

    /**
     * The message type of a file picked as type: "Image", "Video", "audio", "Document" or "giphy".
     */
    private static String messageType(MediaPicker.MediaType type, String mimeType) {
        switch (type) {
            case GIPHY:
                return "giphy";
            case DOCUMENTS:
                return "Document";
            case VIDEO:
                return "Video";
            case RECORDER:
            case PICK_AUDIO:
            case PICK_AUDIO_WITH_RECORDER:
                return "audio";
            case IMAGE_VIDEO:
                // For a mixed pick the MIME type decides: "video/mp4" gives "Video", while null or
                // any other type gives "Image".
                return mimeType != null && mimeType.startsWith("video/") ? "Video" : "Image";
            default:
                return "Image";
        }
    }

    /**
     * The socket event that sends the message.
     */
    public JSONObject toOutgoingMessage(MessageHistory history) {
        JSONObject outgoing = event("message");
        try {
            outgoing.put("localId", history.getLocalId());
            outgoing.put("type", history.getMessageType());
            outgoing.put("text", history.getText());
            outgoing.put("rawText", history.getRawText());
            if (history.getUrlPreview() != null) {
                // Preview and attachment are turned into JSON by Gson and then parsed back into
                // org.json objects for the event.
                outgoing.put("urlPreview", new JSONObject(new Gson().toJson(history.getUrlPreview())));
            }
            if (history.getAttachment() != null) {
                outgoing.put("attachment", new JSONObject(new Gson().toJson(history.getAttachment())));
            }
        } catch (JSONException e) {
            Utilities.Log(e);
        }
        return outgoing;
    }

    /**
     * Messages the server has are deleted there; those it never got only here.
     */
    public void deleteMessages(JSONArray serverIds, ArrayList<Long> localIds) {
        for (Long localId : localIds) {
            MessageHistory local = find(localId);
            if (local != null) {
                ChatService.getInstance().removeMessage(getApplication(), local);
            }
        }
        // No request is made when every chosen message was only local.
        if (serverIds.length() == 0) {
            return;
        }
        JsonArray ids = new JsonArray();
        for (int i = 0; i < serverIds.length(); i++) {
            ids.add(serverIds.optString(i));
        }
        JsonObject body = new JsonObject();
        body.add("messageIds", ids);
        disposables.add(ChatService.getInstance().getApi().deleteMessages(getRoomId(), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (!result.isSuccess()) {
                        errors.setValue(new ErrorEvent(new Exception(result.getMessage()), ErrorType.ERROR_TOAST));
                        return;
                    }
                    // Only the ids the server returns as deleted are removed from the list, not
                    // necessarily all that were asked for.
                    for (String id : result.getData()) {
                        removeByMessageId(id);
                    }
                    refreshMessages();
                }, error -> errors.setValue(new ErrorEvent(error, ErrorType.ERROR_TOAST))));
    }

    public void fetchUrlPreview(String url) {
        disposables.add(HubApiClient.getInstance().getUrlPreview(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // A failed or empty reply leaves the last preview in place.
                    if (result.isSuccess() && result.getData() != null) {
                        urlPreview.setValue(result.getData());
                    }
                }, Utilities::Log));
    }

    // ---- scrolling -------------------------------------------------------------------------

    /**
     * Scrolled up, the scroll-to-bottom button shows; back at the bottom it hides and the count
     * of new messages starts again from 0.
     */
    public void setScrolledUp(boolean up) {
        // The same state reported again changes nothing, so scroll callbacks do not emit the same
        // value over and over.
        if (up == scrolledUp) {
            return;
        }
        scrolledUp = up;
        scrollToBottomVisible.setValue(up);
        if (!up) {
            newMessageCount.setValue(0);
        }
    }

    public void incrementNewMessageCount() {
        // The count starts at 0 from its constructor, so the unboxed value is never null here.
        newMessageCount.setValue(newMessageCount.getValue() + 1);
    }

    // ---- helpers ---------------------------------------------------------------------------

    private MessageHistory find(Long localId) {
        if (localId == null) {
            return null;
        }
        for (MessageHistory item : list) {
            // Only messages sent from here carry local ids this code gave out, so others are
            // skipped.
            if (item.isSentByMe() && localId.equals(item.getLocalId())) {
                return item;
            }
        }
        return null;
    }

    private void removeByMessageId(String messageId) {
        // The iterator removes every match without a ConcurrentModificationException.
        for (Iterator<MessageHistory> it = list.iterator(); it.hasNext(); ) {
            if (messageId.equals(it.next().getMessageId())) {
                it.remove();
            }
        }
    }

    private JSONObject event(String kind) {
        JSONObject event = new JSONObject();
        try {
            // Every socket event carries its kind and this chat's room id.
            event.put("event", kind).put("roomId", getRoomId());
        } catch (JSONException e) {
            Utilities.Log(e);
        }
        return event;
    }

    private static long nextLocalId() {
        // Each id is the current time in milliseconds or one more than the last id, whichever is
        // larger: if the last id was 1000 and the clock reads 995, the id is 1001, so ids keep
        // rising even within one millisecond.
        return LAST_LOCAL_ID.updateAndGet(last -> Math.max(last + 1, System.currentTimeMillis()));
    }

    private static String now() {
        // The creation time goes out in UTC with milliseconds, which is what the pattern's literal
        // 'Z' declares.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    private ChatSocketManager socket() {
        return ChatSocketManager.getInstance(getApplication());
    }

    @Override
    protected void onCleared() {
        // Ends every request and ChatService subscription, the socket subscription included, so no
        // callback reaches this ViewModel after it is cleared.
        disposables.dispose();
        // A null token removes every pending typing and search callback.
        handler.removeCallbacksAndMessages(null);
    }
}
