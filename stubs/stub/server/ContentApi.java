/*
 * Part of the stand-in for the app's REST backend (see StubServer): knowledge articles, their
 * categories, posters and likes (PageR2API, KnowledgeR2API), Q&A (QAApi) and the message center
 * (MessageApi). The content that an editor would publish starts as a few entries in memory.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class ContentApi {
    /** MessageCenterMessage.Type and Status values. */
    static final int NOTIFICATION = 1;
    static final int UNREAD = 1;
    static final int READ = 2;

    private final StubServer s;

    ContentApi(StubServer server) {
        s = server;
        seed();
        s.route("GET", "w/category", r -> r.reply(s.table("w/category")));
        s.route("GET", "w/poster", r -> r.replyPage(s.table("w/poster"), 0, r.intParam("num")));
        s.route("GET", "w/knowledge", r -> {
            JsonArray found = select(s.table("w/knowledge"), "categoryId", r.intParam("category_id"));
            if (r.boolParam("random")) {
                List<JsonElement> shuffled = new ArrayList<>();
                found.forEach(shuffled::add);
                Collections.shuffle(shuffled);
                found = new JsonArray();
                for (JsonElement e : shuffled.subList(0, Math.min(r.intParam("count"), shuffled.size()))) {
                    found.add(e);
                }
            }
            r.replyPage(found, r.intParam("pageNo"), r.intParam("pageSize"));
        });
        s.route("GET", "w/knowledge/{id}", r -> {
            JsonObject article = article(r.intParam("id"));
            article.addProperty("click", article.get("click").getAsInt() + 1);
            r.reply(article);
        });
        s.route("POST", "w/knowledge/{knowledgeId}/like", r -> {
            JsonObject article = article(r.intParam("knowledgeId"));
            JsonArray likes = s.table("w/like/" + article.get("id").getAsInt());
            JsonObject like = StubServer.find(likes, "userId", r.owner("user_id"));
            if (r.boolParam("flag") && like == null) {
                likes.add(Request.obj("userId", r.intParam("user_id")));
            } else if (!r.boolParam("flag") && like != null) {
                likes.remove(like);
            }
            article.addProperty("like", likes.size());
        });
        s.route("GET", "w/knowledge/{knowledgeId}/like/status", r -> {
            boolean liked = StubServer.find(s.table("w/like/" + article(r.intParam("knowledgeId")).get("id").getAsInt()),
                    "userId", r.owner("user_id")) != null;
            r.reply(Request.obj("booleanResponse", liked));
        });
        s.route("GET", "qa/category", r -> r.reply(s.table("qa/category")));
        s.route("GET", "qa", r -> r.replyPage(select(s.table("qa"), "categoryId", r.intParam("category_id")),
                r.intParam("page_no"), r.intParam("page_size")));
        s.route("GET", "message_center/messages", r -> {
            JsonArray mine = messages(r.owner("user_id"));
            r.replyPage(r.intParam("type") == 0 ? mine : select(mine, "type", r.intParam("type")),
                    r.intParam("page_no"), r.intParam("page_size"));
        });
        s.route("POST", "message_center/read", r -> message(r, r.owner("user_id")).addProperty("status", READ));
        s.route("POST", "message_center/delete", r -> messages(r.owner("user_id")).remove(message(r, r.intParam("user_id"))));
    }

    private void seed() {
        String[][] categories = {{"Cycle basics"}, {"Trying to conceive"}};
        for (int i = 0; i < categories.length; i++) {
            s.table("w/category").add(Request.obj("id", i + 1, "name", categories[i][0]));
        }
        String[][] articles = {
                {"1", "What basal body temperature tells you", "Temperature rises after ovulation and stays up until the next period."},
                {"1", "How long is a normal cycle", "Most cycles last 21 to 35 days; the luteal phase is the steadier part."},
                {"2", "Finding your fertile window", "The fertile window is the five days before ovulation and the day itself."}};
        for (int i = 0; i < articles.length; i++) {
            int id = i + 1;
            String page = s.putFile("article-" + id + ".html", ("<html><body><h1>" + articles[i][1] + "</h1><p>"
                    + articles[i][2] + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
            s.table("w/knowledge").add(Request.obj("id", id, "categoryId", Integer.parseInt(articles[i][0]),
                    "title", articles[i][1], "summary", articles[i][2], "contentSrc", page, "thumbSrc", "",
                    "click", 0, "like", 0, "userType", 0));
            if (id < 3) {
                s.table("w/poster").add(Request.obj("id", id, "imageUrl", "", "link", page));
            }
        }
        String[][] qa = {
                {"Thermometer", "How do I pair the thermometer?", "Open Me > Device, turn the thermometer on and keep it near the phone."},
                {"Thermometer", "When should I measure?", "Right after waking, before getting up, at about the same time each day."},
                {"Account", "I forgot my password", "Use Forgot password on the sign-in page to get a verification code."}};
        for (String[] entry : qa) {
            JsonObject category = StubServer.find(s.table("qa/category"), "name", entry[0]);
            if (category == null) {
                category = Request.obj("id", s.table("qa/category").size() + 1, "name", entry[0]);
                s.table("qa/category").add(category);
            }
            s.table("qa").add(Request.obj("id", s.table("qa").size() + 1, "categoryId", category.get("id").getAsInt(),
                    "question", entry[1], "answer", entry[2]));
        }
    }

    /** The rows whose field equals value; value 0 selects all. */
    static JsonArray select(JsonArray rows, String field, int value) {
        if (value == 0) {
            return rows;
        }
        JsonArray found = new JsonArray();
        for (JsonElement row : rows) {
            JsonElement v = row.getAsJsonObject().get(field);
            if (v != null && v.getAsInt() == value) {
                found.add(row);
            }
        }
        return found;
    }

    private JsonObject article(int id) {
        JsonObject article = StubServer.find(s.table("w/knowledge"), "id", id);
        if (article == null) {
            throw new ApiError(404, 10016, "No such article");
        }
        return article;
    }

    private JsonArray messages(int uid) {
        return s.table("message_center/" + uid);
    }

    private JsonObject message(Request r, int uid) {
        JsonObject message = StubServer.find(messages(uid), "id", r.intParam("msg_id"));
        if (message == null) {
            throw new ApiError(404, 10016, "No such message");
        }
        return message;
    }

    /** A new unread message, first in the user's list. */
    static void addMessage(StubServer s, int uid, String title, String content, int type) {
        int id = s.nextId();
        StubServer.prepend(s.table("message_center/" + uid), Request.obj("id", id, "userId", uid, "pushId", String.valueOf(id),
                "title", title, "content", content, "type", type, "status", UNREAD, "link", "",
                "timestamp", (int) (System.currentTimeMillis() / 1000)));
    }
}
