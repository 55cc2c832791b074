/*
 * Part of the stand-in for the app's REST backend (see StubServer): accounts, sign-in, passwords,
 * verification codes, tokens, user info, family members (the user service, UserR2API).
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Registers the user-service routes on StubServer's router in the constructor and keeps their data
 * in the server's memory: accounts in s.users, app info and family members in the tables
 * "user_app_info" and "family_member", codes in s.verifyCodes under the phone key or the
 * lowercased email, and access tokens through s.grant. Sign-in looks the account up by social open
 * id (which also needs the caller to match), email, phone or temporary id, then compares the
 * stored password as given. Replies drop the password through open(), and updates go through
 * merge(), which keeps ids and passwords and skips null or zero values.
 */
class UserApi {
    /** Family member role and status of the member that stands for the user herself. */
    static final int SELF_ROLE = 1;
    static final int VALID_STATUS = 1;
    /** The open ids of the sign-in services, kept in the user's app info (user_app_info), where the program binds them. */
    static final List<String> SOCIAL_IDS = Arrays.asList("weixinId", "weiboId", "qqId");

    private final StubServer s;

    UserApi(StubServer server) {
        s = server;
        s.route("POST", "login", this::login);
        s.route("POST", "user", this::create);
        s.route("HEAD", "user/0", r -> {
            if (lookup(r) == null) {
                throw new ApiError(404, 10003, "User does not exist");
            }
        });
        s.route("GET", "uid", r -> r.reply(Request.obj("userId", existing(lookup(r)).get("id").getAsInt())));
        s.route("GET", "user/{id}", r -> r.reply(open(s.users.get(r.owner("id")))));
        s.route("GET", "user/{user_id}/detail", r -> r.reply(detail(r.owner("user_id"))));
        s.route("POST", "user/{user_id}/detail", r -> {
            int uid = r.owner("user_id");
            JsonObject detail = r.body();
            merge(s.users.get(uid), detail.getAsJsonObject("user"));
            merge(appInfo(uid), detail.getAsJsonObject("userAppInfo"));
        });
        s.route("PUT", "user/{id}", r -> merge(s.users.get(r.owner("id")), r.body()));
        s.route("PUT", "user/0", r -> {
            // The program unbinds the phone when it signs out, after it dropped its credentials.
            JsonObject user = existing(r.longParam("phone_no") == 0 ? null : findBy(s, "phoneNo", r.longParam("phone_no")));
            if (r.body().has("phoneId")) {
                appInfo(user.get("id").getAsInt()).add("phoneId", r.body().get("phoneId"));
            }
        });
        s.route("PUT", "user/{user_id}/flag/{flag}", r -> s.users.get(r.owner("user_id")).addProperty("flag", r.intParam("flag")));
        s.route("PUT", "user/{user_id}/user_app_info/flag/{flag}", r -> appInfo(r.owner("user_id")).addProperty("flag", r.intParam("flag")));
        s.route("POST", "user/{user_id}/user_app_info", r -> merge(appInfo(r.owner("user_id")), r.body()));
        s.route("PUT", "user/{user_id}/temporary/bind", this::bindTemporary);
        s.route("DELETE", "user/{id}", this::delete);
        s.route("PUT", "user/{id}/password", r -> {
            JsonObject user = s.users.get(r.owner("id"));
            if (!user.get("password").getAsString().equals(string(r.body(), "oldPassword"))) {
                throw new ApiError(400, 0, "Old password is wrong");
            }
            user.addProperty("password", string(r.body(), "newPassword"));
        });
        // No message goes out: the new code is only stored under the phone key, and a test reads
        // it with StubServer.getVerifyCode.
        s.route("GET", "sms_verify_code/{country_code}/{phone_id}", r ->
                s.verifyCodes.put(StubServer.phoneKey(r.intParam("country_code"), r.longParam("phone_id")), s.newCode()));
        s.route("PUT", "sms_verify_code/{country_code}/{phone_no}", r ->
                check(StubServer.phoneKey(r.intParam("country_code"), r.longParam("phone_no")), r.body(), false));
        s.route("PUT", "sms_verify_code/email", r -> {
            JsonObject user = existing(findBy(s, "email", string(r.body(), "email")));
            check(user.get("email").getAsString(), r.body(), true);
            user.addProperty("emailVerified", true);
        });
        s.route("PUT", "email/code", r -> sendEmailCode(string(r.body(), "email")));
        s.route("PUT", "email", r -> sendEmailCode(existing(findBy(s, "email", string(r.body(), "email"))).get("email").getAsString()));
        s.route("PUT", "user/{id}/email", r -> sendEmailCode(s.users.get(r.owner("id")).get("email").getAsString()));
        s.route("GET", "email", r -> {
            JsonObject user = existing(findBy(s, "email", r.param("email")));
            if (!user.has("emailVerified")) {
                throw new ApiError(404, 10021, "Email is not verified");
            }
        });
        s.route("PUT", "password", r -> resetPassword(existing(findBy(s, "email", string(r.body(), "email"))), r.body(), "email"));
        s.route("PUT", "password/phone", r -> {
            JsonObject body = r.body();
            resetPassword(existing(findPhone(body.get("countryCode").getAsInt(), body.get("phoneNo").getAsLong())), body, null);
        });
        s.route("GET", "oauth2/check", r -> {
            JsonObject info = appInfo(existing(lookup(r)).get("id").getAsInt());
            boolean bound = r.boolParam("weixin") && info.has("weixinId") || r.boolParam("weibo") && info.has("weiboId")
                    || r.boolParam("qq") && info.has("qqId");
            r.reply(Request.obj("booleanResponse", bound));
        });
        s.route("GET", "verify_code_access_token", r -> {
            JsonObject user = existing(lookup(r));
            String account = r.longParam("phone_no") > 0 ? StubServer.phoneKey(r.intParam("country_code"), r.longParam("phone_no"))
                    : user.get("email").getAsString();
            check(account, Request.obj("verifyCode", r.intParam("verify_code")), true);
            r.reply(grant(Request.obj("userId", user.get("id").getAsInt())));
        });
        // Sign-in services can't be asked here: the code and the provider's token are taken as
        // they come, and the open id is derived from the code.
        s.route("GET", "oauth2/access_token", r -> r.reply(Request.obj("oauthAccessToken", s.newToken(),
                "openId", "wx_" + r.param("code"))));
        s.route("GET", "oauth2/service_access_token", r -> {
            if (r.param("access_token") == null || r.param("open_id") == null) {
                throw new ApiError(400, 10006, "access_token and open_id are required");
            }
            r.reply(grant(Request.obj("provider", r.param("provider"), "openId", r.param("open_id"))));
        });
        // The token comes from StorageApi, so the avatar goes to the in-memory storage on this
        // same loopback server rather than to the cloud.
        s.route("GET", "{id}/avatar_upload_info", r -> r.reply(Request.obj("uploadToken", s.storage.uploadToken("avatar"),
                "fileName", "avatar/" + r.owner("id") + "/" + System.currentTimeMillis() + ".jpg")));
        s.route("GET", "user/{id}/avatar", r -> r.reply(Request.obj("address", string(s.users.get(r.owner("id")), "avatarAddress"))));
        // The program asks for a log upload token without credentials. The server keeps the file names that it
        // gave out by user, in the table "log/{id}".
        s.route("GET", "user/{id}/log", r -> {
            String fileName = "log/" + existing(s.users.get(r.intParam("id"))).get("id") + "/" + r.param("type") + "-"
                    + System.currentTimeMillis() + ".zip";
            s.table("log/" + r.intParam("id")).add(Request.obj("type", r.param("type"), "fileName", fileName));
            r.reply(Request.obj("uploadToken", s.storage.uploadToken("log"), "fileName", fileName));
        });
        s.route("POST", "{id}/family_member", r -> {
            JsonObject member = r.body();
            member.addProperty("userId", r.owner("id"));
            r.reply(Request.obj("familyMemberId", addMember(member)));
        });
        s.route("GET", "family_member/list/{id}", r -> r.reply(members(r.owner("id"))));
        s.route("PUT", "family_member/{id}", r -> {
            JsonObject member = StubServer.find(s.table("family_member"), "id", r.intParam("id"));
            if (member == null || member.get("userId").getAsInt() != r.signedIn()) {
                throw new ApiError(404, 10003, "No such family member");
            }
            merge(member, r.body());
        });
    }

