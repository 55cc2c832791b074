/*
 * Part of the stand-in backend (see StubServer): a stand-in for the cloud file storage that the
 * program uploads photos, voice and logs to through the storage SDK (com.qiniu.android). It is not
 * the storage vendor's service: the same loopback server answers the SDK's region query with its
 * own address as the upload host, takes the SDK's form uploads under the upload tokens that the
 * backend issued, and keeps the files in memory. Tests point the SDK's region query at
 * storageHost().
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class StorageApi {
    /** How long an upload token is good for, in seconds. */
    private static final int TOKEN_SECONDS = 3600;

    private final StubServer s;
    /** Upload tokens issued by the backend. */
    private final Set<String> tokens = new HashSet<>();

    StorageApi(StubServer s, HttpServer server) {
        this.s = s;
        server.createContext("/v2/query", this::query);
        server.createContext("/", this::upload);
    }

    /** An upload token for a bucket, in the form that the SDK reads: access key, signature, put policy. */
    synchronized String uploadToken(String bucket) {
        JsonObject policy = Request.obj("scope", bucket, "deadline", System.currentTimeMillis() / 1000 + TOKEN_SECONDS);
        String token = "stub:" + s.newToken() + ":" + Base64.getUrlEncoder().encodeToString(
                policy.toString().getBytes(StandardCharsets.UTF_8));
        tokens.add(token);
        return token;
    }

    /** The region query: every upload host list names this server. */
    private void query(HttpExchange exchange) throws IOException {
        JsonArray hosts = new JsonArray();
        hosts.add("127.0.0.1:" + exchange.getLocalAddress().getPort());
        JsonObject up = new JsonObject();
        for (String kind : new String[]{"acc", "src", "old_acc", "old_src"}) {
            up.add(kind, Request.obj("main", hosts, "backup", new JsonArray()));
        }
        send(exchange, 200, Request.obj("ttl", 86400, "up", up));
    }

    /** A form upload (multipart: token, key, file): stores the file under its key. */
    private void upload(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 404, Request.obj("error", "no such endpoint"));
            return;
        }
        Map<String, byte[]> form = parts(exchange);
        String token = text(form.get("token"));
        String key = text(form.get("key"));
        byte[] file = form.get("file");
        boolean issued;
        synchronized (this) {
            issued = tokens.contains(token);
        }
        if (!issued || deadline(token) < System.currentTimeMillis() / 1000) {
            send(exchange, 401, Request.obj("error", "bad token"));
        } else if (file == null) {
            send(exchange, 400, Request.obj("error", "file is required"));
        } else {
            String hash = hash(file);
            String stored = key == null ? hash : key;
            s.objects.put(stored, file);
            send(exchange, 200, Request.obj("key", stored, "hash", hash));
        }
    }

    private static long deadline(String token) {
        String policy = new String(Base64.getUrlDecoder().decode(token.split(":")[2]), StandardCharsets.UTF_8);
        return new JsonParser().parse(policy).getAsJsonObject().get("deadline").getAsLong();
    }

    /** The parts of a multipart/form-data body by field name. */
    private static Map<String, byte[]> parts(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = Request.readAll(exchange.getRequestBody());
        Map<String, byte[]> parts = new HashMap<>();
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return parts;
        }
        byte[] boundary = ("--" + type.substring(at + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headersStart = start + boundary.length + 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = indexOf(body, boundary, headersStart);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            int name = headers.indexOf("name=\"");
            if (name >= 0) {
                byte[] content = new byte[Math.max(next - 2 - (headersEnd + 4), 0)];
                System.arraycopy(body, headersEnd + 4, content, 0, content.length);
                parts.put(headers.substring(name + 6, headers.indexOf('"', name + 6)), content);
            }
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String text(byte[] value) {
        return value == null ? null : new String(value, StandardCharsets.UTF_8);
    }

    private static String hash(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange exchange, int status, JsonObject answer) throws IOException {
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.getResponseHeaders().set("X-Reqid", Long.toHexString(System.nanoTime()));
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        exchange.close();
    }
}
