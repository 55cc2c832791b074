/*
 * Stand-in for the app's REST backend, which can't be had. It is not the vendor's server: a small
 * working replacement on the JDK's HttpServer, listening on 127.0.0.1 and keeping all its data in
 * memory, that serves the endpoints of the program's Retrofit interfaces (RestServerAPI.HOST) with
 * the JSON shapes that the program's models read. Point RestServerAPI.HOST at start()'s answer.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The server, its router and its in-memory data. Requests are handled one at a time on the
 * server's own thread, so the handlers need no locks; what tests read or write from outside goes
 * through concurrent maps or synchronized methods.
 */
public class StubServer {
    /** Path prefix of every endpoint; the program signs request paths without it. */
    static final String PREFIX = "/v1";

    interface Handler {
        void handle(Request request) throws Exception;
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.segments = pattern.split("/");
            this.handler = handler;
        }

        /** Literal segments matched, or -1 when the path doesn't fit. */
        int match(String method, String[] path, Map<String, String> params) {
            if (!this.method.equals(method) || path.length != segments.length) {
                return -1;
            }
            int literals = 0;
            for (int i = 0; i < path.length; i++) {
                if (segments[i].startsWith("{")) {
                    params.put(segments[i].substring(1, segments[i].length() - 1), path[i]);
                } else if (segments[i].equals(path[i])) {
                    literals++;
                } else {
                    return -1;
                }
            }
            return literals;
        }
    }

    private static StubServer instance;

    private final HttpServer httpServer;
    private final List<Route> routes = new ArrayList<>();
    private final Random random = new Random();
    private int nextId = 1;

    /** Accounts by id. */
    final Map<Integer, JsonObject> users = new HashMap<>();
    /** Service access tokens: token to {userId, provider, openId}. */
    final Map<String, JsonObject> tokens = new HashMap<>();
    /** Verification codes that the server "sends", by account ("+86 13800000000" or an email). */
    final Map<String, Integer> verifyCodes = new ConcurrentHashMap<>();
    /** Records by table name, e.g. "temperature/3/4" or "feedback". */
    private final Map<String, JsonArray> tables = new ConcurrentHashMap<>();
    /** Released app packages and firmware by key, e.g. "firmware/1" or "app_package/2". */
    final Map<String, JsonObject> releases = new ConcurrentHashMap<>();
    /** Files served under files/, e.g. firmware images. */
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** Files uploaded to the file storage (StorageApi), by key. */
    final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    final StorageApi storage;

    private StubServer() throws IOException {
        httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        httpServer.createContext(PREFIX + "/", this::dispatch);
        storage = new StorageApi(this, httpServer);
        new UserApi(this);
        new BusinessApi(this);
        new HealthApi(this);
        new WalletApi(this);
        new ClassApi(this);
        new ContentApi(this);
        route("GET", "files/{name}", r -> r.replyBytes(files.get(r.param("name"))));
    }

    /**
     * Starts the server once and returns its base URL (e.g. "http://127.0.0.1:41234/v1"), the
     * value for RestServerAPI.HOST. Later calls return the running server's URL.
     */
    public static synchronized String start() {
        if (instance == null) {
            try {
                instance = new StubServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            instance.httpServer.start();
        }
        return instance.baseUrl();
    }

    public static synchronized void stop() {
        if (instance != null) {
            instance.httpServer.stop(0);
            instance = null;
        }
    }

    /** The running server, for tests that read its codes or add content. */
    public static synchronized StubServer getInstance() {
        return instance;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + httpServer.getAddress().getPort() + PREFIX;
    }

    /** The address of the file storage's region query, for the storage SDK. */
    public String storageHost() {
        return "http://127.0.0.1:" + httpServer.getAddress().getPort();
    }

    /** A file uploaded to the file storage under key, or null. */
    public byte[] storedFile(String key) {
        return objects.get(key);
    }

    /** The last code sent to a phone number, or null. */
    public Integer getVerifyCode(int countryCode, long phoneNo) {
        return verifyCodes.get(phoneKey(countryCode, phoneNo));
    }

    /** The last code sent to an email address, or null. */
    public Integer getVerifyCode(String email) {
        return verifyCodes.get(email.toLowerCase());
    }

    /** Publishes an app package or firmware, e.g. "firmware/1"; the program finds it as the latest. */
    public void publish(String key, JsonObject info) {
        releases.put(key, info);
    }

    /** Stores a file and returns its download address. */
    public String putFile(String name, byte[] content) {
        files.put(name, content);
        return baseUrl() + "/files/" + name;
    }

    /** Credits a user's wallet, as the backend does for rewards and rebates. */
    public synchronized void credit(int userId, int familyMemberId, int amount, int type) {
        WalletApi.credit(this, userId, familyMemberId, amount, type);
    }

    /** Adds to a user's available points, as the backend does for the actions that earn them. */
    public synchronized void grantPoints(int userId, int points) {
        JsonObject user = users.get(userId);
        user.addProperty("availablePoints", (user.has("availablePoints") ? user.get("availablePoints").getAsInt() : 0) + points);
    }

    /** A copy of a table's rows, for tests that check what the program sent, e.g. "phabricator/tasks". */
    public synchronized JsonArray rows(String name) {
        return table(name).deepCopy();
    }

    /** Puts a message in a user's message center, as a push does. */
    public synchronized void pushMessage(int userId, String title, String content, int type) {
        ContentApi.addMessage(this, userId, title, content, type);
    }

    /** Adds a message to a micro class's history, as the IM service reports it. */
    public synchronized void postClassMessage(int mcId, JsonObject message) {
        ClassApi.addMessage(this, mcId, message);
    }

    void route(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler));
    }

    synchronized int nextId() {
        return nextId++;
    }

    int newCode() {
        return 100000 + random.nextInt(900000);
    }

    String newToken() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(System.nanoTime());
    }

    /** Issues a service access token for {userId} or for {provider, openId}. */
    String grant(JsonObject holder) {
        String token = newToken();
        tokens.put(token, holder);
        return token;
    }

    static String phoneKey(int countryCode, long phoneNo) {
        return "+" + countryCode + " " + phoneNo;
    }

    /** The rows of a table, created empty on first use. */
    JsonArray table(String name) {
        JsonArray table = tables.get(name);
        if (table == null) {
            table = new JsonArray();
            tables.put(name, table);
        }
        return table;
    }

    /** Puts a row first in a table, for lists that show the newest first. */
    static void prepend(JsonArray table, JsonElement row) {
        table.add(row);
        for (int i = table.size() - 1; i > 0; i--) {
            table.set(i, table.get(i - 1));
        }
        table.set(0, row);
    }

    /** The first row of a table whose field has the given value, or null. */
    static JsonObject find(JsonArray table, String field, Object value) {
        for (JsonElement row : table) {
            JsonElement v = row.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(String.valueOf(value))) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    private synchronized void dispatch(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath().substring(PREFIX.length() + 1);
        Map<String, String> params = new HashMap<>();
        Route best = null;
        int bestScore = -1;
        for (Route route : routes) {
            Map<String, String> found = new HashMap<>();
            int score = route.match(exchange.getRequestMethod(), path.split("/", -1), found);
            if (score > bestScore) {
                best = route;
                bestScore = score;
                params = found;
            }
        }
        Request request = new Request(this, exchange, params);
        try {
            if (best == null) {
                throw new ApiError(404, 10016, "No such endpoint: " + exchange.getRequestMethod() + " " + path);
            }
            best.handler.handle(request);
        } catch (ApiError e) {
            request.status = e.status;
            request.answer = e.code == 0 ? Request.obj("message", e.getMessage())
                    : Request.obj("errorCode", e.code, "message", e.getMessage());
        } catch (Exception e) {
            request.status = 500;
            request.answer = Request.obj("errorCode", 10001, "message", String.valueOf(e));
        }
        byte[] bytes = request.bytes != null ? request.bytes
                : request.answer == null ? new byte[0] : request.answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", request.bytes == null ? "application/json; charset=utf-8"
                : path.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream");
        boolean noBody = bytes.length == 0 || "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(request.status, noBody ? -1 : bytes.length);
        if (!noBody) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }
}
