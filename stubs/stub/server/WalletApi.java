/*
 * Part of the stand-in for the app's REST backend (see StubServer): the wallet (balance,
 * transactions, withdrawals; WalletR2API) and bonus points with the points mall (rules, earned
 * points, goods, addresses, orders).
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Calendar;

class WalletApi {
    /** RebateInfo.Status values. */
    static final int OPEN = 1;
    static final int CLOSED = 2;
    /** PointEarnInfo.Category values. */
    static final int NEWBIE_REWARD = 1;
    static final int DAILY_REWARD = 2;
    /** Earning rules: PointTransactionInfo.Type value, category, points, times a day. */
    private static final int[][] RULES = {
            {1, NEWBIE_REWARD, 50, 1}, {2, DAILY_REWARD, 5, 1}, {3, DAILY_REWARD, 2, 5}, {4, DAILY_REWARD, 1, 5},
            {5, DAILY_REWARD, 5, 2}, {6, DAILY_REWARD, 5, 2}, {7, NEWBIE_REWARD, 10, 1}, {8, NEWBIE_REWARD, 10, 1},
            {9, NEWBIE_REWARD, 10, 1}, {10, NEWBIE_REWARD, 10, 1}, {11, NEWBIE_REWARD, 10, 1}, {12, DAILY_REWARD, 2, 1},
            {13, DAILY_REWARD, 10, 1}, {14, DAILY_REWARD, 10, 1}, {15, DAILY_REWARD, 2, 1}};

    private final StubServer s;

    WalletApi(StubServer server) {
        s = server;
        String[][] goods = {{"Thermometer case", "300", "1"}, {"Ovulation test strips (20)", "500", "1"}, {"Class voucher", "200", "2"}};
        // Each goods has one picture address, empty here as the posters' (ContentApi): the pages show none.
        for (String[] g : goods) {
            s.table("mall/goods").add(Request.obj("id", s.table("mall/goods").size() + 1, "title", g[0],
                    "imageUrls", new String[]{""}, "points", Integer.parseInt(g[1]), "originalPrice", 0, "priceUnit", 0,
                    "salesType", Integer.parseInt(g[2])));
        }
        s.route("GET", "balance/{user_id}/{family_member_id}", r -> {
            int uid = r.owner("user_id");
            int fmid = r.intParam("family_member_id");
            int paid = sum(rebates(uid, fmid), CLOSED);
            r.reply(Request.obj("currentBalance", credited(uid, fmid) - paid, "historyBalance", paid));
        });
        s.route("GET", "transaction/{user_id}/{family_member_id}/{timestamp}/{interval}", r -> r.reply(between(
                s.table(key("transaction", r.owner("user_id"), r.intParam("family_member_id"))),
                r.intParam("timestamp"), r.intParam("timestamp") + r.intParam("interval"))));
        s.route("GET", "rebate/{user_id}/{family_member_id}/{timestamp}", r -> {
            JsonArray found = ContentApi.select(between(rebates(r.owner("user_id"), r.intParam("family_member_id")),
                    r.intParam("timestamp"), Integer.MAX_VALUE), "status", r.intParam("status"));
            r.reply(Request.obj("reportData", found));
        });
        s.route("PUT", "rebate/{user_id}/{family_member_id}/{timestamp}", r -> {
            int uid = r.owner("user_id");
            int fmid = r.intParam("family_member_id");
            JsonObject rebate = r.body();
            int amount = rebate.get("amount").getAsInt();
            JsonArray rebates = rebates(uid, fmid);
            if (amount <= 0 || amount > credited(uid, fmid) - sum(rebates, CLOSED) - sum(rebates, OPEN)) {
                throw new ApiError(400, 10006, "Amount exceeds the available balance");
            }
            rebate.addProperty("id", s.nextId());
            rebate.addProperty("userId", uid);
            rebate.addProperty("status", OPEN);
            rebate.addProperty("timestamp", r.intParam("timestamp"));
            rebates.add(rebate);
        });
        s.route("GET", "point/rule", r -> {
            JsonArray rules = new JsonArray();
            for (int[] rule : RULES) {
                rules.add(Request.obj("type", rule[0], "category", rule[1], "points", rule[2], "maxRewardTimesPerDay", rule[3]));
            }
            r.reply(rules);
        });
        s.route("POST", "point/{user_id}/transaction", r -> r.reply(earn(r.owner("user_id"), r.body())));
        s.route("GET", "point/{user_id}/transaction", r -> r.replyPage(s.table("point/" + r.owner("user_id")),
                r.intParam("page_no"), r.intParam("page_size")));
        s.route("GET", "mall/goods", r -> r.replyPage(ContentApi.select(s.table("mall/goods"), "salesType",
                r.intParam("sales_type")), r.intParam("page_no"), r.intParam("page_size")));
        s.route("GET", "mall/{user_id}/address", r -> r.reply(s.table("mall/address/" + r.owner("user_id"))));
        s.route("PUT", "mall/address", r -> s.table("mall/address/" + r.owner("user_id")).add(r.body()));
        s.route("POST", "mall/order", this::order);
    }

    private static String key(String table, int uid, int fmid) {
        return table + "/" + uid + "/" + fmid;
    }

    private JsonArray rebates(int uid, int fmid) {
        return s.table(key("rebate", uid, fmid));
    }

    private int credited(int uid, int fmid) {
        int total = 0;
        for (JsonElement t : s.table(key("transaction", uid, fmid))) {
            total += t.getAsJsonObject().get("amount").getAsInt();
        }
        return total;
    }

    private static int sum(JsonArray rebates, int status) {
        int total = 0;
        for (JsonElement e : rebates) {
            if (e.getAsJsonObject().get("status").getAsInt() == status) {
                total += e.getAsJsonObject().get("amount").getAsInt();
            }
        }
        return total;
    }

    /** The rows whose timestamp lies in [from, to]. */
    static JsonArray between(JsonArray rows, long from, long to) {
        JsonArray found = new JsonArray();
        for (JsonElement row : rows) {
            long t = row.getAsJsonObject().get("timestamp").getAsLong();
            if (t >= from && t <= to) {
                found.add(row);
            }
        }
        return found;
    }

    static void credit(StubServer s, int uid, int fmid, int amount, int type) {
        s.table(key("transaction", uid, fmid)).add(Request.obj("id", s.nextId(), "type", type, "amount", amount,
                "timestamp", (int) (System.currentTimeMillis() / 1000)));
    }

    /**
     * Grants the points that the rule of the action gives, within its limit, and answers what was earned (0 points
     * once the limit is reached).
     */
    private JsonObject earn(int uid, JsonObject action) {
        int type = action.get("type").getAsInt();
        for (int[] rule : RULES) {
            if (rule[0] != type) {
                continue;
            }
            Calendar day = Calendar.getInstance();
            day.set(Calendar.HOUR_OF_DAY, 0);
            day.set(Calendar.MINUTE, 0);
            day.set(Calendar.SECOND, 0);
            int since = rule[1] == NEWBIE_REWARD ? 0 : (int) (day.getTimeInMillis() / 1000);
            JsonArray history = s.table("point/" + uid);
            boolean spent = ContentApi.select(between(history, since, Long.MAX_VALUE), "type", type).size() >= rule[3];
            JsonObject earned = Request.obj("category", rule[1], "type", type, "title", "Points for action " + type,
                    "points", spent ? 0 : rule[2], "maxRewardTimesPerDay", rule[3]);
            if (!spent) {
                action.addProperty("userId", uid);
                action.addProperty("title", earned.get("title").getAsString());
                action.addProperty("points", rule[2]);
                action.addProperty("timestamp", (int) (System.currentTimeMillis() / 1000));
                addPoints(uid, action);
            }
            return earned;
        }
        throw new ApiError(400, 10006, "No points for action " + type);
    }

    /** Records a points transaction, newest first, and updates the user's available points. */
    private void addPoints(int uid, JsonObject transaction) {
        JsonObject user = s.users.get(uid);
        int points = (user.has("availablePoints") ? user.get("availablePoints").getAsInt() : 0)
                + transaction.get("points").getAsInt();
        if (points < 0) {
            throw new ApiError(400, 10006, "Not enough points");
        }
        user.addProperty("availablePoints", points);
        StubServer.prepend(s.table("point/" + uid), transaction);
    }

    private void order(Request r) {
        int uid = r.signedIn();
        JsonObject order = r.body();
        int cost = 0;
        for (JsonElement e : order.getAsJsonArray("orderGoodsInfos")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject goods = StubServer.find(s.table("mall/goods"), "id", line.get("goodsInfoId").getAsInt());
            if (goods == null) {
                throw new ApiError(404, 10016, "No such goods");
            }
            cost += goods.get("points").getAsInt() * line.get("amount").getAsInt();
        }
        addPoints(uid, Request.obj("userId", uid, "type", 0, "title", "Points mall order", "points", -cost,
                "timestamp", (int) (System.currentTimeMillis() / 1000)));
        order.addProperty("id", s.nextId());
        s.table("mall/order/" + uid).add(order);
    }
}
