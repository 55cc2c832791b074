/*
 * Part of the stand-in for the app's REST backend (see StubServer): micro classes, their sign-up,
 * messages, slides, upload tokens and IM tokens (MicroClassR2API, MicroclassR2API, MessageApi's
 * mc/ calls). The classes that the organisers would schedule start as three entries in memory: one
 * over, one running and one to come.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;

class ClassApi {
    /** MicroClassCustomMessage.MessageType codes. */
    static final int DELETE = 7;
    static final int REWARD = 12;
    /** MicroClassRequest.RegisterType for a sign-up paid with points, and what it costs. */
    static final int CONSUME_POINTS = 2;
    static final int CLASS_POINTS = 100;
    /** MicroClass.Status values: not begun, running, over. */
    static final int PENDING = 1;
    static final int LIVE = 2;
    static final int ENDED = 3;

    private final StubServer s;

    ClassApi(StubServer server) {
        s = server;
        int now = now();
        addClass("Charting your first cycle", now - 7 * 86400, now - 7 * 86400 + 5400);
        addClass("Reading your temperature curve", now - 3600, now + 3600);
        addClass("Preparing for pregnancy", now + 7 * 86400, now + 7 * 86400 + 5400);
        s.route("GET", "mc", r -> {
            JsonArray all = new JsonArray();
            for (JsonElement c : s.table("mc")) {
                all.add(information(s, c.getAsJsonObject(), r.caller()));
            }
            r.replyPage(all, r.intParam("pageNo"), r.intParam("pageSize"));
        });
        // mc/0 is the newest class
        s.route("GET", "mc/{mc_id}", r -> r.reply(information(s, course(r.intParam("mc_id")), r.intParam("userId"))));
        s.route("POST", "mc/register", r -> {
            JsonObject request = r.body();
            JsonObject course = course(request.get("mcId").getAsInt());
            int uid = r.signedIn();
            if (registry(s, course, uid) == null) {
                if (request.has("registerType") && request.get("registerType").getAsInt() == CONSUME_POINTS) {
                    consumePoints(uid, course);
                }
                s.table("mc/registry").add(Request.obj("id", s.nextId(), "timestamp", now(), "userId", uid,
                        "mcId", course.get("id").getAsInt(), "chatStatus", 0, "imUserId", "u" + uid, "invitedFriends", 0, "status", 0));
                course.addProperty("applicants", course.get("applicants").getAsInt() + 1);
            }
        });
        s.route("POST", "mc/enter", r -> presence(r, true));
        s.route("POST", "mc/leave", r -> presence(r, false));
        s.route("POST", "mc/award", r -> {
            JsonObject request = r.body();
            addMessage(s, course(request.get("mcId").getAsInt()).get("id").getAsInt(), Request.obj("userId", r.signedIn(),
                    "type", REWARD, "content", Request.obj("item", r.param("item")).toString()));
        });
        s.route("GET", "mc/history", r -> {
            JsonArray found = new JsonArray();
            for (JsonElement m : s.table("mc/messages/" + r.intParam("mcId"))) {
                int t = m.getAsJsonObject().get("timestamp").getAsInt();
                if (t >= r.intParam("start") && (r.intParam("end") == 0 || t <= r.intParam("end"))
                        && (r.intParam("area") == 0 || m.getAsJsonObject().get("area").getAsInt() == r.intParam("area"))) {
                    found.add(m);
                }
            }
            JsonArray ordered = new JsonArray();
            for (int i = 0; i < found.size(); i++) {
                ordered.add(found.get(r.boolParam("ascending") ? i : found.size() - 1 - i));
            }
            r.replyPage(ordered, 0, r.intParam("count"));
        });
        s.route("GET", "mc/deleted_messages", r -> r.reply(s.table("mc/deleted/" + r.intParam("mcId"))));
        s.route("GET", "mc/qiniu_token", r -> r.reply(upload(r, "audio", ".aac")));
        s.route("GET", "mc/qiniu_token/image", r -> r.reply(upload(r, "image", ".jpg")));
        s.route("POST", "{mc_id}/share", r -> {
            JsonObject course = course(r.intParam("mc_id"));
            course.addProperty("shares", course.get("shares").getAsInt() + 1);
        });
        s.route("GET", "mc/ppt", r -> r.reply(s.table("mc/ppt/" + course(r.intParam("mcId")).get("id").getAsInt())));
        s.route("POST", "mc/ppt", r -> {
            r.signedIn();
            JsonArray slides = s.table("mc/ppt/" + course(r.intParam("mcId")).get("id").getAsInt());
            while (slides.size() > 0) {
                slides.remove(0);
            }
            slides.addAll(r.bodyArray());
        });
        s.route("GET", "mc/qr", r -> r.reply(Request.obj("ticket", "mc-" + r.intParam("mcId") + "-u" + r.owner("userId"))));
        s.route("GET", "mc/friends", r -> r.reply(s.table("mc/friends/" + r.intParam("mcId") + "/" + r.owner("userId"))));
        s.route("GET", "mc/token", r -> r.reply(imToken(r.owner("userId"), false)));
        s.route("GET", "mc/refresh_token", r -> r.reply(imToken(r.owner("userId"), true)));
    }

    private static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    /** A class open to chat (mode 1), with its introduction page and its IM group. */
    private void addClass(String subject, int start, int end) {
        int id = s.table("mc").size() + 1;
        String introduction = s.putFile("mc-" + id + ".html", ("<html><body><h1>" + subject + "</h1></body></html>")
                .getBytes(StandardCharsets.UTF_8));
        s.table("mc").add(Request.obj("id", id, "subject", subject, "startTimestamp", start, "introduction", introduction,
                "imServerGroupId", "mc-" + id, "endTimestamp", end, "mode", 1, "applicants", 0, "shares", 0,
                "doctor", Request.obj("name", "Dr. Lin", "title", "Gynaecologist", "organization", "City Hospital", "avatar", "")));
    }

    private JsonObject course(int id) {
        JsonArray all = s.table("mc");
        JsonObject course = id == 0 && all.size() > 0 ? all.get(all.size() - 1).getAsJsonObject() : StubServer.find(all, "id", id);
        if (course == null) {
            throw new ApiError(404, 10016, "No such micro class");
        }
        return course;
    }

    private static JsonObject registry(StubServer s, JsonObject course, int uid) {
        for (JsonElement e : s.table("mc/registry")) {
            JsonObject row = e.getAsJsonObject();
            if (row.get("mcId").getAsInt() == course.get("id").getAsInt() && row.get("userId").getAsInt() == uid) {
                return row;
            }
        }
        return null;
    }

    /** MicroClassInformation: the class with its status now, its doctor and the user's registry. */
    static JsonObject information(StubServer s, JsonObject course, int uid) {
        JsonObject microClass = course.deepCopy();
        int now = now();
        microClass.addProperty("status", now < course.get("startTimestamp").getAsInt() ? PENDING
                : now > course.get("endTimestamp").getAsInt() ? ENDED : LIVE);
        JsonElement doctor = microClass.remove("doctor");
        JsonObject information = Request.obj("microClass", microClass, "doctor", doctor);
        information.add("registry", registry(s, course, uid));
        return information;
    }

    private void presence(Request r, boolean in) {
        JsonObject row = registry(s, course(r.body().get("mcId").getAsInt()), r.signedIn());
        if (row == null) {
            throw new ApiError(403, 10004, "Not registered for this class");
        }
        row.addProperty("online", in);
    }

    /** Takes the class's price from the user's points and records it in the points history. */
    private void consumePoints(int uid, JsonObject course) {
        JsonObject user = s.users.get(uid);
        int points = (user.has("availablePoints") ? user.get("availablePoints").getAsInt() : 0) - CLASS_POINTS;
        if (points < 0) {
            throw new ApiError(400, 10006, "Not enough points");
        }
        user.addProperty("availablePoints", points);
        StubServer.prepend(s.table("point/" + uid), Request.obj("userId", uid, "type", 0, "points", -CLASS_POINTS,
                "title", course.get("subject").getAsString(), "timestamp", now()));
    }

    private JsonObject upload(Request r, String kind, String suffix) {
        return Request.obj("uploadToken", s.storage.uploadToken("mc-" + kind), "bucketName", "mc-" + kind,
                "fileName", "mc/" + r.intParam("mcId") + "/" + r.owner("userId") + "-" + System.nanoTime() + suffix);
    }

    private String imToken(int uid, boolean renew) {
        JsonObject user = s.users.get(uid);
        if (renew || !user.has("imToken")) {
            user.addProperty("imToken", s.newToken());
        }
        return user.get("imToken").getAsString();
    }

    /**
     * Adds a message to a class's history. A DELETE message (its content names the IM id of the
     * message, originMessageId) moves that message to the class's deleted messages.
     */
    static void addMessage(StubServer s, int mcId, JsonObject message) {
        if (message.get("type").getAsInt() == DELETE) {
            String origin = new JsonParser().parse(message.get("content").getAsString()).getAsJsonObject()
                    .get("originMessageId").getAsString();
            JsonObject deleted = StubServer.find(s.table("mc/messages/" + mcId), "imServerMsgId", origin);
            if (deleted != null) {
                s.table("mc/messages/" + mcId).remove(deleted);
                s.table("mc/deleted/" + mcId).add(deleted);
            }
        }
        if (!message.has("timestamp")) {
            message.addProperty("timestamp", now());
        }
        if (!message.has("area")) {
            message.addProperty("area", 0);
        }
        message.addProperty("mcId", mcId);
        message.addProperty("id", s.nextId());
        s.table("mc/messages/" + mcId).add(message);
    }
}
