// Stands in for the chat server: the rooms, messages and members behind the app's chat REST paths (served through HubBackend) and its WebSocket.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.sun.net.httpserver.HttpExchange;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Chat rooms kept in memory, seeded at start. Users are known by token: the hub's token is user 1
 * (Ada Lovelace); addUser registers more. A room's members may read and write; former members may
 * read only; anyone else cannot join. Over the WebSocket (ws://127.0.0.1:port/?token=...) a client
 * joins and leaves rooms and sends messages, typing and read events; a message is stored and sent
 * to every client in its room, the sender too, with the sender's local id so it can match its own.
 * Attachments are uploaded as multipart files and kept in memory, served at /files/.
 */
public final class ChatBackend {
    public static final int APP_USER = 1;

    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, Room> rooms = new LinkedHashMap<>();
    private final Map<WebSocket, Integer> sockets = new HashMap<>();
    private final Map<WebSocket, Set<String>> joined = new HashMap<>();
    private final Server server;
    /** Uploaded files by their path under /files/: their bytes and MIME type. */
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> fileTypes = new HashMap<>();
    /** The hub's URL of /files/, set by HubBackend once it listens. */
    String fileRoot;
    private long nextId = 1000;
    private long clock = 1_700_000_000_000L;

    static final class Room {
        final String id;
        final String type;
        String name;
        final List<Integer> members = new ArrayList<>();
        final List<Integer> formerMembers = new ArrayList<>();
        /** Oldest first. */
        final JsonArray messages = new JsonArray();
        final Map<Integer, Map<String, String>> readBy = new HashMap<>();

        Room(String id, String type, String name) {
            this.id = id;
            this.type = type;
            this.name = name;
        }
    }

    ChatBackend(String hubToken) throws IOException {
        seed(hubToken);
        server = new Server();
        server.start();
        try {
            if (!server.started.await(10, TimeUnit.SECONDS)) {
                throw new IOException("chat socket did not start");
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }

    /** The WebSocket's URL, the value of the app's chat_socket_url setting. */
    public String socketUrl() {
        return "ws://127.0.0.1:" + server.getPort() + "/";
    }

    /** Lets a client with token act as the user of userId. */
    public synchronized void addUser(String token, int userId) {
        tokens.put(token, userId);
    }

    /** The user of the token, null for a token nobody has. */
    synchronized Integer userOf(String token) {
        return tokens.get(token);
    }

    /** Drops every client's connection, as a network loss would. */
    public synchronized void disconnectAll() {
        for (WebSocket socket : new ArrayList<>(sockets.keySet())) {
            socket.closeConnection(1006, "dropped");
        }
    }

    void stop() {
        try {
            server.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    // ---- REST (called by HubBackend's routes; the caller is the app's user) ------------------

    /** A page of the room's messages, newest first. */
    synchronized JsonObject history(HubBackend.Request r) {
        Room room = readable(r.path.group(1), APP_USER);
        return HubBackend.page(newestFirst(room), r.queryInt("offset", 0));
    }

    /** Messages whose text holds the query, ignoring case, newest first, numbered by row. */
    synchronized JsonObject search(HubBackend.Request r) {
        Room room = readable(r.path.group(1), APP_USER);
        String query = r.query.getOrDefault("query", "").toLowerCase(Locale.ROOT);
        JsonArray all = newestFirst(room);
        JsonArray found = new JsonArray();
        for (int i = 0; i < all.size(); i++) {
            JsonObject message = all.get(i).getAsJsonObject();
            if (!query.isEmpty() && message.has("text") && message.get("text").getAsString().toLowerCase(Locale.ROOT).contains(query)) {
                JsonObject row = message.deepCopy();
                row.addProperty("rowNumber", i + 1);
                found.add(row);
            }
        }
        return HubBackend.ok(found);
    }

    /** Deletes those of the given messages that the app's user sent; tells the room. */
    synchronized JsonObject delete(HubBackend.Request r) {
        Room room = readable(r.path.group(1), APP_USER);
        Set<String> ids = new HashSet<>();
        for (JsonElement id : r.body.getAsJsonObject().getAsJsonArray("messageIds")) {
            ids.add(id.getAsString());
        }
        JsonArray deleted = new JsonArray();
        for (int i = room.messages.size() - 1; i >= 0; i--) {
            JsonObject message = room.messages.get(i).getAsJsonObject();
            if (ids.contains(message.get("messageId").getAsString()) && message.get("userId").getAsInt() == APP_USER) {
                room.messages.remove(i);
                deleted.add(message.get("messageId").getAsString());
            }
        }
        JsonObject event = event("deleted", room.id);
        event.add("messageIds", deleted);
        broadcast(room, event, null);
        return HubBackend.ok(deleted);
    }

    synchronized JsonObject details(HubBackend.Request r) {
        return HubBackend.ok(details(readable(r.path.group(1), APP_USER), APP_USER));
    }

    /** Renames a group; only its members may. */
    synchronized JsonObject rename(HubBackend.Request r) {
        Room room = readable(r.path.group(1), APP_USER);
        String name = r.body.getAsJsonObject().get("name").getAsString().trim();
        if (!room.members.contains(APP_USER) || !"group".equals(room.type)) {
            return HubBackend.fail("Only members can rename a group");
        }
        if (name.isEmpty()) {
            return HubBackend.fail("A group needs a name");
        }
        room.name = name;
        return HubBackend.ok(details(room, APP_USER));
    }

    /**
     * Keeps the uploaded parts (HubBackend hands a multipart body over as an array of parts); type
     * is one of image, video, audio and document. Answers with each file's url, name, extension,
     * MIME type and media id.
     */
    synchronized JsonObject upload(HubBackend.Request r) {
        String type = r.path.group(1);
        if (!java.util.Arrays.asList("image", "video", "audio", "document").contains(type)) {
            return HubBackend.fail("No attachment type " + type);
        }
        if (!r.body.isJsonArray() || r.body.getAsJsonArray().size() == 0) {
            return HubBackend.fail("No file");
        }
        JsonArray uploaded = new JsonArray();
        for (JsonElement element : r.body.getAsJsonArray()) {
            JsonObject part = element.getAsJsonObject();
            String name = part.get("fileName").getAsString();
            long mediaId = nextId++;
            String path = type + "/" + mediaId + "/" + name;
            files.put(path, Base64.getDecoder().decode(part.get("data").getAsString()));
            fileTypes.put(path, part.get("contentType").getAsString());
            JsonObject file = new JsonObject();
            file.addProperty("url", fileRoot + path);
            file.addProperty("fileName", name);
            file.addProperty("extension", name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "");
            file.addProperty("mimeType", part.get("contentType").getAsString());
            file.addProperty("mediaId", mediaId);
            uploaded.add(file);
        }
        return HubBackend.ok(uploaded);
    }

    /** GET /files/...: an uploaded file, or 404. */
    void serveFile(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/files/".length());
        byte[] bytes;
        synchronized (this) {
            bytes = files.get(path);
            if (bytes != null) {
                exchange.getResponseHeaders().set("Content-Type", fileTypes.get(path));
            }
        }
        exchange.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (bytes != null) {
                out.write(bytes);
            }
        }
    }

    /**
     * A multipart/form-data body as an array of its parts: name, fileName, contentType and the
     * bytes as base64 under data.
     */
    static JsonArray parts(String contentType, byte[] body) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + "boundary=".length()).replace("\"", "");
        String all = new String(body, StandardCharsets.ISO_8859_1);
        JsonArray parts = new JsonArray();
        for (String chunk : all.split(Pattern.quote(boundary))) {
            int split = chunk.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = chunk.substring(0, split);
            String data = chunk.substring(split + 4, chunk.length() - 2);
            JsonObject part = new JsonObject();
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            Matcher fileName = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            Matcher type = Pattern.compile("(?i)content-type: *([^\r\n]+)").matcher(headers);
            part.addProperty("name", name.find() ? name.group(1) : "");
            part.addProperty("fileName", fileName.find() ? fileName.group(1) : "file");
            part.addProperty("contentType", type.find() ? type.group(1).trim() : "application/octet-stream");
            part.addProperty("data", Base64.getEncoder().encodeToString(data.getBytes(StandardCharsets.ISO_8859_1)));
            parts.add(part);
        }
        return parts;
    }

    /** The app user's one-to-one room with the user (opened when they had none): its id and the user's. */
    synchronized JsonObject directRoom(JsonObject user) {
        int userId = user.get("id").getAsInt();
        users.putIfAbsent(userId, user);
        Room direct = null;
        for (Room room : rooms.values()) {
            if ("individual".equals(room.type) && room.members.contains(APP_USER) && room.members.contains(userId)) {
                direct = room;
            }
        }
        if (direct == null) {
            direct = room("r-" + (nextId++), "individual", null, APP_USER, userId);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("id", direct.id);
        answer.addProperty("userId", userId);
        return answer;
    }

    /** Who of the room has read the message, and when. */
    synchronized JsonObject info(HubBackend.Request r) {
        String messageId = r.path.group(1);
        for (Room room : rooms.values()) {
            for (JsonElement item : room.messages) {
                if (item.getAsJsonObject().get("messageId").getAsString().equals(messageId)) {
                    readable(room.id, APP_USER);
                    JsonArray readers = new JsonArray();
                    for (Map.Entry<Integer, Map<String, String>> entry : room.readBy.entrySet()) {
                        String readAt = entry.getValue().get(messageId);
                        if (readAt != null) {
                            JsonObject reader = users.get(entry.getKey()).deepCopy();
                            reader.addProperty("readAt", readAt);
                            readers.add(reader);
                        }
                    }
                    JsonObject data = new JsonObject();
                    data.addProperty("messageId", messageId);
                    data.add("readBy", readers);
                    return HubBackend.ok(data);
                }
            }
        }
        return HubBackend.fail("No message " + messageId);
    }

    /** The title, description, image and domain of the page at the url, read from the page. */
    JsonObject linkPreview(HubBackend.Request r) {
        String url = r.query.get("url");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            String html;
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                html = out.toString("UTF-8");
            }
            JsonObject preview = new JsonObject();
            String title = meta(html, "og:title");
            if (title == null) {
                Matcher matcher = Pattern.compile("<title[^>]*>([^<]*)</title>", Pattern.CASE_INSENSITIVE).matcher(html);
                title = matcher.find() ? matcher.group(1).trim() : null;
            }
            String description = meta(html, "og:description");
            preview.addProperty("title", title);
            preview.addProperty("description", description != null ? description : meta(html, "description"));
            preview.addProperty("image", meta(html, "og:image"));
            preview.addProperty("url", url);
            preview.addProperty("domain", new URL(url).getHost());
            return HubBackend.ok(preview);
        } catch (IOException e) {
            return HubBackend.fail("Could not read " + url);
        }
    }

    private static String meta(String html, String name) {
        Matcher matcher = Pattern.compile("<meta[^>]+(?:property|name)=\"" + Pattern.quote(name) + "\"[^>]+content=\"([^\"]*)\"",
                Pattern.CASE_INSENSITIVE).matcher(html);
        return matcher.find() ? matcher.group(1) : null;
    }

    private Room readable(String roomId, int userId) {
        Room room = rooms.get(roomId);
        if (room == null || (!room.members.contains(userId) && !room.formerMembers.contains(userId))) {
            throw new IllegalArgumentException("No room " + roomId + " for user " + userId);
        }
        return room;
    }

    private JsonObject details(Room room, int userId) {
        JsonObject data = new JsonObject();
        data.addProperty("roomId", room.id);
        data.addProperty("name", room.name);
        data.addProperty("type", room.type);
        data.addProperty("participant", room.members.contains(userId));
        JsonArray members = new JsonArray();
        for (int member : room.members) {
            members.add(users.get(member));
        }
        data.add("members", members);
        return data;
    }

    private static JsonArray newestFirst(Room room) {
        JsonArray result = new JsonArray();
        for (int i = room.messages.size() - 1; i >= 0; i--) {
            result.add(room.messages.get(i));
        }
        return result;
    }

    // ---- socket ----------------------------------------------------------------------------

    private synchronized void onOpen(WebSocket socket, String query) {
        Integer userId = tokens.get(query == null ? null : param(query, "token"));
        if (userId == null) {
            socket.close(4001, "Unauthorized");
            return;
        }
        sockets.put(socket, userId);
        joined.put(socket, new HashSet<>());
    }

    private synchronized void onClose(WebSocket socket) {
        sockets.remove(socket);
        joined.remove(socket);
    }

    private synchronized void onMessage(WebSocket socket, String text) {
        Integer userId = sockets.get(socket);
        if (userId == null) {
            return;
        }
        JsonObject in = new JsonParser().parse(text).getAsJsonObject();
        String kind = in.get("event").getAsString();
        Room room = rooms.get(in.get("roomId").getAsString());
        boolean canRead = room != null && (room.members.contains(userId) || room.formerMembers.contains(userId));
        switch (kind) {
            case "join":
                if (!canRead) {
                    JsonObject failed = event("join_failed", in.get("roomId").getAsString());
                    failed.addProperty("message", "You are not allowed to chat in this room.");
                    socket.send(failed.toString());
                    return;
                }
                joined.get(socket).add(room.id);
                JsonObject ok = event("joined", room.id);
                ok.addProperty("participant", room.members.contains(userId));
                socket.send(ok.toString());
                break;
            case "leave":
                joined.get(socket).remove(in.get("roomId").getAsString());
                socket.send(event("left", in.get("roomId").getAsString()).toString());
                break;
            case "message":
                if (room == null || !room.members.contains(userId)) {
                    JsonObject failed = event("send_failed", in.get("roomId").getAsString());
                    failed.add("localId", in.get("localId"));
                    failed.addProperty("message", "You are no longer a participant of this chat.");
                    socket.send(failed.toString());
                    return;
                }
                JsonObject message = sent(room, userId, in);
                JsonObject out = event("message", room.id);
                out.add("message", message);
                broadcast(room, out, null);
                break;
            case "typing":
            case "read":
                if (!canRead) {
                    return;
                }
                JsonObject note = event(kind, room.id);
                note.add("user", users.get(userId));
                if ("read".equals(kind)) {
                    markRead(room, userId, in.get("createdAt").getAsString());
                    note.add("createdAt", in.get("createdAt"));
                }
                broadcast(room, note, socket);
                break;
            default:
                break;
        }
    }

    /** The stored message; a message whose local id this sender already sent is not stored twice. */
    private JsonObject sent(Room room, int userId, JsonObject in) {
        for (JsonElement item : room.messages) {
            JsonObject old = item.getAsJsonObject();
            if (old.get("userId").getAsInt() == userId && in.has("localId") && old.has("localId")
                    && old.get("localId").getAsLong() == in.get("localId").getAsLong()) {
                return old;
            }
        }
        JsonObject message = users.get(userId).deepCopy();
        message.remove("id");
        message.addProperty("messageId", "m" + (nextId++));
        message.add("localId", in.get("localId"));
        message.addProperty("roomId", room.id);
        message.add("type", in.get("type"));
        message.add("text", in.get("text"));
        message.add("rawText", in.get("rawText"));
        if (in.has("urlPreview")) {
            message.add("urlPreview", in.get("urlPreview"));
        }
        if (in.has("attachment")) {
            message.add("attachment", in.get("attachment"));
        }
        message.addProperty("createdAt", now());
        room.messages.add(message);
        return message;
    }

    /** Every message of the room up to createdAt counts as read by the user. */
    private void markRead(Room room, int userId, String createdAt) {
        Map<String, String> read = room.readBy.computeIfAbsent(userId, k -> new HashMap<>());
        for (JsonElement item : room.messages) {
            JsonObject message = item.getAsJsonObject();
            if (message.get("createdAt").getAsString().compareTo(createdAt) <= 0 && message.get("userId").getAsInt() != userId) {
                read.putIfAbsent(message.get("messageId").getAsString(), now());
            }
        }
    }

    private void broadcast(Room room, JsonObject event, WebSocket except) {
        for (Map.Entry<WebSocket, Set<String>> entry : joined.entrySet()) {
            if (entry.getKey() != except && entry.getValue().contains(room.id) && entry.getKey().isOpen()) {
                entry.getKey().send(event.toString());
            }
        }
    }

    private static JsonObject event(String kind, String roomId) {
        JsonObject event = new JsonObject();
        event.addProperty("event", kind);
        event.addProperty("roomId", roomId);
        return event;
    }

    private static String param(String query, String name) {
        for (String pair : query.split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts[0].equals(name) && parts.length > 1) {
                try {
                    return URLDecoder.decode(parts[1], "UTF-8");
                } catch (IOException e) {
                    return null;
                }
            }
        }
        return null;
    }

    private String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        long time = Math.max(System.currentTimeMillis(), clock + 1);
        clock = time;
        return format.format(new Date(time));
    }

    private final class Server extends WebSocketServer {
        final CountDownLatch started = new CountDownLatch(1);

        Server() {
            super(new InetSocketAddress("127.0.0.1", 0));
            setReuseAddr(true);
        }

        @Override
        public void onOpen(WebSocket socket, ClientHandshake handshake) {
            String resource = handshake.getResourceDescriptor();
            int q = resource.indexOf('?');
            ChatBackend.this.onOpen(socket, q < 0 ? null : resource.substring(q + 1));
        }

        @Override
        public void onClose(WebSocket socket, int code, String reason, boolean remote) {
            ChatBackend.this.onClose(socket);
        }

        @Override
        public void onMessage(WebSocket socket, String message) {
            ChatBackend.this.onMessage(socket, message);
        }

        @Override
        public void onError(WebSocket socket, Exception e) {
            if (socket == null) {
                started.countDown();
            }
        }

        @Override
        public void onStart() {
            started.countDown();
        }
    }

    // ---- seed data -------------------------------------------------------------------------

    private void seed(String hubToken) {
        tokens.put(hubToken, APP_USER);
        String[][] names = {{"Ada", "Lovelace"}, {"Alan", "Turing"}, {"Grace", "Hopper"}, {"Edsger", "Dijkstra"}};
        for (int i = 0; i < names.length; i++) {
            JsonObject user = new JsonObject();
            user.addProperty("id", i + 1);
            user.addProperty("userId", i + 1);
            user.addProperty("firstName", names[i][0]);
            user.addProperty("lastName", names[i][1]);
            user.addProperty("userName", names[i][0].toLowerCase(Locale.ROOT));
            user.addProperty("profileImageUrl", "https://intranet.example/u" + (i + 1) + ".png");
            users.put(i + 1, user);
        }
        Room direct = room("r-ada-alan", "individual", null, 1, 2);
        for (int i = 1; i <= 7; i++) {
            seedMessage(direct, i % 2 == 0 ? 1 : 2, "Hello " + i, "2024-03-0" + Math.min(i, 9) + "T10:00:00.000Z");
        }
        Room team = room("r-team", "group", "Team", 1, 2, 3);
        seedMessage(team, 3, "Welcome to the team", "2024-03-01T09:00:00.000Z");
        Room old = room("r-old", "group", "Old project", 2, 3);
        old.formerMembers.add(1);
        seedMessage(old, 2, "Project closed", "2024-02-01T09:00:00.000Z");
        room("r-grace-edsger", "individual", null, 3, 4);
    }

    private Room room(String id, String type, String name, int... members) {
        Room room = new Room(id, type, name);
        for (int member : members) {
            room.members.add(member);
        }
        rooms.put(id, room);
        return room;
    }

    private void seedMessage(Room room, int userId, String text, String createdAt) {
        JsonObject message = users.get(userId).deepCopy();
        message.remove("id");
        message.addProperty("messageId", "m" + (nextId++));
        message.addProperty("roomId", room.id);
        message.addProperty("type", "text");
        message.addProperty("text", text);
        message.addProperty("rawText", text);
        message.addProperty("createdAt", createdAt);
        room.messages.add(message);
    }
}
