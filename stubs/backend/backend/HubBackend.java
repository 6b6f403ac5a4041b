// Stands in for the HubApi REST backend: an in-memory hub, seeded at start, that the app's HubApi calls reach in tests and the start.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A hub on 127.0.0.1 with a free port. Every answer is the BaseModel envelope
 * ({"success", "message", "data", "pagination"}); a request whose Authorization header is not a
 * user's token gets 401: the token the hub was started with is user 1's, chat().addUser adds more,
 * and what a request writes (a post, a like) is that user's. Lists page by "offset" (the page
 * index, PAGE_SIZE items a page). POSTs change the data, so later reads see the change.
 * To serve another endpoint, add one line to the routing table in {@link #routes()} and one handler.
 */
public final class HubBackend {
    public static final int PAGE_SIZE = 5;
    /** The app key of the hub: the tenant header its public (/pub/) paths answer to instead of a token. */
    public static final String TENANT = "demo-hub";

    /** Answers one request; returns the envelope to send, built with ok/page/fail. */
    interface Handler {
        JsonObject handle(Request request);
    }

    /** What a handler sees of a request: the path groups, the query, the JSON body and its user (0 on /pub/). */
    static final class Request {
        final Matcher path;
        final Map<String, String> query;
        final JsonElement body;
        final int user;

        Request(Matcher path, Map<String, String> query, JsonElement body, int user) {
            this.path = path;
            this.query = query;
            this.body = body;
            this.user = user;
        }

        int pathInt(int group) {
            return Integer.parseInt(path.group(group));
        }

        int queryInt(String name, int fallback) {
            String value = query.get(name);
            return value == null ? fallback : Integer.parseInt(value);
        }
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.path = Pattern.compile(path);
            this.handler = handler;
        }
    }

    private final Gson gson = new Gson();
    private final List<Route> routes = new ArrayList<>();
    private final HttpServer server;
    private final ChatBackend chat;
    private final ContentBackend content;

    // The hub's data, seeded by seed().
    private JsonArray menus;
    private JsonArray badges;
    private JsonArray leaderboards;
    private JsonObject permissions;
    private JsonArray feed;
    private JsonArray featured;
    private JsonArray milestones;
    // The people each milestone group lists, as content items with their milestone.
    private final JsonArray milestonePeople = new JsonArray();
    private JsonArray posts;
    private JsonArray recognitionTypes;
    // The social feed's channels (the signed-in user's membership and subscription on each).
    private JsonArray socialChannels;
    private int nextPostId = 159;
    // Targets of admin posts: user segments, display groups and the displays in them.
    private JsonArray segments;
    private JsonArray displayGroups;
    private JsonArray displays;
    private final Map<Integer, JsonArray> channelsByMenu = new HashMap<>();
    // Campaigns by notification id, today's wishes by milestone id, products by barcode.
    private final JsonObject campaigns = json("{"
            + "'41':{'actions':[{'actionType':'web-link','weblink':{'url':'https://intranet.example/benefits','title':'Benefits','target':0}}]},"
            + "'42':{'items':[{'itemType':'content','itemId':7,'content':{'id':205,'title':'Quarterly results','description':'Up 4%','type':1}}]},"
            + "'43':{'actions':[{'actionType':'app-menu','appMenu':{'id':4}},{'actionType':'scan','arScan':{}}],"
            + " 'items':[{'itemType':'reward','itemId':9,'reward':{'rewardId':31,'groupId':2,'claimed':false}}]}}").getAsJsonObject();
    private final JsonObject wishes = json("{'m-7':{'id':240,'title':'Happy work anniversary, Ada!','type':1}}").getAsJsonObject();
    private final JsonObject products = json("{'4006381333931':{'id':230,'title':'Standing desk','description':'Aisle 4','type':3}}").getAsJsonObject();
    private JsonArray users;
    private JsonObject hub;
    private JsonObject notificationPermissions;
    private JsonObject publicHub;
    private JsonArray publicPosts;
    private final Map<Integer, JsonObject> leaderboardActivities = new HashMap<>();

    private HubBackend(String token) throws IOException {
        seed();
        content = new ContentBackend(users, recognitionTypes);
        chat = new ChatBackend(token);
        routes();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.createContext("/images/", this::serveImage);
        server.createContext("/files/", chat::serveFile);
        chat.fileRoot = baseUrl() + "files/";
        server.start();
    }

    /** Starts a hub that accepts token (user 1's) as the Authorization header. */
    public static HubBackend start(String token) throws IOException {
        return new HubBackend(token);
    }

    /** The hub's root URL, the value of the app's hub_base_url setting. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The chat server behind the rooms paths and the chat socket. */
    public ChatBackend chat() {
        return chat;
    }

    /** What the app reported to POST user/activity, in order. */
    public JsonArray activities() {
        return content.activities;
    }

    /** Sets the count of new items the hub reports for the menu (GET menu/badges). */
    public synchronized void setBadge(int menuId, int count) {
        for (JsonElement badge : badges) {
            if (badge.getAsJsonObject().get("menuId").getAsInt() == menuId) {
                badge.getAsJsonObject().addProperty("count", count);
            }
        }
    }

    public void stop() {
        server.stop(0);
        chat.stop();
    }

    private void routes() {
        route("GET", "/app/usersegment", r -> page(named(segments, r.query.get("search")), r.queryInt("offset", 0)));
        route("POST", "/app/display/list", r -> ok(displays));
        route("POST", "/app/display/group/list", r -> ok(named(displayGroups, r.body.getAsJsonObject().has("search")
                ? r.body.getAsJsonObject().get("search").getAsString() : null)));
        route("GET", "/app/hub", this::hub);
        route("GET", "/app/user/notification-permission", r -> ok(wrapPermissions()));
        route("POST", "/app/user/notification-permission", this::updateNotificationPermissions);
        route("GET", "/pub/hub", r -> ok(publicHub));
        route("GET", "/pub/content/posts", r -> page(publicPosts, r.queryInt("offset", 0)));
        route("GET", "/app/menu", r -> ok(menus));
        route("GET", "/app/menu/badges", r -> ok(badges));
        route("GET", "/app/menu/(\\d+)", this::menuChannels);
        route("GET", "/app/leaderboard", r -> ok(leaderboards));
        route("GET", "/app/user/apppermission", r -> ok(permissions));
        route("GET", "/app/unifiedfeed", r -> page(feed, r.queryInt("offset", 0)));
        route("POST", "/app/unifiedfeed/poll", this::poll);
        route("GET", "/app/feed/content/featured", r -> ok(featured));
        route("GET", "/app/milestone/count", this::milestoneCount);
        route("GET", "/app/milestone/list", this::milestoneList);
        route("POST", "/app/feed/milestones/search", this::searchMilestones);
        route("POST", "/app/unifiedfeed/search", this::searchFeed);
        route("GET", "/app/milestone/([^/]+)", r -> keyed(wishes, r.path.group(1)));
        route("GET", "/app/notification/(\\d+)/feed", r -> keyed(campaigns, r.path.group(1)));
        route("PATCH", "/app/notification/multiple-view", this::trackNotifications);
        route("GET", "/app/product/barcode/([^/]+)", r -> keyed(products, r.path.group(1)));
        route("POST", "/app/content/action/(\\d+)/like", this::like);
        route("GET", "/app/social/posts/(\\d+)", r -> found(findPost(r.pathInt(1)), r.pathInt(1)));
        route("DELETE", "/app/social/posts/(\\d+)", this::deletePost);
        route("GET", "/app/social/posts/(\\d+)/translate", r -> translate(findPost(r.pathInt(1)), r.query.get("lang")));
        route("POST", "/app/bookmark/(\\d+)", this::bookmark);
        route("POST", "/app/flag/(\\d+)", this::flag);
        route("GET", "/app/content/action/(\\d+)/like", r -> page(likers(findPost(r.pathInt(1))), r.queryInt("offset", 0)));
        route("GET", "/app/content/action/(\\d+)/comment", r -> page(comments(findPost(r.pathInt(1))), r.queryInt("offset", 0)));
        route("POST", "/app/content/action/(\\d+)/comment/(\\d+)/like", this::likeComment);
        route("GET", "/app/content/action/(\\d+)/comment/(\\d+)/like", r -> page(likers(findComment(r.pathInt(2))), r.queryInt("offset", 0)));
        route("GET", "/app/content/(\\d+)/comment/(\\d+)/translate", r -> translate(findComment(r.pathInt(2)), r.query.get("langCode")));
        route("DELETE", "/app/content/action/(\\d+)/comment", this::deleteComment);
        route("DELETE", "/app/content/action/comment/(\\d+)/reply/(\\d+)", this::deleteReply);
        route("GET", "/app/rooms/([^/]+)/messages", r -> chat.history(r));
        route("GET", "/app/rooms/([^/]+)/messages/search", r -> chat.search(r));
        route("POST", "/app/rooms/([^/]+)/messages/delete", r -> chat.delete(r));
        route("GET", "/app/rooms/messages/([^/]+)/info", r -> chat.info(r));
        route("GET", "/app/rooms/([^/]+)", r -> chat.details(r));
        route("PUT", "/app/rooms/([^/]+)", r -> chat.rename(r));
        route("GET", "/app/social/posts/link-preview", r -> chat.linkPreview(r));
        route("POST", "/app/rooms/attachment/([^/]+)", r -> chat.upload(r));
        route("GET", "/app/recognition-type", this::recognitionTypes);
        route("GET", "/app/user", r -> page(findUsers(null, r.query.get("search"), r.query.get("groupIds")), r.queryInt("offset", 0)));
        route("GET", "/app/recognition/user", r -> usersOf("recognition", r));
        route("GET", "/app/social/posts/user", r -> usersOf("social", r));
        route("GET", "/app/forms/user", r -> usersOf("forms", r));
        route("GET", "/app/chat/user", r -> usersOf("chat", r));
        route("GET", "/app/user/(\\d+)/reportees", this::reportees);
        route("GET", "/app/user/(\\d+)", this::profile);
        route("POST", "/app/rooms", this::openRooms);
        route("GET", "/app/leaderboard/(\\d+)/activities", this::leaderboardActivities);
        route("GET", "/app/content", r -> content.list(r, r.queryInt("type", 4)));
        route("GET", "/app/content/(\\d+)", r -> found(content.find(r.pathInt(1)), r.pathInt(1)));
        route("GET", "/app/events", content::events);
        route("GET", "/app/product", r -> content.list(r, 3));
        route("GET", "/app/recognition", r -> content.list(r, 7));
        route("GET", "/app/recognition/user/(\\d+)", content::userRecognitions);
        route("GET", "/app/content/featured", r -> content.featured(r.queryInt("type", 4)));
        route("GET", "/app/product/featured", r -> content.featured(3));
        route("GET", "/app/recognition/featured", r -> content.featured(7));
        route("POST", "/app/content/action/(\\d+)/share", this::share);
        route("POST", "/app/content/event/(\\d+)/rsvp", content::rsvp);
        route("GET", "/app/content/event/(\\d+)/rsvp", content::attendees);
        route("POST", "/app/content", content::post);
        route("POST", "/app/recognition", content::recognize);
        route("POST", "/app/user/activity", content::track);
        route("GET", "/app/social/posts", this::socialPosts);
        route("POST", "/app/social/posts", this::createPost);
        route("PUT", "/app/social/posts/(\\d+)", this::editPost);
        route("GET", "/app/social/channels", r -> page(socialChannels, r.queryInt("offset", 0)));
        route("GET", "/app/social/channels/(\\d+)", r -> found(findChannel(r.pathInt(1)), r.pathInt(1)));
        route("POST", "/app/social/channels/(\\d+)/join", r -> membership(r.pathInt(1), true));
        route("DELETE", "/app/social/channels/(\\d+)/leave-channel", r -> membership(r.pathInt(1), false));
        route("POST", "/app/social/channels/(\\d+)/join-request", this::subscribe);
    }

    private void route(String method, String path, Handler handler) {
        routes.add(new Route(method, path, handler));
    }

    // ---- handlers -------------------------------------------------------------------------

    /** The hub, asked for by its domain; no domain means the hub the user is signed in to. */
    private JsonObject hub(Request r) {
        String domain = r.query.get("domain");
        return domain == null || domain.equals(hub.get("domain").getAsString()) ? ok(hub) : fail("No hub " + domain);
    }

    private JsonObject wrapPermissions() {
        JsonObject data = new JsonObject();
        data.add("notificationPermissions", notificationPermissions);
        return data;
    }

    /** Takes the whole set of switches; a switch the body leaves out is switched off. */
    private JsonObject updateNotificationPermissions(Request r) {
        JsonObject sent = r.body.getAsJsonObject().getAsJsonObject("notificationPermissions");
        for (String key : notificationPermissions.keySet()) {
            notificationPermissions.addProperty(key, sent.has(key) && sent.get(key).getAsBoolean());
        }
        return ok(wrapPermissions());
    }

    private JsonObject menuChannels(Request r) {
        int menuId = r.pathInt(1);
        JsonArray channels = channelsByMenu.get(menuId);
        if (channels == null) {
            return fail("Menu " + menuId + " has no channels");
        }
        JsonObject data = new JsonObject();
        data.addProperty("menuId", menuId);
        data.add("channels", channels);
        return ok(data);
    }

    /** New social posts are those with an id above the socialFeed's "lastPostId" the app last saw. */
    private JsonObject poll(Request r) {
        JsonObject seen = r.body != null && r.body.isJsonObject() && r.body.getAsJsonObject().has("socialFeed")
                ? r.body.getAsJsonObject().getAsJsonObject("socialFeed") : new JsonObject();
        int lastId = seen.has("lastPostId") ? seen.get("lastPostId").getAsInt() : Integer.MAX_VALUE;
        int count = 0;
        if (seen.has("channelFilter")) {
            // The social tab names the channels it shows (none: all of them); its posts are counted.
            for (JsonElement post : visiblePosts(seen.getAsJsonArray("channelFilter"))) {
                count += post.getAsJsonObject().get("id").getAsInt() > lastId ? 1 : 0;
            }
        }
        for (JsonElement item : seen.has("channelFilter") ? new JsonArray() : feed) {
            JsonObject entry = item.getAsJsonObject();
            if ("social".equals(entry.get("type").getAsString()) && entry.getAsJsonObject("data").get("id").getAsInt() > lastId) {
                count++;
            }
        }
        JsonObject socialFeed = new JsonObject();
        socialFeed.addProperty("hasNewPosts", count > 0);
        socialFeed.addProperty("count", count);
        JsonObject data = new JsonObject();
        data.add("socialFeed", socialFeed);
        return ok(data);
    }

    /** filter 1 gives today's and upcoming milestones, any other value all of them. */
    private JsonObject milestoneCount(Request r) {
        int filter = r.queryInt("filter", 0);
        JsonArray result = new JsonArray();
        for (JsonElement item : milestones) {
            if (filter != 1 || item.getAsJsonObject().get("upcoming").getAsBoolean()) {
                result.add(item);
            }
        }
        return ok(result);
    }

    /** The people of the milestone group with the type and filter value, paged. */
    private JsonObject milestoneList(Request r) {
        JsonArray result = new JsonArray();
        for (JsonElement item : milestonePeople) {
            JsonObject milestone = item.getAsJsonObject().getAsJsonObject("milestone");
            if (milestone.get("milestoneType").getAsInt() == r.queryInt("type", -1)
                    && milestone.get("value").getAsInt() == r.queryInt("filter", -1)) {
                result.add(item);
            }
        }
        return page(result, r.queryInt("offset", 0));
    }

    /** The people of every group of the milestone type whose name holds the query, page pageNo of pageSize. */
    private JsonObject searchMilestones(Request r) {
        JsonObject body = r.body.getAsJsonObject();
        String query = body.has("query") ? body.get("query").getAsString().toLowerCase() : "";
        JsonArray result = new JsonArray();
        for (JsonElement item : milestonePeople) {
            if (item.getAsJsonObject().get("milestoneType").getAsInt() == body.get("milestoneType").getAsInt()
                    && item.getAsJsonObject().get("title").getAsString().toLowerCase().contains(query)) {
                result.add(item);
            }
        }
        return page(result, body.get("pageNo").getAsInt(), body.get("pageSize").getAsInt());
    }

    /**
     * The feed items whose title or post text holds the search text, of the content type (8 social
     * posts, another value the content of that type, -1 every kind, surveys too), paged.
     */
    private JsonObject searchFeed(Request r) {
        JsonObject body = r.body.getAsJsonObject();
        String search = body.has("search") ? body.get("search").getAsString().toLowerCase() : "";
        int type = body.get("contentType").getAsInt();
        JsonArray result = new JsonArray();
        for (JsonElement element : feed) {
            String source = element.getAsJsonObject().get("type").getAsString();
            JsonObject data = element.getAsJsonObject().getAsJsonObject("data");
            String text = (data.has("title") ? data.get("title").getAsString() : "") + " "
                    + (data.has("postText") ? data.get("postText").getAsString() : "");
            boolean ofType = type == -1 || (source.equals("social") ? type == 8
                    : source.equals("content") && type == (data.has("type") ? data.get("type").getAsInt() : 0));
            if (ofType && text.toLowerCase().contains(search)) {
                result.add(element);
            }
        }
        return page(result, body.get("offset").getAsInt());
    }

    /** The recognition types of the asked type whose name holds the search text, paged. */
    private JsonObject recognitionTypes(Request r) {
        String search = r.query.getOrDefault("search", "").toLowerCase();
        JsonArray result = new JsonArray();
        for (JsonElement item : recognitionTypes) {
            JsonObject type = item.getAsJsonObject();
            if (type.get("type").getAsInt() == r.queryInt("type", type.get("type").getAsInt())
                    && type.get("name").getAsString().toLowerCase().contains(search)) {
                result.add(type);
            }
        }
        return page(result, r.queryInt("offset", 0));
    }

    /** Sets the post's liked flag (see likeAs). */
    private JsonObject like(Request r) {
        JsonObject post = findPost(r.pathInt(1));
        if (post == null) {
            return fail("No post " + r.pathInt(1));
        }
        return likeAs(post, r);
    }

    /**
     * Sets the item's liked flag to the body's "liked"; when the flag changes, the like count moves
     * by one and the request's user joins or leaves the item's likers.
     */
    private JsonObject likeAs(JsonObject item, Request r) {
        boolean liked = r.body.getAsJsonObject().get("liked").getAsBoolean();
        if (item.get("liked").getAsBoolean() != liked) {
            item.addProperty("liked", liked);
            item.addProperty("likeCount", item.get("likeCount").getAsInt() + (liked ? 1 : -1));
            if (!item.has("likedUsers")) {
                item.add("likedUsers", new JsonArray());
            }
            if (liked) {
                item.getAsJsonArray("likedUsers").add(person(r.user));
            } else {
                item.getAsJsonArray("likedUsers").remove(person(r.user));
            }
        }
        return ok(item);
    }

    /** The user with the id as a post or a like names them. */
    private JsonObject person(int id) {
        JsonObject user = users.get(id - 1).getAsJsonObject();
        JsonObject person = new JsonObject();
        person.addProperty("id", id);
        person.add("firstName", user.get("firstName"));
        person.add("lastName", user.get("lastName"));
        return person;
    }

    /** The users on one of the hub's user lists whose name holds the search text, paged. */
    private JsonObject usersOf(String list, Request r) {
        return page(findUsers(list, r.query.get("search"), null), r.queryInt("offset", 0));
    }

    /** The users who report to the group in the path, searched and paged like the other lists. */
    private JsonObject reportees(Request r) {
        JsonArray result = new JsonArray();
        for (JsonElement user : findUsers(null, r.query.get("search"), null)) {
            if (user.getAsJsonObject().get("reportsTo").getAsInt() == r.pathInt(1)) {
                result.add(user);
            }
        }
        return page(result, r.queryInt("offset", 0));
    }

    /**
     * GET user/{id}: the user with the attributes of their profile: e-mail, phone, location (the
     * office of their group, its id in the data) and the manager they report to.
     */
    private JsonObject profile(Request r) {
        for (JsonElement item : findUsers(null, null, null)) {
            JsonObject user = item.getAsJsonObject();
            if (user.get("id").getAsInt() == r.pathInt(1)) {
                JsonObject manager = findUsers(null, null, null).get(user.get("reportsTo").getAsInt() - 1).getAsJsonObject();
                String name = manager.get("firstName").getAsString() + " " + manager.get("lastName").getAsString();
                user.add("profileAttributes", json("[{'type':'email','value':'" + user.get("firstName").getAsString().toLowerCase()
                        + "@demo.hub.example'},{'type':'phone','value':'+1 555 01" + (10 + r.pathInt(1)) + "'},"
                        + "{'type':'location','value':'Office " + user.get("groupId").getAsInt() + "','data':{'id':"
                        + user.get("groupId").getAsInt() + "}},{'type':'reportToUser','value':'" + name + "'}]"));
                user.getAsJsonArray("profileAttributes").get(3).getAsJsonObject().add("reportToUser", manager);
                return ok(user);
            }
        }
        return fail("No user " + r.pathInt(1));
    }

    /** POST rooms {"userId":[...]}: the signed-in user's one-to-one room with each; users off the chat list are refused. */
    private JsonObject openRooms(Request r) {
        JsonArray rooms = new JsonArray();
        for (JsonElement id : r.body.getAsJsonObject().getAsJsonArray("userId")) {
            JsonObject found = null;
            for (JsonElement user : findUsers("chat", null, null)) {
                found = user.getAsJsonObject().get("id").equals(id) ? user.getAsJsonObject() : found;
            }
            if (found == null) {
                return fail("User " + id + " cannot be messaged");
            }
            rooms.add(chat.directRoom(found));
        }
        return ok(rooms);
    }

    /**
     * The users on list (every user for null) whose full name holds search (ignoring case) and,
     * when groupIds ("3,12") is given, whose group is one of them; each with its picture's URL on
     * this hub.
     */
    private JsonArray findUsers(String list, String search, String groupIds) {
        String text = search == null ? "" : search.trim().toLowerCase();
        List<String> groups = groupIds == null || groupIds.isEmpty() ? null : java.util.Arrays.asList(groupIds.split(","));
        JsonArray result = new JsonArray();
        for (JsonElement item : users) {
            JsonObject user = item.getAsJsonObject();
            String name = (user.get("firstName").getAsString() + " " + user.get("lastName").getAsString()).toLowerCase();
            if ((list == null || user.getAsJsonArray("lists").contains(new com.google.gson.JsonPrimitive(list)))
                    && name.contains(text)
                    && (groups == null || groups.contains(user.get("groupId").getAsString()))) {
                JsonObject copy = user.deepCopy();
                copy.addProperty("profileImageUrl", baseUrl() + "images/user" + user.get("id").getAsInt() + ".png");
                result.add(copy);
            }
        }
        return result;
    }

    /** The items whose name holds search (ignoring case); all of them for a null or empty search. */
    private static JsonArray named(JsonArray items, String search) {
        JsonArray result = new JsonArray();
        for (JsonElement item : items) {
            if (search == null || item.getAsJsonObject().get("name").getAsString().toLowerCase().contains(search.toLowerCase())) {
                result.add(item);
            }
        }
        return result;
    }

    private JsonObject leaderboardActivities(Request r) {
        JsonObject activities = leaderboardActivities.get(r.pathInt(1));
        return activities == null ? fail("No leaderboard " + r.pathInt(1)) : ok(activities);
    }

    /** A small PNG for any path under /images/ (user pictures), without sign-in, as a CDN serves them. */
    private void serveImage(HttpExchange exchange) throws IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int color = exchange.getRequestURI().getPath().hashCode() & 0xFFFFFF;
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 8; y++) {
                image.setRGB(x, y, color);
            }
        }
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        try (OutputStream out = exchange.getResponseBody()) {
            png.writeTo(out);
        }
    }

    private JsonObject findPost(int id) {
        for (JsonElement item : feed) {
            JsonObject data = item.getAsJsonObject().getAsJsonObject("data");
            if (data.get("id").getAsInt() == id) {
                return data;
            }
        }
        for (JsonElement post : posts) {
            if (post.getAsJsonObject().get("id").getAsInt() == id) {
                return post.getAsJsonObject();
            }
        }
        return content.find(id);
    }

    // ---- social posts, their comments and replies -------------------------------------------

    private static JsonObject found(JsonObject item, int id) {
        return item == null ? fail("No item " + id) : ok(item);
    }

    private static JsonArray comments(JsonObject post) {
        return post != null && post.has("comments") ? post.getAsJsonArray("comments") : new JsonArray();
    }

    private static JsonArray likers(JsonObject item) {
        return item != null && item.has("likedUsers") ? item.getAsJsonArray("likedUsers") : new JsonArray();
    }

    /** A comment or reply of a social post by its id. */
    private JsonObject findComment(int id) {
        for (JsonElement post : posts) {
            for (JsonElement comment : comments(post.getAsJsonObject())) {
                if (comment.getAsJsonObject().get("id").getAsInt() == id) {
                    return comment.getAsJsonObject();
                }
                JsonArray replies = comment.getAsJsonObject().getAsJsonArray("replies");
                for (JsonElement reply : replies == null ? new JsonArray() : replies) {
                    if (reply.getAsJsonObject().get("id").getAsInt() == id) {
                        return reply.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    /** The post that holds the comment (or the comment that holds the reply) with this id. */
    private JsonObject parentOf(int id) {
        for (JsonElement post : posts) {
            for (JsonElement comment : comments(post.getAsJsonObject())) {
                if (comment.getAsJsonObject().get("id").getAsInt() == id) {
                    return post.getAsJsonObject();
                }
                JsonArray replies = comment.getAsJsonObject().getAsJsonArray("replies");
                for (JsonElement reply : replies == null ? new JsonArray() : replies) {
                    if (reply.getAsJsonObject().get("id").getAsInt() == id) {
                        return comment.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Stand-in for the hub's translation service, which is not rebuilt here: a post's or comment's
     * "translation" is its own text tagged with the asked language ("[en] Count me in"), so it is
     * plainly this stand-in's output. An item that does not exist has none.
     */
    private static JsonObject translate(JsonObject item, String lang) {
        if (item == null) {
            return fail("No translation into " + lang);
        }
        JsonObject translation = new JsonObject();
        translation.addProperty("translatedText", "[" + lang + "] " + item.get(item.has("postText") ? "postText" : "comment").getAsString());
        return ok(translation);
    }

    private JsonObject bookmark(Request r) {
        JsonObject post = findPost(r.pathInt(1));
        if (post == null) {
            return fail("No post " + r.pathInt(1));
        }
        post.addProperty("isBookmark", r.body.getAsJsonObject().get("bookmarked").getAsBoolean());
        return ok(post);
    }

    /** Flags the post or comment with the id (ids are unique across both). */
    private JsonObject flag(Request r) {
        JsonObject item = findPost(r.pathInt(1));
        if (item == null) {
            item = findComment(r.pathInt(1));
        }
        if (item == null) {
            return fail("No item " + r.pathInt(1));
        }
        item.addProperty("flagged", r.body.getAsJsonObject().get("flagged").getAsBoolean());
        return ok(item);
    }

    /** A comment's or reply's like moves as a post's does. */
    private JsonObject likeComment(Request r) {
        JsonObject comment = findComment(r.pathInt(2));
        if (comment == null) {
            return fail("No comment " + r.pathInt(2));
        }
        return likeAs(comment, r);
    }

    private JsonObject deletePost(Request r) {
        JsonObject post = findPost(r.pathInt(1));
        if (post == null) {
            return fail("No post " + r.pathInt(1));
        }
        posts.remove(post);
        return ok(post);
    }

    /** Removes the comment; answers its id and the post's comment count after. */
    private JsonObject deleteComment(Request r) {
        JsonObject post = parentOf(r.pathInt(1));
        if (post == null || !post.has("comments")) {
            return fail("No comment " + r.pathInt(1));
        }
        post.getAsJsonArray("comments").remove(findComment(r.pathInt(1)));
        post.addProperty("commentCount", post.get("commentCount").getAsInt() - 1);
        JsonObject deleted = new JsonObject();
        deleted.addProperty("id", r.pathInt(1));
        deleted.addProperty("count", post.get("commentCount").getAsInt());
        return ok(deleted);
    }

    /** Removes the reply; answers its id and the comment as it now stands. */
    private JsonObject deleteReply(Request r) {
        JsonObject comment = parentOf(r.pathInt(2));
        if (comment == null || comment.get("id").getAsInt() != r.pathInt(1)) {
            return fail("No reply " + r.pathInt(2) + " under comment " + r.pathInt(1));
        }
        comment.getAsJsonArray("replies").remove(findComment(r.pathInt(2)));
        comment.addProperty("replyCount", comment.get("replyCount").getAsInt() - 1);
        JsonObject deleted = new JsonObject();
        deleted.addProperty("id", r.pathInt(2));
        deleted.addProperty("count", parentOf(r.pathInt(1)).get("commentCount").getAsInt());
        deleted.add("comment", comment);
        return ok(deleted);
    }

    // ---- the social feed: its pages, posts, channels ----------------------------------------

    private JsonObject findChannel(int id) {
        for (JsonElement channel : socialChannels) {
            if (channel.getAsJsonObject().get("id").getAsInt() == id) {
                return channel.getAsJsonObject();
            }
        }
        return null;
    }

    /** A private channel's posts are seen by its members only. */
    private boolean canSee(JsonObject post) {
        JsonObject channel = post.has("channel") ? findChannel(post.getAsJsonObject("channel").get("id").getAsInt()) : null;
        return channel == null || !channel.has("isPrivate") || !channel.get("isPrivate").getAsBoolean()
                || channel.get("member").getAsBoolean();
    }

    /** The posts the user can see in the channels named (none named: in any channel or none). */
    private JsonArray visiblePosts(JsonArray channelIds) {
        JsonArray result = new JsonArray();
        for (JsonElement item : posts) {
            JsonObject post = item.getAsJsonObject();
            boolean inFilter = channelIds.size() == 0 || post.has("channel")
                    && channelIds.contains(post.getAsJsonObject("channel").get("id"));
            if (inFilter && canSee(post)) {
                result.add(post);
            }
        }
        return result;
    }

    /**
     * GET social/posts: the posts of socialChannelIds ("12,15", none for all) the user can see, in
     * the sort asked for (1 most liked, 3 most commented, otherwise newest first), paged. A private
     * channel the user is not a member of is refused.
     */
    private JsonObject socialPosts(Request r) {
        JsonArray channelIds = new JsonArray();
        for (String id : r.query.getOrDefault("socialChannelIds", "").split(",")) {
            if (!id.isEmpty()) {
                channelIds.add(Integer.parseInt(id));
                JsonObject channel = findChannel(Integer.parseInt(id));
                if (channel != null && !canSee(json("{'channel':{'id':" + id + "}}").getAsJsonObject())) {
                    return fail("Join " + channel.get("name").getAsString() + " to see its posts");
                }
            }
        }
        List<JsonElement> sorted = new ArrayList<>();
        visiblePosts(channelIds).forEach(sorted::add);
        String key = "1".equals(r.query.get("sort")) ? "likeCount" : "3".equals(r.query.get("sort")) ? "commentCount" : "id";
        sorted.sort((a, b) -> {
            int byKey = Integer.compare(b.getAsJsonObject().get(key).getAsInt(), a.getAsJsonObject().get(key).getAsInt());
            return byKey != 0 ? byKey : Integer.compare(b.getAsJsonObject().get("id").getAsInt(), a.getAsJsonObject().get("id").getAsInt());
        });
        JsonArray result = new JsonArray();
        sorted.forEach(result::add);
        return page(result, r.queryInt("offset", 0));
    }

    /** POST social/posts: a post by the signed-in user, into the channel named (none: the general feed). */
    private JsonObject createPost(Request r) {
        JsonObject body = r.body.getAsJsonObject();
        if (!body.has("postText") || body.get("postText").getAsString().trim().isEmpty()) {
            return fail("A post needs text");
        }
        JsonObject post = socialPost(nextPostId++, body.get("postText").getAsString(),
                body.has("socialChannelId") ? findChannel(body.get("socialChannelId").getAsInt()) : null, 0, 0);
        post.add("createdBy", person(r.user));
        posts.add(post);
        // No language detection here: a written post's language is "und" (undetermined), so every
        // reader is offered the translation stand-in (translate).
        post.addProperty("langCode", "und");
        return ok(post);
    }

    /** PUT social/posts/{id}: the post's new text. */
    private JsonObject editPost(Request r) {
        JsonObject post = findPost(r.pathInt(1));
        if (post == null) {
            return fail("No post " + r.pathInt(1));
        }
        post.add("postText", r.body.getAsJsonObject().get("postText"));
        post.add("rawText", r.body.getAsJsonObject().get("postText"));
        return ok(post);
    }

    /** Join (member and approved) or leave a private channel. */
    private JsonObject membership(int id, boolean join) {
        JsonObject channel = findChannel(id);
        if (channel == null || !channel.has("isPrivate")) {
            return fail("Channel " + id + " is not private");
        }
        channel.addProperty("member", join);
        channel.addProperty("approved", join);
        return ok(channel);
    }

    /** POST social/channels/{id}/join-request: subscribes to a channel that takes subscriptions. */
    private JsonObject subscribe(Request r) {
        JsonObject channel = findChannel(r.pathInt(1));
        if (channel == null || !channel.get("canSubscribe").getAsBoolean()) {
            return fail("Channel " + r.pathInt(1) + " takes no subscriptions");
        }
        channel.addProperty("subscribed", true);
        channel.addProperty("canSubscribe", false);
        return ok(channel);
    }

    /** The public link of a social post; other items' come from the content hub. */
    private JsonObject share(Request r) {
        for (JsonElement post : posts) {
            if (post.getAsJsonObject().get("id").getAsInt() == r.pathInt(1)) {
                JsonObject link = new JsonObject();
                link.addProperty("url", "https://demo.hub.example/p/" + r.pathInt(1));
                return ok(link);
            }
        }
        return content.share(r);
    }

    private JsonObject socialPost(int id, String text, JsonObject channel, int likes, int comments) {
        JsonObject post = json("{'liked':false,'isBookmark':false,'flagged':false,"
                + "'createdBy':{'id':1,'firstName':'Ada','lastName':'Lovelace'},"
                + "'permissions':{'canLike':true,'canComment':true,'canViewComment':true}}").getAsJsonObject();
        post.addProperty("id", id);
        post.addProperty("postText", text);
        post.addProperty("rawText", text);
        post.addProperty("likeCount", likes);
        post.addProperty("commentCount", comments);
        post.addProperty("postedOn", "2024-05-" + (id % 28 + 1 < 10 ? "0" : "") + (id % 28 + 1) + "T09:00:00Z");
        if (channel != null) {
            JsonObject summary = new JsonObject();
            summary.add("id", channel.get("id"));
            summary.add("name", channel.get("name"));
            post.add("channel", summary);
        }
        return post;
    }

    /** The entry of items under key, or a failure naming the key. */
    private static JsonObject keyed(JsonObject items, String key) {
        return items.has(key) ? ok(items.get(key)) : fail("Nothing under " + key);
    }

    /** Stores each listed notification's viewed flag on its campaign; answers with what it stored. */
    private JsonObject trackNotifications(Request r) {
        JsonArray stored = new JsonArray();
        for (JsonElement item : r.body.getAsJsonArray()) {
            String id = item.getAsJsonObject().get("id").getAsString();
            if (campaigns.has(id)) {
                campaigns.getAsJsonObject(id).add("viewed", item.getAsJsonObject().get("viewed"));
                stored.add(item);
            }
        }
        return ok(stored);
    }

    // ---- envelopes ------------------------------------------------------------------------

    static JsonObject ok(JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("success", true);
        body.addProperty("message", "");
        body.add("data", data);
        return body;
    }

    /** The page at offset (a page index) of items, with its pagination. */
    static JsonObject page(JsonArray items, int offset) {
        return page(items, offset, PAGE_SIZE);
    }

    /** The page at offset of items, size items a page. */
    static JsonObject page(JsonArray items, int offset, int size) {
        JsonArray slice = new JsonArray();
        for (int i = offset * size; i < Math.min(items.size(), (offset + 1) * size); i++) {
            slice.add(items.get(i));
        }
        JsonObject pagination = new JsonObject();
        pagination.addProperty("offset", offset);
        pagination.addProperty("hasNext", (offset + 1) * size < items.size());
        JsonObject body = ok(slice);
        body.add("pagination", pagination);
        return body;
    }

    static JsonObject fail(String message) {
        JsonObject body = new JsonObject();
        body.addProperty("success", false);
        body.addProperty("message", message);
        body.add("data", JsonNull.INSTANCE);
        return body;
    }

    // ---- HTTP -----------------------------------------------------------------------------

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonObject answer;
        try {
            boolean open = exchange.getRequestURI().getPath().startsWith("/pub/");
            Integer user = open ? Integer.valueOf(0) : chat.userOf(exchange.getRequestHeaders().getFirst("Authorization"));
            if (open ? !TENANT.equals(exchange.getRequestHeaders().getFirst("tenant")) : user == null) {
                status = 401;
                answer = fail("Unauthorized");
            } else {
                answer = dispatch(exchange, user);
                if (answer == null) {
                    status = 404;
                    answer = fail("No endpoint " + exchange.getRequestURI().getPath());
                }
            }
        } catch (RuntimeException e) {
            status = 400;
            answer = fail(String.valueOf(e));
        }
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized JsonObject dispatch(HttpExchange exchange, int user) throws IOException {
        String path = exchange.getRequestURI().getPath();
        for (Route route : routes) {
            Matcher matcher = route.path.matcher(path);
            if (route.method.equals(exchange.getRequestMethod()) && matcher.matches()) {
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                JsonElement body = type != null && type.startsWith("multipart/") ? ChatBackend.parts(type, exchange.getRequestBody().readAllBytes())
                        : new JsonParser().parse(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
                return route.handler.handle(new Request(matcher, query(exchange.getRequestURI().getRawQuery()), body, user));
            }
        }
        return null;
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
            }
        }
        return query;
    }

    // ---- seed data ------------------------------------------------------------------------

    private void seed() {
        hub = json("{'id':1,'name':'Demo hub','domain':'demo.hub.example','logoUrl':'https://intranet.example/logo.png',"
                + "'features':{'content':true,'contentComments':true,'contentLikes':false,'social':true,"
                + "'socialComments':true,'socialLikes':true,'messaging':false}}").getAsJsonObject();
        notificationPermissions = json("{'generalNotification':true,'contentComments':true,'contentCommentsAfterYou':false,"
                + "'contentLikes':true,'contentLikesAfterYou':false,'socialComments':false,'socialCommentsAfterYou':false,"
                + "'socialLikes':true,'socialLikesAfterYou':true,'instantMessaging':true,'emailNotification':false,"
                + "'emailAutomatedNotification':true,'receivePushContentCommentReply':true,'receivePushContentCommentLike':false,"
                + "'receivePushSocialCommentReply':false,'receivePushSocialCommentLike':true}").getAsJsonObject();
        publicHub = json("{'description':'<p>We are the <a href=\\'https://intranet.example/team\\'>demo team</a>.</p>',"
                + "'website':'https://intranet.example','supportEmail':'support@intranet.example'}").getAsJsonObject();
        publicPosts = new JsonArray();
        for (int i = 1; i <= 7; i++) {
            publicPosts.add(json("{'id':" + (500 + i) + ",'type':0,'title':'News " + i + "','description':'Story " + i + "',"
                    + "'publishedOn':'2024-05-0" + i + "T09:00:00Z'}"));
        }
        menus = json("["
                + "{'id':1,'title':'Home','label':'Home','menuType':1},"
                + "{'id':2,'title':'Channels','label':'Channels','menuType':15,'subType':4},"
                + "{'id':3,'title':'Leaderboards','label':'Leaderboards','menuType':6},"
                + "{'id':4,'title':'News','label':'News','menuType':9,'canSubmit':true,"
                + " 'settings':{'categories':[1,2],'contentSort':1}},"
                + "{'id':5,'title':'Handbook','label':'Handbook','menuType':7,"
                + " 'feedLink':{'url':'https://intranet.example/handbook','title':'Handbook','target':0}}]").getAsJsonArray();
        badges = json("[{'menuId':4,'count':3},{'menuId':1,'count':1}]").getAsJsonArray();
        channelsByMenu.put(2, json("["
                + "{'id':11,'name':'General','channelType':1,'icon':{'type':0,'url':'https://intranet.example/general.png'},"
                + " 'member':true,'approved':true,'defaultChannel':true,'subscribed':true},"
                + "{'id':12,'name':'Engineering','channelType':2,'isPrivate':true,'member':false,'approved':false,"
                + " 'canSubscribe':true}]").getAsJsonArray());
        leaderboards = json("["
                + "{'id':1,'name':'Sales stars','iconUrl':'https://intranet.example/sales.png','description':'Deals closed this quarter'},"
                + "{'id':2,'name':'Helpers','iconUrl':'https://intranet.example/help.png','description':'Answers given'}]").getAsJsonArray();
        permissions = json("{'search':{},'canPost':true,'canPostToDefaultChannel':true,"
                + "'tabs':[{'id':1,'tabConfig':{'sortOptions':{'latest':true,'top':true,'popular':true}}}]}").getAsJsonObject();
        feed = new JsonArray();
        String[] authors = {"Ada Lovelace", "Alan Turing", "Grace Hopper"};
        for (int i = 0; i < 12; i++) {
            String[] name = authors[i % authors.length].split(" ");
            if (i % 3 == 2) {
                feed.add(json("{'type':'survey','data':{'id':" + (300 + i) + ",'title':'Survey " + (i + 1) + "'}}"));
            } else if (i % 3 == 1) {
                feed.add(json("{'type':'content','data':{'id':" + (200 + i) + ",'title':'Article " + (i + 1) + "',"
                        + "'liked':false,'likeCount':" + i + "}}"));
            } else {
                feed.add(json("{'type':'social','data':{'id':" + (100 + i) + ",'postText':'Post " + (i + 1) + "',"
                        + "'liked':false,'likeCount':" + i + ",'createdBy':{'id':" + (i + 1) + ",'firstName':'" + name[0]
                        + "','lastName':'" + name[1] + "'}}}"));
            }
        }
        posts = json("[{'id':150,'postText':'Morning @[2]! Plans in #team, see [docs](https://docs.example/plan)',"
                + " 'rawText':'Morning @[2]! Plans in #team, see [docs](https://docs.example/plan)','postedOn':'2024-05-01T09:00:00Z',"
                + " 'langCode':'fr',"
                + " 'liked':false,'likeCount':2,'isBookmark':false,'flagged':false,'commentCount':3,"
                + " 'likedUsers':[{'id':2,'firstName':'Alan','lastName':'Turing'},{'id':3,'firstName':'Grace','lastName':'Hopper'}],"
                + " 'createdBy':{'id':1,'firstName':'Ada','lastName':'Lovelace','uniqueId':'ada'},"
                + " 'taggedUsers':[{'id':2,'firstName':'Alan','lastName':'Turing','uniqueId':'alan','tagType':0},"
                + "  {'id':3,'firstName':'Grace','lastName':'Hopper','uniqueId':'grace','tagType':1}],"
                + " 'channel':{'id':11,'name':'General','icon':{'type':0,'url':''},'settings':{'nameVisibility':0}},"
                + " 'permissions':{'canLike':true,'canComment':true,'canViewComment':true},"
                + " 'urlPreview':'{\\'title\\':\\'Plan\\',\\'url\\':\\'https://docs.example/plan\\',\\'domain\\':\\'docs.example\\'}',"
                + " 'giphy':{'id':'g1','url':'https://media.giphy.example/g1.gif'},"
                + " 'media':[{'type':1,'url':'https://cdn.example/a.jpg'},{'type':1,'url':'https://cdn.example/b.jpg'},"
                + "  {'type':1,'url':'https://cdn.example/c.jpg'},{'type':1,'url':'https://cdn.example/d.jpg'}],"
                + " 'comments':[{'id':500,'comment':'Count me in','commentedBy':{'id':2,'firstName':'Alan','lastName':'Turing'},"
                + "  'liked':false,'likeCount':0,'langCode':'de','replyCount':1,"
                + "  'replies':[{'id':501,'comment':'Me too','commentedBy':{'id':3,'firstName':'Grace','lastName':'Hopper'},"
                + "   'liked':false,'likeCount':1,'likedUsers':[{'id':1,'firstName':'Ada','lastName':'Lovelace'}]}]},"
                + "  {'id':502,'comment':'Great','commentedBy':{'id':3,'firstName':'Grace','lastName':'Hopper'},'liked':false,'likeCount':0},"
                + "  {'id':503,'comment':'Noted','commentedBy':{'id':1,'firstName':'Ada','lastName':'Lovelace'},'liked':false,'likeCount':0}]},"
                + "{'id':151,'postText':'Clip','liked':false,'likeCount':0,'commentCount':0,'createdBy':{'id':3,'firstName':'Grace','lastName':'Hopper'},"
                + " 'permissions':{'canLike':true,'canComment':true,'canViewComment':true},"
                + " 'media':[{'type':2,'url':'https://cdn.example/v.jpg','isVideo':true,'videoUrl':'https://cdn.example/v.mp4'}]}]")
                .getAsJsonArray();
        socialChannels = json("["
                + "{'id':107,'name':'Announcements','description':'News from the company','isPrivate':false,"
                + " 'member':true,'approved':true,'subscribed':true,'canSubscribe':false,'icon':{'type':0,'url':''}},"
                + "{'id':110,'name':'Engineering','description':'Builds and releases','isPrivate':true,"
                + " 'member':false,'approved':false,'subscribed':true,'canSubscribe':false},"
                + "{'id':115,'name':'Book club','description':'One book a month','isPrivate':false,"
                + " 'member':true,'approved':true,'subscribed':false,'canSubscribe':true}]").getAsJsonArray();
        String[][] social = {{"152", "Town hall on Friday", "107", "5", "1"}, {"153", "Lunch and learn today", "", "1", "0"},
                {"154", "Build pipeline is green again", "110", "3", "0"}, {"155", "New office opens in May", "107", "8", "0"},
                {"156", "Welcome our new hires", "", "2", "0"}, {"157", "This month's book: Dune", "115", "0", "0"},
                {"158", "Coffee machine fixed", "", "4", "0"}};
        for (String[] p : social) {
            posts.add(socialPost(Integer.parseInt(p[0]), p[1], p[2].isEmpty() ? null : findChannel(Integer.parseInt(p[2])),
                    Integer.parseInt(p[3]), Integer.parseInt(p[4])));
        }
        featured = json("[{'type':7,'contentId':201,'title':'Article 2'},{'type':1,'contentId':204,'title':'Article 5'}]").getAsJsonArray();
        milestones = json("["
                + "{'milestoneType':1,'value':1,'count':2,'upcoming':true},"
                + "{'milestoneType':2,'value':1,'count':1,'upcoming':true},"
                + "{'milestoneType':3,'value':0,'count':7,'upcoming':false}]").getAsJsonArray();
        users = new JsonArray();
        String[][] people = {{"Ada", "Lovelace"}, {"Alan", "Turing"}, {"Grace", "Hopper"}, {"Edsger", "Dijkstra"},
                {"Barbara", "Liskov"}, {"Donald", "Knuth"}, {"Margaret", "Hamilton"}, {"Ken", "Thompson"},
                {"Frances", "Allen"}, {"Dennis", "Ritchie"}, {"Radia", "Perlman"}, {"Niklaus", "Wirth"},
                {"Jean", "Sammet"}, {"Ivan", "Sutherland"}, {"Brian", "Kernighan"}};
        for (int i = 0; i < people.length; i++) {
            int id = i + 1;
            // Everyone can be recognised but the last; posters, form takers and chat users are subsets.
            String lists = "'recognition'" + (id % 2 == 1 ? ",'social'" : "") + (id <= 6 ? ",'forms'" : "")
                    + (id <= 10 ? ",'chat'" : "");
            if (id == people.length) {
                lists = "'chat'";
            }
            users.add(json("{'id':" + id + ",'userId':" + id + ",'firstName':'" + people[i][0] + "','lastName':'"
                    + people[i][1] + "','groupId':" + (id % 3 + 1) + ",'reportsTo':" + (id <= 3 ? 7 : 8)
                    + ",'lists':[" + lists + "]}"));
        }
        // Each milestone group lists count people, taken from the users in turn.
        String[] occasions = {"", "Birthday", "Work anniversary", "New hire"};
        for (JsonElement element : milestones) {
            JsonObject group = element.getAsJsonObject();
            for (int i = 0; i < group.get("count").getAsInt(); i++) {
                JsonObject user = users.get(milestonePeople.size() % users.size()).getAsJsonObject();
                int type = group.get("milestoneType").getAsInt();
                JsonObject person = json("{'id':" + (660 + milestonePeople.size()) + ",'milestoneType':" + type
                        + ",'description':'" + occasions[type] + "','milestone':{'milestoneType':" + type
                        + ",'value':" + group.get("value").getAsInt() + "}}").getAsJsonObject();
                person.addProperty("title", user.get("firstName").getAsString() + " " + user.get("lastName").getAsString());
                milestonePeople.add(person);
            }
        }
        leaderboardActivities.put(1, json("{'displayType':0,'activitiesWithPoints':["
                + "{'name':'Close a deal','points':50},{'name':'Refer a customer','points':20},"
                + "{'name':'Post a success story','points':5}]}").getAsJsonObject());
        leaderboardActivities.put(2, json("{'displayType':1,'activitiesWithPoints':["
                + "{'name':'Answer a question','points':10},{'name':'Write a guide','points':30}]}").getAsJsonObject());
        segments = new JsonArray();
        String[] segmentNames = {"New joiners", "Managers", "Remote workers", "Sales", "Engineering", "Night shift"};
        for (int i = 0; i < segmentNames.length; i++) {
            segments.add(json("{'id':" + (i + 1) + ",'name':'" + segmentNames[i] + "'}"));
        }
        displayGroups = json("[{'id':1,'name':'Lobby screens'},{'id':2,'name':'Cafeteria screens'}]").getAsJsonArray();
        displays = json("[{'id':11,'name':'Lobby left','groupId':1},{'id':12,'name':'Lobby right','groupId':1},"
                + "{'id':21,'name':'Cafeteria wall','groupId':2}]").getAsJsonArray();
        recognitionTypes = new JsonArray();
        String[] typeNames = {"Star", "Thanks", "Teamwork", "Innovation", "Customer hero", "Mentor"};
        for (int i = 0; i < typeNames.length; i++) {
            recognitionTypes.add(json("{'id':" + (i + 1) + ",'name':'" + typeNames[i] + "','type':13,"
                    + "'imageUrl':'https://intranet.example/recognition" + (i + 1) + ".png'}"));
        }
    }

    private static JsonElement json(String relaxed) {
        return new JsonParser().parse(relaxed.replace('\'', '"'));
    }
}
