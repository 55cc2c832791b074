/*
 * Part of the stand-in for the app's REST backend (see StubServer): app packages and grey
 * releases, configuration, tips and tasks, upload tokens, WeChat subscriptions, bug-report
 * tasks, feedback, journals, statistics and pingbacks (BusinessR2API, StatisticsR2API), and the
 * search, ads and mall entry of FemometerApi.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Random;

class BusinessApi {
    /** Tip.Type and Task.Type value of entries for every user. */
    static final int COMMON = 1;

    private final StubServer s;
    private final Random random = new Random();

    BusinessApi(StubServer server) {
        s = server;
        seed();
        s.route("GET", "app_package/{type}", r -> r.reply(release("app_package/" + r.param("type"), 10013)));
        s.route("GET", "user/{user_id}/gray", r -> {
            r.owner("user_id");
            r.reply(Request.obj("appPackageInfo", s.releases.get("app_package/" + r.param("platform_type")),
                    "firmwareInfo", s.releases.get("firmware/" + r.param("device_type"))));
        });
        s.route("GET", "site_rating", r -> r.reply(release("site_rating/" + r.param("site_type") + "/" + r.param("country"), 10016)));
        s.route("GET", "configuration_setting/{user_id}", r -> r.reply(Request.obj("keyValuePairs", s.table("config"))));
        s.route("GET", "google/review", r -> {
            // Asks each device once for a review.
            boolean first = StubServer.find(s.table("google/review"), "device", r.param("device")) == null;
            if (first) {
                s.table("google/review").add(Request.obj("device", r.param("device"), "appVersionCode", r.intParam("app_version_code")));
            }
            r.reply(Request.obj("show", first));
        });
        s.route("GET", "user/{id}/upload_info", r -> r.reply(Request.obj("uploadToken", s.storage.uploadToken("upload"), "bucketName", "upload",
                "fileName", "upload/" + r.owner("id") + "/" + r.param("type") + "-" + System.nanoTime())));
        s.route("GET", "web_access_token", r -> r.reply(Request.obj("token", s.grant(Request.obj("userId", r.signedIn())))));
        s.route("GET", "task", r -> r.reply(typed(s.table("task"), r.intParam("task_type"))));
        s.route("GET", "tip", r -> r.reply(typed(s.table("tip"), r.intParam("tip_type"))));
        s.route("GET", "tip/random", r -> {
            JsonArray tips = s.table("tip");
            if (tips.size() == 0) {
                throw new ApiError(404, 10016, "No tips");
            }
            r.reply(tips.get(random.nextInt(tips.size())));
        });
        s.route("POST", "tip/{tip_id}/view", r -> count(tip(r), "view"));
        s.route("POST", "tip/{tip_id}/like", r -> count(tip(r), "like"));
        s.route("GET", "subscribe", r -> r.reply(s.table("subscribe/" + r.owner("user_id"))));
        s.route("DELETE", "subscribe", r -> {
            JsonArray subscribers = s.table("subscribe/" + r.owner("user_id"));
            subscribers.remove(StubServer.find(subscribers, "openId", r.param("open_id")));
        });
        s.route("GET", "subscribe/qr", r -> r.reply(Request.obj("ticket", "subscribe-u" + r.owner("user_id"))));
        s.route("POST", "subscribe/send", r -> s.table("subscribe/sent/" + r.owner("user_id")).add(r.body()));
        s.route("GET", "phabricator/users", r -> r.reply(s.table("phabricator/users")));
        s.route("POST", "phabricator/task/create", r -> {
            JsonObject task = r.body();
            task.addProperty("userId", r.intParam("user_id"));
            s.table("phabricator/tasks").add(task);
        });
        s.route("POST", "feedback", r -> s.table("feedback").add(r.body()));
        s.route("PUT", "journal", r -> s.table("journal").add(r.body()));
        s.route("PUT", "statistics/{user_id}/{family_member_id}", r -> s.table("statistics/" + r.owner("user_id")).addAll(r.bodyArray()));
        s.route("POST", "pingback", r -> s.table("pingback").addAll(r.bodyArray()));
        s.route("POST", "pingback/path", r -> s.table("pingback/path").addAll(r.bodyArray()));
        s.route("GET", "ad/launching", r -> r.reply(ContentApi.select(s.table("ad"), "type", 2)));
        s.route("GET", "ad", r -> r.reply(ContentApi.select(s.table("ad"), "type", r.intParam("type"))));
        s.route("GET", "mall/ad", r -> r.reply(release("mall/ad", 10016)));
        s.route("POST", "search", this::search);
    }

    private void seed() {
        s.table("config").add(Request.obj("key", "APP_STORE_RATING_SWITCH", "value", "1"));
        s.table("config").add(Request.obj("key", "AMAZON_RATING_SWITCH", "value", "0"));
        String[][] tips = {{"Measure at the same time", "Take your temperature right after waking, before you get up."},
                {"Mark your period", "Record the first day of bleeding so the calendar can predict the next one."}};
        for (String[] tip : tips) {
            s.table("tip").add(Request.obj("id", s.table("tip").size() + 1, "type", COMMON, "title", tip[0],
                    "content", tip[1], "like", 0, "view", 0));
        }
        String[][] tasks = {{"Pair your thermometer", "Bind the thermometer to sync readings."},
                {"Complete your profile", "Add your cycle and period length."}};
        for (String[] task : tasks) {
            s.table("task").add(Request.obj("id", s.table("task").size() + 1, "type", COMMON, "title", task[0], "content", task[1]));
        }
        s.table("phabricator/users").add(Request.obj("phid", "PHID-USER-support", "username", "support", "realName", "App support"));
    }

    private JsonObject release(String key, int missingCode) {
        JsonObject release = s.releases.get(key);
        if (release == null) {
            throw new ApiError(404, missingCode, "Nothing released: " + key);
        }
        return release;
    }

    private static JsonArray typed(JsonArray rows, int type) {
        return ContentApi.select(rows, "type", type);
    }

    private JsonObject tip(Request r) {
        JsonObject tip = StubServer.find(s.table("tip"), "id", r.intParam("tip_id"));
        if (tip == null) {
            throw new ApiError(404, 10016, "No such tip");
        }
        return tip;
    }

    private static void count(JsonObject row, String field) {
        row.addProperty(field, row.get(field).getAsInt() + 1);
    }

    /**
     * Articles (type 1) or micro classes (type 2) whose text holds any keyword, as the JSON text of
     * a SearchResult: the program reads the answer as a string and parses it itself.
     */
    private void search(Request r) {
        JsonObject request = r.body();
        boolean classes = request.get("type").getAsInt() == 2;
        JsonArray found = new JsonArray();
        for (JsonElement e : s.table(classes ? "mc" : "w/knowledge")) {
            JsonObject row = e.getAsJsonObject();
            String text = (classes ? row.get("subject").getAsString()
                    : row.get("title").getAsString() + " " + row.get("summary").getAsString()).toLowerCase();
            for (JsonElement keyword : request.getAsJsonArray("keywords")) {
                if (text.contains(keyword.getAsString().toLowerCase())) {
                    found.add(classes ? ClassApi.information(s, row, r.caller()) : row);
                    break;
                }
            }
        }
        r.replyPage(found, request.get("pageNo").getAsInt(), request.get("pageSize").getAsInt());
        r.reply(Request.obj("total", found.size(), "type", request.get("type").getAsInt(), "result", r.answer).toString());
    }
}