    private void login(Request r) {
        JsonObject body = r.body();
        JsonObject user = null;
        for (String social : SOCIAL_IDS) {
            String openId = string(body, social);
            if (openId != null) {
                // A social sign-in needs the token that the server gave for that open id.
                user = findBy(s, social, openId);
                if (user == null || r.caller() != user.get("id").getAsInt()) {
                    throw new ApiError(404, 10003, "No account for this sign-in");
                }
                r.reply(open(user));
                return;
            }
        }
        long phone = body.has("phoneNo") ? body.get("phoneNo").getAsLong() : 0;
        if (string(body, "email") != null) {
            user = findBy(s, "email", string(body, "email"));
        } else if (phone > 0) {
            user = findPhone(body.has("countryCode") ? body.get("countryCode").getAsInt() : 0, phone);
        } else if (string(body, "temporaryId") != null) {
            user = findBy(s, "temporaryId", string(body, "temporaryId"));
        }
        if (user == null) {
            throw new ApiError(404, 10003, "User does not exist");
        }
        if (!user.get("password").getAsString().equals(string(body, "password"))) {
            throw new ApiError(400, 10008, "Wrong account or password");
        }
        r.reply(open(user));
    }

    private void create(Request r) {
        JsonObject user = r.body();
        long phone = user.has("phoneNo") ? user.get("phoneNo").getAsLong() : 0;
        String email = string(user, "email");
        JsonObject taken;
        if (phone > 0) {
            int countryCode = user.has("countryCode") ? user.get("countryCode").getAsInt() : 0;
            taken = findPhone(countryCode, phone);
            if (taken == null) {
                check(StubServer.phoneKey(countryCode, phone), user, true);
            }
        } else if (email != null) {
            if (!email.contains("@")) {
                throw new ApiError(400, 10019, "Invalid email");
            }
            taken = findBy(s, "email", email);
        } else {
            taken = findBy(s, "temporaryId", string(user, "temporaryId"));
        }
        if (taken != null) {
            throw new ApiError(409, 10009, "User already exists");
        }
        if (string(user, "password") == null) {
            throw new ApiError(400, 10006, "Password is required");
        }
        int uid = s.nextId();
        user.remove("verifyCode");
        user.addProperty("id", uid);
        JsonObject self = Request.obj("userId", uid, "nickname", string(user, "nickname"), "role", SELF_ROLE,
                "status", VALID_STATUS);
        user.addProperty("selfMemberId", addMember(self));
        s.users.put(uid, user);
        JsonObject info = appInfo(uid);
        info.addProperty("phoneId", string(user, "phoneId"));
        info.addProperty("lastLoginTimestamp", (int) (System.currentTimeMillis() / 1000));
        ContentApi.addMessage(s, uid, "Welcome", "Your account is ready.", ContentApi.NOTIFICATION);
        r.reply(Request.obj("userId", uid, "familyMemberId", user.get("selfMemberId").getAsInt()));
    }

