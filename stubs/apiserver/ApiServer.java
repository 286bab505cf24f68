/*
 * Stand-in for the app's API server, which can't be had here: a small working HTTP server on 127.0.0.1
 * (okhttp's MockWebServer with a Dispatcher) that answers the paths the app calls, m3/<area>/<action>[/<id>]
 * and m2/match/fav, with plain JSON computed from the data it ships (apiserver/data.json) and from the
 * state it keeps while it runs (users and sessions, favourites, alerts, scans, follows, coins ...). It also
 * upgrades /chat/ to the match chat's WebSocket, and on the same port serves the web pages the app opens
 * (terms, privacy ...) over TLS (Pages).
 *
 * Start: mvn -B -q compile exec:java -Dexec.mainClass=apiserver.ApiServer [-Dapi.port=8787]
 * Tests: ApiServer.start(port) and close().
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public final class ApiServer extends Dispatcher {

    /** The port when neither -Dapi.port nor an argument names one; the app's config.properties agrees. */
    public static final int DEFAULT_PORT = 8787;

    /** A handler answers the data part of the envelope, or throws Fail. */
    interface Route {
        Object handle(Call call) throws Fail;
    }

    /** An error answer: {"success":0,"message":...,"error":{"message":...}}. */
    static final class Fail extends Exception {
        final int status;
        /** The answer's error.code where the app tells failures apart by it (the scan gate's 400 / 402), else 0. */
        final int code;

        Fail(String message) {
            this(200, message);
        }

        Fail(int status, String message) {
            this(status, message, 0);
        }

        Fail(int status, String message, int code) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    /** One request, with its query, form or JSON body, and the signed-in user if any. */
    static final class Call {
        final String area;
        final String action;
        final String id;
        final HttpUrl url;
        final Map<String, String> params = new LinkedHashMap<>();
        JsonObject json;
        Store.User user;
        /** Extra top-level fields of the envelope (pagination, e ...). */
        final JsonObject extra = new JsonObject();

        Call(String area, String action, String id, HttpUrl url) {
            this.area = area;
            this.action = action;
            this.id = id;
            this.url = url;
        }

        String get(String name) {
            String v = params.get(name);
            if (v == null && json != null && json.has(name) && !json.get(name).isJsonNull()) {
                JsonElement e = json.get(name);
                v = e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            return v;
        }

        String get(String name, String def) {
            String v = get(name);
            return v == null || v.isEmpty() ? def : v;
        }

        int getInt(String name, int def) {
            try {
                return Integer.parseInt(get(name, String.valueOf(def)).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        String require(String name) throws Fail {
            String v = get(name);
            if (v == null || v.trim().isEmpty()) throw new Fail("missing " + name);
            return v.trim();
        }

        Store.User requireUser() throws Fail {
            if (user == null) throw new Fail(401, "请先登录");
            return user;
        }

        /** Adds "pagination" and returns the page of the array. */
        JsonArray page(JsonArray all, int defaultSize) {
            int size = Math.max(1, getInt("per_page", getInt("page_size", getInt("size", defaultSize))));
            int page = Math.max(1, getInt("page", 1));
            int pages = Math.max(1, (all.size() + size - 1) / size);
            JsonObject p = new JsonObject();
            p.addProperty("current", page);
            p.addProperty("pages", pages);
            p.addProperty("total", all.size());
            extra.add("pagination", p);
            JsonArray out = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) out.add(all.get(i));
            return out;
        }
    }

    static final Gson GSON = new Gson();

    final Store store;
    final Map<String, Route> routes = new HashMap<>();
    final Chat chat;
    private MockWebServer server;
    private final Pages pages = new Pages();

    public ApiServer() {
        this.store = Store.load();
        this.chat = new Chat(store);
        UserRoutes.register(this);
        MatchRoutes.register(this);
        AccountRoutes.register(this);
        AlertRoutes.register(this);
        SocialRoutes.register(this);
        AnalysisRoutes.register(this);
    }

    void route(String path, Route r) {
        routes.put(path, r);
    }

    /** Starts a server on 127.0.0.1 at the port (0 picks a free one). */
    public static ApiServer start(int port) throws IOException {
        ApiServer api = new ApiServer();
        api.server = new MockWebServer();
        api.server.setDispatcher(api);
        api.server.start(InetAddress.getByName("127.0.0.1"), 0);
        // The port is the front (Pages): plain HTTP goes on to the API, TLS to the web pages.
        api.pages.start(InetAddress.getByName("127.0.0.1"), port, api.server.getPort());
        return api;
    }

    public int getPort() {
        return pages.getPort();
    }

    /** TLS that trusts the web pages' certificate, for a client that opens them. */
    public static javax.net.ssl.SSLContext pagesTls() {
        return Pages.context();
    }

    public void close() throws IOException {
        pages.close();
        server.shutdown();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("api.port", DEFAULT_PORT);
        ApiServer api = start(port);
        System.out.println("API server stand-in on http://127.0.0.1:" + api.getPort() + "/ (chat: ws://127.0.0.1:"
                + api.getPort() + "/chat/, web pages: https://127.0.0.1:" + api.getPort() + "/terms ...)");
        Thread.currentThread().join();
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        if (url == null) return json(400, fail("bad request"));
        java.util.List<String> seg = url.pathSegments();
        if (!seg.isEmpty() && seg.get(0).equals("chat")) {
            return chat.upgrade(seg.size() > 1 ? seg.get(1) : "");
        }
        if (seg.size() == 2 && seg.get(0).equals("avatars")) return UserRoutes.avatarImage(seg.get(1));
        if (seg.size() < 2 || !(seg.get(0).equals("m3") || seg.get(0).equals("m2"))) {
            return json(404, fail("no such path: " + url.encodedPath()));
        }
        Call call = new Call(seg.get(1), seg.size() > 2 ? seg.get(2) : "", seg.size() > 3 ? seg.get(3) : null, url);
        for (String name : url.queryParameterNames()) call.params.put(name, url.queryParameter(name));
        readBody(request, call);
        call.user = store.userFor(request.getHeader("m_token"), call.get("m_token"), call.get("token"), call.get("u"));
        Route r = routes.get(call.area + "/" + call.action);
        if (r == null) return json(404, fail("no such path: " + url.encodedPath()));
        try {
            Object data;
            synchronized (store) {
                data = r.handle(call);
            }
            JsonObject out = new JsonObject();
            out.addProperty("success", 1);
            out.addProperty("message", "ok");
            out.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
            for (Map.Entry<String, JsonElement> e : call.extra.entrySet()) out.add(e.getKey(), e.getValue());
            return json(200, out);
        } catch (Fail f) {
            JsonObject out = fail(f.getMessage());
            if (f.code != 0) out.getAsJsonObject("error").addProperty("code", f.code);
            return json(f.status, out);
        } catch (RuntimeException e) {
            return json(500, fail(String.valueOf(e)));
        }
    }

    private static void readBody(RecordedRequest request, Call call) {
        String body = request.getBody().readUtf8();
        if (body.isEmpty()) return;
        String type = String.valueOf(request.getHeader("Content-Type"));
        String trimmed = body.trim();
        if (trimmed.startsWith("{")) {
            try {
                call.json = JsonParser.parseString(trimmed).getAsJsonObject();
            } catch (RuntimeException ignored) {
                // not JSON after all: read as a form below
            }
            if (call.json != null) return;
        }
        if (type.contains("multipart")) return;
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            call.params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    static JsonObject fail(String message) {
        JsonObject out = new JsonObject();
        out.addProperty("success", 0);
        out.addProperty("message", message);
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        out.add("error", error);
        return out;
    }

    static MockResponse json(int status, JsonObject body) {
        return new MockResponse().setResponseCode(status)
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(body.toString());
    }
}
