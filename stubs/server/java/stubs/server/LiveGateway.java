// Stands in for the live service's gateway (the live SDK's servers): bootstrap domain list, API
// health check, client version and H5 package download, auth session, file upload, chat token,
// wallet balance and the room gateway /room/api/v1/...
// StubServer serves these routes on its HTTPS listener; addDomain() opens more HTTPS listeners on
// 127.0.0.1 with the same routes, so a test can stop one "domain" and watch the SDK fail over.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class LiveGateway {
    private static final Gson GSON = new Gson();

    /** The gateway of the stub server started last. */
    public static volatile LiveGateway current;

    private final StubServer server;
    private final List<HttpsServer> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** Viewers by room: a viewer is in the room entered last. */
    private final Map<String, Set<String>> viewers = new ConcurrentHashMap<>();
    /** Users given a chat account (by their first room enter). */
    public final Set<String> chatAccounts = ConcurrentHashMap.newKeySet();
    /** Requests seen, as "METHOD path", for tests to read. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /** Uploaded files by stored path. */
    public final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    /** Paths that answer 401 once (the token is then considered stale). */
    public final List<String> unauthorizedOnce = new CopyOnWriteArrayList<>();
    /** The published H5 package: version name, code and page text; null means none published. */
    public volatile String packageVersion = null;
    public volatile long packageVersionCode = 0;
    public volatile String packageHtml = "<html><body>live</body></html>";
    /** When set, the advertised package_sha256 is this instead of the package's own digest. */
    public volatile String packageShaOverride = null;
    public volatile long domainsRevision = 1;
    public volatile long domainsExpiresAt = 0;
    /** Further api domains listed ahead of the others (priority 0), e.g. one nothing answers on. */
    public final List<String> extraApiDomains = new CopyOnWriteArrayList<>();

    private LiveGateway(StubServer server) {
        this.server = server;
    }

    static void register(StubServer server) {
        LiveGateway gateway = new LiveGateway(server);
        current = gateway;
        for (String path : new String[]{"/user/api/v1/client/domains", "/user/healthz", "/user/api/v1/client/version",
            "/user/api/v1/auth/session", "/files/upload", "/live_h5/", "/room/api/v1/"}) {
            server.raw(path, (exchange, state) -> gateway.handle(exchange));
        }
    }

    /** Opens another HTTPS listener with these routes: the next api domain by priority. */
    public String addDomain() throws Exception {
        HttpsServer listener = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        listener.setHttpsConfigurator(new HttpsConfigurator(StubServer.serverTls()));
        listener.createContext("/", this::handle);
        listener.setExecutor(Executors.newCachedThreadPool());
        listener.start();
        listeners.add(listener);
        return url(listeners.size());
    }

    /** Domain 0 is the stub server itself, then the added listeners. */
    public String url(int index) {
        return index == 0 ? server.tlsBaseUrl() : "https://127.0.0.1:" + listeners.get(index - 1).getAddress().getPort();
    }

    public void stopDomains() {
        for (HttpsServer s : listeners) s.stop(0);
    }

    public boolean isToken(String token) {
        return tokens.containsKey(token);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            requests.add(method + " " + path);
            Map<String, String> query = StubServer.query(ex);
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.equals("/user/api/v1/client/domains")) {
                send(ex, 200, ok(domains()));
            } else if (path.equals("/user/healthz")) {
                // Added domains answer their health check later, so the stub server's own domain
                // wins the race while it is up.
                if (!url(0).endsWith(":" + ex.getLocalAddress().getPort())) Thread.sleep(300);
                JsonObject o = new JsonObject();
                o.addProperty("service", "user");
                o.addProperty("status", "ok");
                send(ex, 200, o);
            } else if (path.equals("/user/api/v1/client/version")) {
                send(ex, 200, ok(version(query, ex)));
            } else if (path.startsWith("/live_h5/") && path.endsWith(".zip")) {
                sendBytes(ex, 200, "application/zip", packageZip());
            } else if (path.equals("/user/api/v1/auth/session") && method.equals("POST")) {
                session(ex, body);
            } else if (!authorized(ex, method + " " + path)) {
                send(ex, 401, error(401, "unauthorized"));
            } else if (path.equals("/files/upload") && method.equals("POST")) {
                upload(ex, body);
            } else if (path.startsWith("/room/api/v1/")) {
                room(ex, method, path.substring("/room/api/v1".length()), query);
            } else {
                send(ex, 404, error(404, "not found"));
            }
        } catch (Exception e) {
            send(ex, 500, error(500, String.valueOf(e.getMessage())));
        }
    }

    private boolean authorized(HttpExchange ex, String call) {
        String token = AppProtocol.bearer(ex);
        if (token.isEmpty()) return false;
        if (unauthorizedOnce.remove(call.substring(call.indexOf(' ') + 1))) {
            tokens.remove(token);
            return false;
        }
        return tokens.containsKey(token);
    }

    private JsonObject domains() {
        JsonObject data = new JsonObject();
        data.addProperty("revision", domainsRevision);
        data.addProperty("server_time", System.currentTimeMillis() / 1000);
        data.addProperty("expires_at", domainsExpiresAt);
        JsonArray list = new JsonArray();
        for (String extra : extraApiDomains) {
            JsonObject d = new JsonObject();
            d.addProperty("type", "api");
            d.addProperty("base_url", extra);
            d.addProperty("priority", 0);
            list.add(d);
        }
        for (int i = 0; i <= listeners.size(); i++) {
            JsonObject d = new JsonObject();
            d.addProperty("type", "api");
            d.addProperty("base_url", url(i));
            d.addProperty("health_check_path", "/user/healthz");
            d.addProperty("priority", i + 1);
            list.add(d);
        }
        JsonObject res = new JsonObject();
        res.addProperty("type", "resource");
        res.addProperty("base_url", url(0));
        res.addProperty("priority", 1);
        list.add(res);
        data.add("domains", list);
        return data;
    }

    private JsonObject version(Map<String, String> query, HttpExchange ex) throws Exception {
        long current = parseLong(query.get("version_code"));
        JsonObject data = new JsonObject();
        data.addProperty("platform", query.getOrDefault("platform", ""));
        data.addProperty("current_version_code", current);
        String version = packageVersion;
        boolean newer = version != null && packageVersionCode > current;
        data.addProperty("update_available", newer);
        data.addProperty("force_update", false);
        if (version != null) {
            byte[] zip = packageZip();
            JsonObject latest = new JsonObject();
            latest.addProperty("platform", "android");
            latest.addProperty("version_name", version);
            latest.addProperty("version_code", packageVersionCode);
            latest.addProperty("min_supported_version_code", 0);
            latest.addProperty("download_url", "https://127.0.0.1:" + ex.getLocalAddress().getPort() + "/live_h5/" + version + ".zip");
            String sha = packageShaOverride != null ? packageShaOverride : sha256(zip);
            latest.addProperty("package_sha256", sha);
            latest.addProperty("package_size_bytes", zip.length);
            latest.addProperty("release_notes", "");
            latest.addProperty("published_at", System.currentTimeMillis() / 1000);
            data.add("latest", latest);
        }
        return data;
    }

    private byte[] packageZip() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            JsonObject manifest = new JsonObject();
            manifest.addProperty("name", "live-h5");
            manifest.addProperty("version", packageVersion == null ? "" : packageVersion);
            manifest.addProperty("version_code", packageVersionCode);
            manifest.addProperty("entry", "index.html");
            zip.putNextEntry(entry("manifest.json"));
            zip.write(manifest.toString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.putNextEntry(entry("index.html"));
            zip.write(packageHtml.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    /** An entry with a fixed time: the package built for client/version and the one downloaded later have the same bytes. */
    private static ZipEntry entry(String name) {
        ZipEntry entry = new ZipEntry(name);
        entry.setTime(946_684_800_000L);
        return entry;
    }

    private void session(HttpExchange ex, byte[] body) throws IOException {
        JsonObject req = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        String appId = str(req, "app_id");
        String uid = str(req, "uid");
        if (appId.isEmpty() || uid.isEmpty()) {
            send(ex, 400, error(400, "app_id and uid required"));
            return;
        }
        String token = "tok_" + UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, uid);
        JsonObject data = new JsonObject();
        data.addProperty("access_token", token);
        data.addProperty("expires_in", 3600);
        data.addProperty("rtc_app_id", "stub-rtc-app");
        data.addProperty("rtc_uid", String.valueOf(100000 + Math.abs(uid.hashCode() % 100000)));
        send(ex, 200, ok(data));
    }

    private void upload(HttpExchange ex, byte[] body) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String boundary = type == null ? null : type.replaceAll(".*boundary=", "");
        if (boundary == null || boundary.isEmpty()) {
            send(ex, 400, error(400, "multipart required"));
            return;
        }
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String name = "file";
        byte[] content = new byte[0];
        String purpose = "common";
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String headers = part.substring(0, split);
            String value = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            if (headers.contains("name=\"file\"")) {
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
                if (m.find()) name = m.group(1);
                content = value.getBytes(StandardCharsets.ISO_8859_1);
            } else if (headers.contains("name=\"purpose\"")) {
                purpose = value;
            }
        }
        String stored = "/uploads/" + purpose + "/" + UUID.randomUUID().toString().substring(0, 8) + "_" + name;
        uploads.put(stored, content);
        JsonObject data = new JsonObject();
        data.addProperty("path", stored);
        data.addProperty("url", url(0) + stored);
        data.addProperty("size", content.length);
        send(ex, 200, ok(data));
    }

    private void room(HttpExchange ex, String method, String path, Map<String, String> query) throws IOException {
        String uid = tokens.get(AppProtocol.bearer(ex));
        if (path.equals("/im/token")) {
            JsonObject data = new JsonObject();
            boolean exists = chatAccounts.contains(uid);
            data.addProperty("exists", exists);
            if (exists) {
                data.addProperty("app_key", "stub#live");
                data.addProperty("user_id", "u" + uid);
                data.addProperty("token", "im_" + uid);
                data.addProperty("expire_at", System.currentTimeMillis() / 1000 + 3600);
            }
            send(ex, 200, ok(data));
        } else if (path.equals("/wallet/balance")) {
            // The live uid is the app user's account id (XingliuLive signs in with it): the coins are that user's balance.
            State state = server.state();
            JsonObject user = null;
            synchronized (state) {
                for (JsonObject u : state.users.values()) if (str(u, "account_id").equals(uid)) user = u;
            }
            if (user == null) {
                send(ex, 200, error(404, "user not found"));
            } else {
                JsonObject data = new JsonObject();
                data.addProperty("available_coins", user.get("balance").getAsLong());
                send(ex, 200, ok(data));
            }
        } else if (path.equals("/live/enter")) {
            send(ex, 200, ok(new JsonObject()));
        } else if (path.equals("/recommend") || path.equals("/discover/feed") || path.equals("/follow/recommend")
            || path.equals("/following")) {
            int page = (int) Math.max(1, parseLong(query.get("page")));
            int size = (int) Math.max(1, parseLong(query.getOrDefault("page_size", "10")));
            List<JsonObject> rooms = rooms();
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(rooms.size(), page * size); i++) list.add(rooms.get(i));
            JsonObject data = new JsonObject();
            data.add("list", list);
            data.addProperty("page", page);
            data.addProperty("has_more", page * size < rooms.size());
            data.addProperty("pool_token", "pool_" + page);
            send(ex, 200, ok(data));
        } else if (path.matches("/rooms/[^/]+/access-status")) {
            JsonObject room = findRoom(path.split("/")[2]);
            if (room == null || !room.get("is_live").getAsBoolean()) {
                send(ex, 200, error(6002, "room closed"));
            } else {
                JsonObject data = new JsonObject();
                data.addProperty("is_live", true);
                send(ex, 200, ok(data));
            }
        } else if (path.matches("/rooms/[^/]+/enter") && method.equals("POST")) {
            String id = path.split("/")[2];
            JsonObject room = findRoom(id);
            if (room == null || !room.get("is_live").getAsBoolean()) {
                send(ex, 200, error(6002, "room closed"));
            } else if (room.has("switch_rejected")) {
                send(ex, 200, error(6018, "room switch rejected"));
            } else {
                for (Set<String> inRoom : viewers.values()) inRoom.remove(uid);
                Set<String> inRoom = viewers.computeIfAbsent(id, k -> ConcurrentHashMap.newKeySet());
                inRoom.add(uid);
                // The enter hands out the chat credentials: the user has a chat account from now on.
                chatAccounts.add(uid);
                JsonObject data = room.deepCopy();
                data.addProperty("session_id", System.currentTimeMillis());
                data.addProperty("playback_session_id", System.currentTimeMillis());
                data.addProperty("online_count", inRoom.size());
                data.addProperty("im_app_key", "stub#live");
                data.addProperty("im_user_id", "u" + uid);
                data.addProperty("im_token", "im_" + uid);
                data.addProperty("im_group_id", "chat_" + id);
                data.addProperty("token_expire_at", System.currentTimeMillis() / 1000 + 3600);
                // A room with "ticket" is paid: media stays gated until the viewer is entitled.
                boolean paid = room.has("ticket");
                JsonObject access = new JsonObject();
                access.addProperty("access_mode", paid ? "paid" : "free");
                access.addProperty("allowed", !paid);
                access.addProperty("final_allowed", !paid);
                access.addProperty("entitled", !paid);
                access.addProperty("next_action", paid ? "buy_ticket" : "none");
                data.add("live_access", access);
                send(ex, 200, ok(data));
            }
        } else {
            send(ex, 404, error(404, "not found"));
        }
    }

    /** The rooms the gateway lists; tests may edit them through [roomOverrides]. */
    public final Map<String, Map<String, Object>> roomOverrides = new ConcurrentHashMap<>();

    /** How many rooms the gateway lists. */
    public volatile int roomCount = 12;

    private List<JsonObject> rooms() {
        List<JsonObject> rooms = new ArrayList<>();
        for (int i = 1; i <= roomCount; i++) {
            String id = String.valueOf(1000 + i);
            JsonObject r = new JsonObject();
            r.addProperty("room_id", id);
            r.addProperty("title", "Room " + i);
            r.addProperty("cover", "/covers/" + id + ".jpg");
            r.addProperty("avatar", "/avatars/" + id + ".jpg");
            r.addProperty("nickname", "host" + i);
            r.addProperty("rtc_channel", "ch_" + id);
            r.addProperty("rtc_token", "rtc_" + id);
            r.addProperty("rtc_token_uid", 200000 + i);
            r.addProperty("rtc_host_uid", 500000 + i);
            r.addProperty("is_live", true);
            r.addProperty("heat", 1000 - i);
            Map<String, Object> over = roomOverrides.get(id);
            if (over != null) {
                for (Map.Entry<String, Object> e : over.entrySet()) r.add(e.getKey(), GSON.toJsonTree(e.getValue()));
            }
            rooms.add(r);
        }
        return rooms;
    }

    private JsonObject findRoom(String id) {
        for (JsonObject r : rooms()) if (r.get("room_id").getAsString().equals(id)) return r;
        return null;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("message", "ok");
        o.add("data", data);
        return o;
    }

    private static JsonObject error(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", null);
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static long parseLong(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String sha256(byte[] data) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(data)) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    private static void send(HttpExchange ex, int status, JsonObject body) throws IOException {
        sendBytes(ex, status, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void sendBytes(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // No keep-alive: a stopped listener then looks like a host that refuses connections.
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
