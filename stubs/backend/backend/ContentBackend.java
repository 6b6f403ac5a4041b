// Stands in for the hub's content module: posts, general content, events, products and recognitions behind the app's content paths (served through HubBackend).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * The hub's content items, seeded at start. Item types: 1 general, 2 event, 3 product, 4 post,
 * 7 recognition. Lists are sorted by "sort" (0 most comments, 1 newest, 2 most likes; newest when
 * absent) and paged as HubBackend pages. The hub's day is TODAY, which event filters count from;
 * the signed-in user is USER_ID.
 */
final class ContentBackend {
    static final String TODAY = "2024-05-15";
    static final int USER_ID = 1;

    private final JsonArray items = new JsonArray();
    private final JsonArray users;
    private final JsonArray recognitionTypes;
    /** What the app reported to POST user/activity, in order. */
    final JsonArray activities = new JsonArray();
    private int nextId = 700;

    ContentBackend(JsonArray users, JsonArray recognitionTypes) {
        this.users = users;
        this.recognitionTypes = recognitionTypes;
        seed();
    }

    /** The item with the id, or null. */
    JsonObject find(int id) {
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get("id").getAsInt() == id) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * GET content, product, recognition (their "type" query, or the path's fixed type); "search" keeps those whose title or
     * description holds it; recognitions go by "filter" and "recognitionTypeIds" as the signed-in user's do.
     */
    JsonObject list(HubBackend.Request r, int type) {
        List<String> categories = r.query.containsKey("categoryIds") ? Arrays.asList(r.query.get("categoryIds").split(",")) : null;
        String search = r.query.getOrDefault("search", "").toLowerCase();
        JsonArray result = new JsonArray();
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            if (item.get("type").getAsInt() == type
                    && (categories == null || categories.contains(item.get("categoryId").getAsString()))
                    && (item.get("title").getAsString() + " " + item.get("description").getAsString()).toLowerCase().contains(search)
                    && (type != 7 || isWanted(item, r, USER_ID))) {
                result.add(item);
            }
        }
        return HubBackend.page(sorted(result, r.queryInt("sort", 1)), r.queryInt("offset", 0));
    }