    private void bindTemporary(Request r) {
        JsonObject user = s.users.get(r.owner("user_id"));
        JsonObject body = r.body();
        JsonObject taken = findBy(s, "email", string(body, "email"));
        if (taken != null && taken != user) {
            throw new ApiError(409, 0, "User already exists");
        }
        user.addProperty("email", string(body, "email"));
        user.addProperty("password", string(body, "password"));
        user.remove("temporaryId");
    }

    private void delete(Request r) {
        int uid = r.owner("id");
        if (r.param("all") != null) {
            s.users.remove(uid);
            s.tokens.values().removeIf(holder -> holder.has("userId") && holder.get("userId").getAsInt() == uid);
            return;
        }
        for (String social : new String[]{"weixin", "weibo", "qq"}) {
            if (r.boolParam(social)) {
                appInfo(uid).remove(social + "Id");
            }
        }
    }

    /** The account that the query names by phone, email, social id or temporary id, or null. */
    private JsonObject lookup(Request r) {
        if (r.longParam("phone_no") > 0) {
            return findPhone(r.intParam("country_code"), r.longParam("phone_no"));
        }
        for (String name : new String[]{"email", "weixin_id", "weibo_id", "qq_id", "temporary_id"}) {
            String value = r.param(name);
            if (value != null && !value.isEmpty() && !"0".equals(value)) {
                return findBy(s, name.replace("_id", "Id"), value);
            }
        }
        return null;
    }

