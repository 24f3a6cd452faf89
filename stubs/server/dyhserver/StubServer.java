// Stand-in for the app's REST backend, which can't be had: a small working replacement on loopback.
// It answers the form POSTs of net/DYHApi.java with the JSON the app reads, wrapped in the envelope of
// net.bean.BaseRes (resultCode "0000" success, "9999" token timeout, "0001" any other error), keeps its
// state in memory seeded from stubs/seed.json, binds a session to the deviceId header at login, and
// stores what the app uploads through App.getOss() (PUT /<key>), serving it under /img/<key>. An image
// that the seed names (/img/<folder>/<name>) is served from the placeholder stubs/img/<folder>.png.
package dyhserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import java.io.IOException;
import java.io.Reader;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer {
    public static final String OK = "0000", TIMEOUT = "9999", ERROR = "0001";

    /** One endpoint: returns the bean's own fields; the envelope is added around them. */
    public interface Route {
        JsonObject handle(Req req) throws Exception;
    }

    /** A request: its form fields, the deviceId header and the user bound to that device (or null). */
    public static class Req {
        public String path;
        public Map<String, String> form = new HashMap<>();
        public String deviceId;
        public String user;

        public String get(String name) {
            String v = form.get(name);
            return v == null ? "" : v;
        }
    }

    /** Thrown by a route to answer an error envelope with this message. */
    public static class Fail extends RuntimeException {
        public final String code;

        public Fail(String message) {
            this(ERROR, message);
        }

        public Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    public final Gson gson = new Gson();
    public final JsonObject seed;
    /** the seed images' placeholders, one per folder */
    private final Path images;
    /** deviceId -> user's phone number */
    public final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** the SMS gateway's stand-in: every code sent, as "phone type code" */
    public final List<String> smsLog = Collections.synchronizedList(new ArrayList<>());
    /** uploads by key */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** the in-memory tables, each a list of rows; a table starts as a copy of seed.json's array of that name */
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private int lastId = 1000;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final Map<String, Boolean> userOnly = new HashMap<>();
    private MockWebServer http;

    public StubServer(String seedFile) throws IOException {
        try (Reader r = Files.newBufferedReader(Paths.get(seedFile), StandardCharsets.UTF_8)) {
            seed = new JsonParser().parse(r).getAsJsonObject();
        }
        images = Paths.get(seedFile).resolveSibling("img");
        AccountRoutes.register(this);
        ShopRoutes.register(this);
    }

    /** Registers an endpoint; a userOnly one answers the token-timeout code to a device with no session. */
    public void route(String path, boolean userOnlyRoute, Route route) {
        routes.put(path, route);
        userOnly.put(path, userOnlyRoute);
    }

    public synchronized StubServer start(int port) throws IOException {
        http = new MockWebServer();
        http.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return serve(request);
            }
        });
        http.start(InetAddress.getLoopbackAddress(), port);
        log("stub server listening on 127.0.0.1:" + port);
        return this;
    }

    public void stop() throws IOException {
        if (http != null) http.shutdown();
    }

    public void log(String line) {
        System.out.println("[stub-server] " + line);
    }

    public synchronized List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, n -> {
            List<JsonObject> rows = new ArrayList<>();
            if (seed.has(n)) for (JsonElement e : seed.getAsJsonArray(n)) rows.add(e.getAsJsonObject().deepCopy());
            return rows;
        });
    }

    /** The rows of a table whose field equals the value. */
    public List<JsonObject> where(String table, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : table(table)) if (row.has(field) && row.get(field).getAsString().equals(value)) out.add(row);
        return out;
    }

    /** The first row whose field equals the value, or a Fail with the message. */
    public JsonObject find(String table, String field, String value, String notFound) {
        List<JsonObject> rows = where(table, field, value);
        if (rows.isEmpty()) throw new Fail(notFound);
        return rows.get(0);
    }

    public synchronized String newId() {
        return String.valueOf(++lastId);
    }

    /** One page of rows as a JSON array: offset is a 1-based page number, limit the page size. */
    public JsonElement page(List<JsonObject> rows, Req req) {
        int limit = req.get("limit").isEmpty() ? 20 : Integer.parseInt(req.get("limit"));
        int page = req.get("offset").isEmpty() ? 1 : Integer.parseInt(req.get("offset"));
        List<JsonObject> part = rows.subList(Math.min(rows.size(), (page - 1) * limit), Math.min(rows.size(), page * limit));
        return gson.toJsonTree(part);
    }

    /** The last code sent to this phone for this purpose, or null. */
    public String lastCode(String phone, String type) {
        synchronized (smsLog) {
            for (int i = smsLog.size() - 1; i >= 0; i--) {
                String[] p = smsLog.get(i).split(" ");
                if (p[0].equals(phone) && p[1].equals(type)) return p[2];
            }
        }
        return null;
    }

    /** A user's phone number changed: every per-user row of every table ("owner") and session follows it. */
    public synchronized void renameOwner(String from, String to) {
        for (String name : seed.keySet()) table(name);
        for (List<JsonObject> rows : tables.values())
            for (JsonObject row : rows)
                if (row.has("owner") && row.get("owner").getAsString().equals(from)) row.addProperty("owner", to);
        for (Map.Entry<String, String> e : sessions.entrySet()) if (e.getValue().equals(from)) e.setValue(to);
    }

    private MockResponse serve(RecordedRequest request) {
        String path = request.getPath().replaceFirst("^/+", "");
        if (path.contains("?")) path = path.substring(0, path.indexOf('?'));
        byte[] body = request.getBody().readByteArray();
        try {
            if ("PUT".equals(request.getMethod())) {             // OSS PutObject: the key is the path
                files.put(path.substring(path.lastIndexOf('/') + 1), body);
                return new MockResponse();
            }
            if (path.startsWith("img/") && files.containsKey(path.substring(4))) {
                return new MockResponse().setHeader("Content-Type", "image/jpeg").setBody(new Buffer().write(files.get(path.substring(4))));
            }
            Path art = images.resolve(path.replaceFirst("^img/([^/]+)/.*", "$1") + ".png");
            if (path.startsWith("img/") && Files.exists(art)) {
                return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(Files.readAllBytes(art)));
            }
            Route route = routes.get(path);
            if (route == null) return new MockResponse().setResponseCode(404).setBody("no such endpoint: " + path);
            Req req = new Req();
            req.path = path;
            req.deviceId = request.getHeader("deviceId");
            req.user = req.deviceId == null ? null : sessions.get(req.deviceId);
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                req.form.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
            JsonObject out;
            try {
                if (userOnly.get(path) && req.user == null) throw new Fail(TIMEOUT, "登录已过期，请重新登录");
                JsonObject bean;
                synchronized (this) {
                    bean = route.handle(req);
                }
                out = new JsonObject();
                out.addProperty("resultCode", OK);
                out.addProperty("resultMsg", "成功");
                if (bean != null) for (Map.Entry<String, JsonElement> e : bean.entrySet()) out.add(e.getKey(), e.getValue());
            } catch (Fail f) {
                out = new JsonObject();
                out.addProperty("resultCode", f.code);
                out.addProperty("resultMsg", f.getMessage());
            }
            log(path + " " + req.form + " -> " + out.get("resultCode").getAsString());
            return new MockResponse().setHeader("Content-Type", "application/json;charset=utf-8").setBody(out.toString());
        } catch (Exception e) {
            log(path + " failed: " + e);
            e.printStackTrace();
            return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
        }
    }
}