    /** GET events: "filter" 1 from today on, 2 today, 3 before today, else all; "userId" only those the user goes to. */
    JsonObject events(HubBackend.Request r) {
        int filter = r.queryInt("filter", 0);
        int goer = r.queryInt("userId", 0);
        JsonArray result = new JsonArray();
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            if (item.get("type").getAsInt() != 2) {
                continue;
            }
            int day = item.get("startedOn").getAsString().substring(0, 10).compareTo(TODAY);
            boolean inFilter = filter == 1 ? day >= 0 : filter == 2 ? day == 0 : filter != 3 || day < 0;
            if (inFilter && (goer <= 0 || statusOf(item, goer) == 1)) {
                result.add(item);
            }
        }
        return HubBackend.page(sorted(result, r.queryInt("sort", 1)), r.queryInt("offset", 0));
    }

    /** GET recognition/user/{id}: those the user gave or received, by "filter" and "recognitionTypeIds". */
    JsonObject userRecognitions(HubBackend.Request r) {
        int user = r.pathInt(1);
        JsonArray result = new JsonArray();
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            if (item.get("type").getAsInt() == 7 && sideOf(item, user) > 0 && isWanted(item, r, user)) {
                result.add(item);
            }
        }
        return HubBackend.page(sorted(result, r.queryInt("sort", 1)), r.queryInt("offset", 0));
    }

    /** 1 when the user gave the recognition, 2 when they received it, else 0. */
    private static int sideOf(JsonObject item, int user) {
        if (item.getAsJsonObject("createdBy").get("id").getAsInt() == user) {
            return 1;
        }
        for (JsonElement recognized : item.getAsJsonArray("recognizedUsers")) {
            if (recognized.getAsJsonObject().get("id").getAsInt() == user) {
                return 2;
            }
        }
        return 0;
    }

    /** A recognition of the "recognitionTypeIds" (all when none are named) that, "filter" 1 or 2, the user gave or received. */
    private static boolean isWanted(JsonObject item, HubBackend.Request r, int user) {
        String types = r.query.get("recognitionTypeIds");
        int filter = r.queryInt("filter", 0);
        return (types == null || Arrays.asList(types.split(",")).contains(item.getAsJsonObject("recognitionType").get("id").getAsString()))
                && (filter != 1 && filter != 2 || sideOf(item, user) == filter);
    }

    /** The featured items of the type, as the carousel takes them. */
    JsonObject featured(int type) {
        JsonArray result = new JsonArray();
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            if (item.get("type").getAsInt() == type && item.get("featured").getAsBoolean()) {
                JsonObject entry = new JsonObject();
                entry.addProperty("type", type);
                entry.addProperty("contentId", item.get("id").getAsInt());
                entry.addProperty("title", item.get("title").getAsString());
                result.add(entry);
            }
        }
        return HubBackend.ok(result);
    }

    /** POST content/action/{id}/share: the item's public link. */
    JsonObject share(HubBackend.Request r) {
        JsonObject item = find(r.pathInt(1));
        if (item == null) {
            return HubBackend.fail("No item " + r.pathInt(1));
        }
        JsonObject link = new JsonObject();
        link.addProperty("url", "https://demo.hub.example/s/" + item.get("id").getAsInt());
        return HubBackend.ok(link);
    }

    /** POST content/event/{id}/rsvp: the signed-in user's answer; going users and their count follow it. */
    JsonObject rsvp(HubBackend.Request r) {
        JsonObject event = find(r.pathInt(1));
        if (event == null || event.get("type").getAsInt() != 2) {
            return HubBackend.fail("No event " + r.pathInt(1));
        }
        int status = r.body.getAsJsonObject().get("status").getAsInt();
        JsonArray attendees = event.getAsJsonArray("attendees");
        for (int i = attendees.size() - 1; i >= 0; i--) {
            if (attendees.get(i).getAsJsonObject().getAsJsonObject("user").get("id").getAsInt() == USER_ID) {
                attendees.remove(i);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("user", user(USER_ID));
        answer.addProperty("status", status);
        attendees.add(answer);
        answered(event);
        return HubBackend.ok(answer);
    }

    /** GET content/event/{id}/rsvp: those who gave the "status" answer, paged. */
    JsonObject attendees(HubBackend.Request r) {
        JsonObject event = find(r.pathInt(1));
        if (event == null || event.get("type").getAsInt() != 2) {
            return HubBackend.fail("No event " + r.pathInt(1));
        }
        JsonArray result = new JsonArray();
        for (JsonElement attendee : event.getAsJsonArray("attendees")) {
            if (attendee.getAsJsonObject().get("status").getAsInt() == r.queryInt("status", 1)) {
                result.add(attendee);
            }
        }
        return HubBackend.page(result, r.queryInt("offset", 0));
    }

    /** POST content: a story by the signed-in user, newest of all. */
    JsonObject post(HubBackend.Request r) {
        JsonObject body = r.body.getAsJsonObject();
        if (!body.has("title") || body.get("title").getAsString().trim().isEmpty()) {
            return HubBackend.fail("A title is needed");
        }
        JsonObject item = newItem(body.get("type").getAsInt(), body.get("title").getAsString(),
                body.has("description") ? body.get("description").getAsString() : "");
        JsonArray categories = body.has("categoryIds") ? body.getAsJsonArray("categoryIds") : new JsonArray();
        item.addProperty("categoryId", categories.size() > 0 ? categories.get(0).getAsInt() : 1);
        applyAdminSettings(item, body);
        items.add(item);
        return HubBackend.ok(item);
    }

    /** POST recognition: the signed-in user recognises the users with the recognition type. */
    JsonObject recognize(HubBackend.Request r) {
        JsonObject body = r.body.getAsJsonObject();
        JsonObject type = null;
        for (JsonElement candidate : recognitionTypes) {
            if (body.has("recognitionTypeId") && candidate.getAsJsonObject().get("id").getAsInt() == body.get("recognitionTypeId").getAsInt()) {
                type = candidate.getAsJsonObject();
            }
        }
        if (type == null || !body.has("userIds") || body.getAsJsonArray("userIds").size() == 0) {
            return HubBackend.fail("A recognition type and someone to recognise are needed");
        }
        JsonObject item = newItem(7, type.get("name").getAsString(), body.get("description").getAsString());
        item.add("recognitionType", type);
        JsonArray recognized = new JsonArray();
        for (JsonElement id : body.getAsJsonArray("userIds")) {
            recognized.add(user(id.getAsInt()));
        }
        item.add("recognizedUsers", recognized);
        applyAdminSettings(item, body);
        items.add(item);
        return HubBackend.ok(item);
    }

    /** POST user/activity: kept in activities. */
    JsonObject track(HubBackend.Request r) {
        activities.addAll(r.body.getAsJsonArray());
        return HubBackend.ok(r.body);
    }

    /**
     * An admin's settings for a new item ("adminSettings" of the post) mark it admin-submitted and
     * set its featuring, expiry, sharing, downloads and comments; the targeting is kept with it.
     */
    private static void applyAdminSettings(JsonObject item, JsonObject body) {
        if (!body.has("adminSettings")) {
            return;
        }
        JsonObject settings = body.getAsJsonObject("adminSettings");
        item.addProperty("isAdminSubmitted", true);
        for (String key : new String[] {"featured", "expiryOn", "canShareExternally", "shareText", "canDownloadAttachment"}) {
            if (settings.has(key)) {
                item.add(key, settings.get(key));
            }
        }
        item.getAsJsonObject("permissions").addProperty("canComment", !(settings.has("disableComment") && settings.get("disableComment").getAsBoolean()));
        item.add("adminSettings", settings);
    }

    private JsonObject newItem(int type, String title, String description) {
        JsonObject item = json("{'type':" + type + ",'liked':false,'likeCount':0,'commentCount':0,'isBookmark':false,"
                + "'featured':false,'canShareExternally':true,'categoryId':1,"
                + "'permissions':{'canComment':true,'canInteract':true,'canViewComment':true,'accessLevel':'full'}}").getAsJsonObject();
        item.addProperty("id", nextId++);
        item.addProperty("title", title);
        item.addProperty("description", description);
        item.addProperty("publishedOn", TODAY + "T12:00:00Z");
        item.add("createdBy", user(USER_ID));
        return item;
    }

    private JsonObject user(int id) {
        for (JsonElement user : users) {
            if (user.getAsJsonObject().get("id").getAsInt() == id) {
                JsonObject copy = user.getAsJsonObject().deepCopy();
                copy.remove("lists");
                return copy;
            }
        }
        return json("{'id':" + id + ",'userId':" + id + "}").getAsJsonObject();
    }

    private static int statusOf(JsonObject event, int user) {
        for (JsonElement attendee : event.getAsJsonArray("attendees")) {
            if (attendee.getAsJsonObject().getAsJsonObject("user").get("id").getAsInt() == user) {
                return attendee.getAsJsonObject().get("status").getAsInt();
            }
        }
        return -1;
    }

    /** The event's going users, their count and the signed-in user's own answer, from its attendees. */
    private static void answered(JsonObject event) {
        JsonArray going = new JsonArray();
        for (JsonElement attendee : event.getAsJsonArray("attendees")) {
            if (attendee.getAsJsonObject().get("status").getAsInt() == 1) {
                going.add(attendee.getAsJsonObject().get("user"));
            }
        }
        event.add("rsvpUsers", going);
        event.addProperty("rsvpCount", going.size());
        event.addProperty("rsvpStatus", statusOf(event, USER_ID));
    }

    private static JsonArray sorted(JsonArray list, int sort) {
        List<JsonObject> copy = new ArrayList<>();
        for (JsonElement item : list) {
            copy.add(item.getAsJsonObject());
        }
        String key = sort == 0 ? "commentCount" : sort == 2 ? "likeCount" : null;
        Comparator<JsonObject> order = key == null
                ? Comparator.comparing((JsonObject item) -> item.get("publishedOn").getAsString()).reversed()
                : Comparator.comparing((JsonObject item) -> item.get(key).getAsInt()).reversed();
        copy.sort(order.thenComparing(item -> item.get("id").getAsInt()));
        JsonArray result = new JsonArray();
        copy.forEach(result::add);
        return result;
    }

    private void seed() {
        String[][] posts = {
                {"Quarterly results", "Up 4% on last quarter", "3", "5", "2024-05-14T09:00:00Z", "1"},
                {"New office opens", "Lisbon, from June", "1", "9", "2024-05-13T09:00:00Z", "2"},
                {"Summer hours", "Fridays end at 3pm", "6", "1", "2024-05-12T09:00:00Z", "1"},
                {"Security training", "Due by the end of May", "0", "2", "2024-05-11T09:00:00Z", "2"},
                {"Canteen menu", "Now with a vegan line", "2", "0", "2024-05-10T09:00:00Z", "1"},
                {"Parking changes", "Level 2 closes for works", "4", "4", "2024-05-09T09:00:00Z", "2"},
                {"Welcome, new hires", "Twelve joined this month", "5", "3", "2024-05-08T09:00:00Z", "3"}};
        for (int i = 0; i < posts.length; i++) {
            JsonObject item = json("{'id':" + (600 + i) + ",'type':4,'title':'" + posts[i][0] + "','description':'" + posts[i][1] + "',"
                    + "'commentCount':" + posts[i][2] + ",'likeCount':" + posts[i][3] + ",'publishedOn':'" + posts[i][4] + "',"
                    + "'categoryId':" + posts[i][5] + ",'liked':false,'isBookmark':false,'featured':" + (i < 2) + ","
                    + "'canShareExternally':" + (i != 2) + ",'permissions':{'canComment':true,'canInteract':true,"
                    + "'canViewComment':true,'accessLevel':'full'}}").getAsJsonObject();
            item.add("createdBy", user(i % 3 + 1));
            items.add(item);
        }
        JsonObject quarterly = find(600);
        quarterly.add("comments", json("[{'id':800,'comment':'Great news','commentedBy':{'id':2,'firstName':'Alan','lastName':'Turing'},"
                + "'replyCount':1,'replies':[{'id':801,'comment':'Agreed','commentedBy':{'id':3,'firstName':'Grace','lastName':'Hopper'}}]}]"));
        quarterly.add("likedUsers", json("[{'id':2,'firstName':'Alan','lastName':'Turing'}]"));
        // The new hires' post belongs to the new-hire milestone group (type 3, filter value 0).
        find(606).add("milestone", json("{'milestoneType':3,'value':0}"));
        String[][] events = {
                {"Town hall", "All hands, main hall", "2024-05-15T15:00:00Z", "2024-05-15T16:00:00Z", "Main hall"},
                {"Hackathon", "Two days of building", "2024-05-20T09:00:00Z", "2024-05-21T17:00:00Z", "Lab 3"},
                {"Spring party", "Food and music", "2024-04-30T18:00:00Z", "2024-04-30T22:00:00Z", "Roof terrace"}};
        for (int i = 0; i < events.length; i++) {
            JsonObject item = json("{'id':" + (620 + i) + ",'type':2,'title':'" + events[i][0] + "','description':'" + events[i][1] + "',"
                    + "'startedOn':'" + events[i][2] + "','endedOn':'" + events[i][3] + "','where':'" + events[i][4] + "',"
                    + "'publishedOn':'2024-05-0" + (5 - i) + "T09:00:00Z','commentCount':0,'likeCount':" + i + ",'categoryId':1,"
                    + "'liked':false,'isBookmark':false,'featured':" + (i == 1) + ",'canShareExternally':true,'canRsvp':true,'showRsvp':true,"
                    + "'permissions':{'canComment':true,'canInteract':true,'accessLevel':'full'},'attendees':[]}").getAsJsonObject();
            item.add("createdBy", user(4));
            for (int u = 2; u <= 3 + i; u++) {
                JsonObject attendee = new JsonObject();
                attendee.add("user", user(u));
                attendee.addProperty("status", u == 3 ? 2 : 1);
                item.getAsJsonArray("attendees").add(attendee);
            }
            // More than a page of people declined the spring party (status 3).
            for (int u = 6; i == 2 && u <= 12; u++) {
                JsonObject declined = new JsonObject();
                declined.add("user", user(u));
                declined.addProperty("status", 3);
                item.getAsJsonArray("attendees").add(declined);
            }
            answered(item);
            items.add(item);
        }
        items.add(json("{'id':640,'type':3,'title':'Standing desk','description':'Aisle 4','likeCount':1,'commentCount':0,"
                + "'publishedOn':'2024-05-02T09:00:00Z','categoryId':1,'featured':true,'canShareExternally':true,"
                + "'permissions':{'canInteract':true,'accessLevel':'full'}}"));
        items.add(json("{'id':650,'type':1,'title':'Holiday calendar','description':'Public holidays this year','likeCount':0,"
                + "'commentCount':0,'publishedOn':'2024-05-01T09:00:00Z','categoryId':1,'featured':false,'canShareExternally':true,"
                + "'permissions':{'canInteract':true,'accessLevel':'full'}}"));
        // By whom, the first and the last one recognised, the recognition type: the teamwork goes to six people.
        int[][] recognitions = {{1, 2, 2, 1}, {2, 1, 1, 2}, {3, 4, 9, 3}};
        for (int i = 0; i < recognitions.length; i++) {
            JsonObject type = recognitionTypes.get(recognitions[i][3] - 1).getAsJsonObject();
            JsonObject item = json("{'id':" + (630 + i) + ",'type':7,'title':'" + type.get("name").getAsString() + "',"
                    + "'description':'Thank you!','likeCount':" + i + ",'commentCount':0,'publishedOn':'2024-05-0" + (7 - i) + "T09:00:00Z',"
                    + "'categoryId':1,'featured':" + (i == 0) + ",'canShareExternally':false,"
                    + "'permissions':{'canComment':true,'canInteract':true,'accessLevel':'full'}}").getAsJsonObject();
            item.add("createdBy", user(recognitions[i][0]));
            JsonArray recognized = new JsonArray();
            for (int u = recognitions[i][1]; u <= recognitions[i][2]; u++) {
                recognized.add(user(u));
            }
            item.add("recognizedUsers", recognized);
            item.add("recognitionType", type);
            items.add(item);
        }
    }

    private static JsonElement json(String relaxed) {
        return new JsonParser().parse(relaxed.replace('\'', '"'));
    }
}