    /** The account whose record, or for an open id whose app info, holds the value in field; or null. */
    static JsonObject findBy(StubServer s, String field, Object value) {
        if (value == null) {
            return null;
        }
        if (SOCIAL_IDS.contains(field)) {
            JsonObject info = StubServer.find(s.table("user_app_info"), field, value);
            return info == null ? null : s.users.get(info.get("userId").getAsInt());
        }
        for (JsonObject user : s.users.values()) {
            JsonElement v = user.get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equalsIgnoreCase(String.valueOf(value))) {
                return user;
            }
        }
        return null;
    }

    /** The user field that holds an open id of the provider ("Weixin", "QQ", "Sina"). */
    static String socialField(String provider) {
        String name = provider == null ? "" : provider.toLowerCase();
        return (name.equals("sina") ? "weibo" : name) + "Id";
    }

    /** A phone account; country code 0 stands for any country. */
    private JsonObject findPhone(int countryCode, long phone) {
        for (JsonObject user : s.users.values()) {
            if (user.has("phoneNo") && user.get("phoneNo").getAsLong() == phone
                    && (countryCode == 0 || user.has("countryCode") && user.get("countryCode").getAsInt() == countryCode)) {
                return user;
            }
        }
        return null;
    }

    private static JsonObject existing(JsonObject user) {
        if (user == null) {
            throw new ApiError(404, 10003, "User does not exist");
        }
        return user;
    }

    /** Checks a sent code against the "verifyCode" in the request; use spends it. */
    private void check(String account, JsonObject request, boolean use) {
        Integer sent = s.verifyCodes.get(account.toLowerCase());
        JsonElement given = request.get("verifyCode");
        if (sent == null) {
            throw new ApiError(400, 10023, "No valid verification code");
        }
        if (given == null || given.getAsInt() != sent) {
            throw new ApiError(400, 10020, "Verification code does not match");
        }
        if (use) {
            s.verifyCodes.remove(account.toLowerCase());
        }
    }

    private void sendEmailCode(String email) {
        if (email == null || !email.contains("@")) {
            throw new ApiError(400, 10019, "Invalid email");
        }
        s.verifyCodes.put(email.toLowerCase(), s.newCode());
    }

    /**
     * Without a new password this sends a code; with one, the code must match and the password is
     * replaced.
     */
    private void resetPassword(JsonObject user, JsonObject request, String emailField) {
        String account = emailField != null ? user.get("email").getAsString()
                : StubServer.phoneKey(user.get("countryCode").getAsInt(), user.get("phoneNo").getAsLong());
        if (string(request, "password") == null) {
            s.verifyCodes.put(account.toLowerCase(), s.newCode());
            return;
        }
        check(account, request, true);
        user.addProperty("password", string(request, "password"));
    }

    private JsonObject grant(JsonObject holder) {
        return Request.obj("token", s.grant(holder), "type", "Bearer");
    }

    private JsonObject appInfo(int uid) {
        JsonArray infos = s.table("user_app_info");
        JsonObject info = StubServer.find(infos, "userId", uid);
        if (info == null) {
            info = Request.obj("id", s.nextId(), "userId", uid);
            infos.add(info);
        }
        return info;
    }

    private JsonObject detail(int uid) {
        return Request.obj("user", open(s.users.get(uid)), "userAppInfo", appInfo(uid), "devices", HealthApi.devices(s, uid));
    }

    private int addMember(JsonObject member) {
        int id = s.nextId();
        member.addProperty("id", id);
        s.table("family_member").add(member);
        return id;
    }

    private JsonArray members(int uid) {
        JsonArray list = new JsonArray();
        for (JsonElement member : s.table("family_member")) {
            if (member.getAsJsonObject().get("userId").getAsInt() == uid) {
                list.add(member);
            }
        }
        return list;
    }

    /** The user as the program sees it: without the password. */
    private static JsonObject open(JsonObject user) {
        JsonObject copy = existing(user).deepCopy();
        copy.remove("password");
        return copy;
    }

    /**
     * Copies the given fields over the stored ones. Ids and passwords stay, and so do fields given
     * as null or 0: the program's models send 0 for every number that they leave unset.
     */
    private static void merge(JsonObject into, JsonObject from) {
        if (into == null || from == null) {
            return;
        }
        for (Map.Entry<String, JsonElement> field : from.entrySet()) {
            JsonElement v = field.getValue();
            boolean unset = v.isJsonNull() || v.isJsonPrimitive() && v.getAsJsonPrimitive().isNumber() && v.getAsDouble() == 0;
            if (!field.getKey().equals("id") && !field.getKey().equals("password") && !unset) {
                into.add(field.getKey(), field.getValue());
            }
        }
    }

    static String string(JsonObject o, String field) {
        JsonElement v = o == null ? null : o.get(field);
        return v == null || v.isJsonNull() || v.getAsString().isEmpty() ? null : v.getAsString();
    }
}
