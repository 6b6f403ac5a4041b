// Stands in for another person's chat app: a client of the chat stand-in's WebSocket that tests drive by hand.
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Connects as the user of a token, joins rooms, sends messages and typing events, and keeps every
 * event it receives.
 */
public final class ChatPeer {
    private final List<JsonObject> received = new CopyOnWriteArrayList<>();
    private final WebSocket socket;
    private long nextLocalId = 1;

    public ChatPeer(ChatBackend chat, String token, int userId) throws InterruptedException {
        chat.addUser(token, userId);
        CountDownLatch open = new CountDownLatch(1);
        socket = new OkHttpClient().newWebSocket(new Request.Builder().url(chat.socketUrl() + "?token=" + token).build(),
                new WebSocketListener() {
                    @Override
                    public void onOpen(WebSocket webSocket, Response response) {
                        open.countDown();
                    }

                    @Override
                    public void onMessage(WebSocket webSocket, String text) {
                        received.add(new JsonParser().parse(text).getAsJsonObject());
                    }
                });
        if (!open.await(5, TimeUnit.SECONDS)) {
            throw new IllegalStateException("the peer could not connect");
        }
    }

    public void join(String roomId) {
        send("join", roomId, new JsonObject());
    }

    public void say(String roomId, String text) {
        JsonObject body = new JsonObject();
        body.addProperty("localId", nextLocalId++);
        body.addProperty("type", "text");
        body.addProperty("text", text);
        body.addProperty("rawText", text);
        send("message", roomId, body);
    }

    /** Sends a message of type (without text) carrying the file at url. */
    public void attach(String roomId, String type, String url, String fileName) {
        JsonObject attachment = new JsonObject();
        attachment.addProperty("url", url);
        attachment.addProperty("fileName", fileName);
        attachment.addProperty("extension", fileName.substring(fileName.lastIndexOf('.') + 1));
        JsonObject body = new JsonObject();
        body.addProperty("localId", nextLocalId++);
        body.addProperty("type", type);
        body.add("attachment", attachment);
        send("message", roomId, body);
    }

    public void type(String roomId) {
        send("typing", roomId, new JsonObject());
    }

    /** The events received so far whose "event" is kind. */
    public List<JsonObject> received(String kind) {
        List<JsonObject> result = new CopyOnWriteArrayList<>();
        for (JsonObject event : received) {
            if (event.get("event").getAsString().equals(kind)) {
                result.add(event);
            }
        }
        return result;
    }

    public void close() {
        socket.close(1000, null);
    }

    private void send(String kind, String roomId, JsonObject body) {
        body.addProperty("event", kind);
        body.addProperty("roomId", roomId);
        socket.send(body.toString());
    }
}
