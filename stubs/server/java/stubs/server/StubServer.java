// Stands in for the app's backend (the lines the app pings and posts to) and the live SDK's servers
// (live config, bootstrap and gateway), on 127.0.0.1 only.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * One in-memory server with two listeners on loopback: plain HTTP (the app's lines) and HTTPS with
 * a self-signed certificate for 127.0.0.1 (the live endpoints, whose clients accept only https).
 * Both serve the same routes. App routes take the app's encrypted request body and answer in the
 * encrypted envelope (see AppProtocol); raw routes answer plain HTTP (the live side). Each area
 * registers its routes in a static register(StubServer) method, see StartEndpoints.
 */
public final class StubServer {
    static final String TLS_PASSWORD = "stubpass";

    /** An app endpoint: returns the envelope's data, or throws ApiError for status "n". */
    public interface AppHandler {
        JsonElement handle(AppCall call) throws ApiError;
    }

    /** A plain endpoint that writes its own response. */
    public interface RawHandler {
        void handle(HttpExchange exchange, State state) throws IOException;
    }

    /** One decoded app request: its parameters and the session its bearer token names. */
    public static final class AppCall {
        public final State state;
        public final String path;
        public final JsonObject params;
        public final State.Session session;
        public final HttpExchange exchange;

        AppCall(State state, String path, JsonObject params, State.Session session, HttpExchange exchange) {
            this.state = state;
            this.path = path;
            this.params = params;
            this.session = session;
            this.exchange = exchange;
        }

        public String str(String name) {
            JsonElement value = params.get(name);
            return value == null || value.isJsonNull() ? "" : value.getAsString();
        }

        public int integer(String name, int fallback) {
            String value = str(name);
            try {
                return value.isEmpty() ? fallback : (int) Double.parseDouble(value);
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        /** The signed-in user; only valid on routes registered with needsSession. */
        public JsonObject user() {
            return state.users.get(session.uid);
        }
    }

    /** An app-level failure: answered as {"status":"n","code":code,"msg":msg}. */
    public static final class ApiError extends Exception {
        public final int code;

        public ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private record AppRoute(boolean needsSession, AppHandler handler) {
    }

    private final Map<String, AppRoute> appRoutes = new HashMap<>();
    private final Map<String, RawHandler> rawRoutes = new HashMap<>();
    private final HttpServer http;
    private final HttpsServer https;
    private final ExecutorService executor;
    private final State state;

    private StubServer(int port, int tlsPort) throws Exception {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stub-server");
            thread.setDaemon(true);
            return thread;
        });
        http = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        https = HttpsServer.create(new InetSocketAddress(loopback, tlsPort), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(serverTls()));
        state = State.load(baseUrl(), tlsBaseUrl());
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/", this::dispatch);
            server.setExecutor(executor);
        }
        StartEndpoints.register(this);
        LiveGateway.register(this);
        HostEndpoints.register(this);
        ComicsEndpoints.register(this);
        MineEndpoints.register(this);
        ShellEndpoints.register(this);
        VideoEndpoints.register(this);
        PlayerEndpoints.register(this);
        PostsEndpoints.register(this);
        SignEndpoints.register(this);
        PayEndpoints.register(this);
    }

    public static StubServer start() {
        return start(Integer.getInteger("stub.server.port", 18080));
    }

    /** Starts both listeners; the HTTPS port comes from stub.server.tls.port (default 18443). */
    public static StubServer start(int port) {
        return start(port, Integer.getInteger("stub.server.tls.port", 18443));
    }

    /** Starts both listeners on the given ports (0: a free one). */
    public static StubServer start(int port, int tlsPort) {
        try {
            trustOwnCertificate();
            StubServer server = new StubServer(port, tlsPort);
            server.http.start();
            server.https.start();
            return server;
        } catch (Exception e) {
            throw new IllegalStateException("stub server failed to start", e);
        }
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
        executor.shutdownNow();
    }

    public State state() {
        return state;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public String tlsBaseUrl() {
        return "https://127.0.0.1:" + https.getAddress().getPort();
    }

    /** path is the app path without a leading slash, e.g. "system/info". */
    public void app(String path, boolean needsSession, AppHandler handler) {
        appRoutes.put(path, new AppRoute(needsSession, handler));
    }

    /** The handler of an app path, for a test to wrap. */
    public AppHandler app(String path) {
        return appRoutes.get(path).handler();
    }

    /** A path ending in "/" matches every path below it. */
    public void raw(String path, RawHandler handler) {
        rawRoutes.put(path, handler);
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            RawHandler raw = rawRoutes.get(path);
            if (raw == null) {
                for (Map.Entry<String, RawHandler> entry : rawRoutes.entrySet()) {
                    if (entry.getKey().endsWith("/") && path.startsWith(entry.getKey())) {
                        raw = entry.getValue();
                    }
                }
            }
            if (raw != null) {
                raw.handle(exchange, state);
                return;
            }
            AppRoute route = appRoutes.get(path.substring(1));
            if (route == null || !"POST".equals(exchange.getRequestMethod())) {
                send(exchange, 404, "application/json", "{\"error\":\"not_found\"}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] body = exchange.getRequestBody().readAllBytes();
            JsonObject reply;
            synchronized (state) {
                reply = answer(exchange, path.substring(1), route, AppProtocol.decodeRequest(exchange, body));
            }
            send(exchange, 200, "application/octet-stream", AppProtocol.encrypt(reply.toString()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "application/json", "{\"error\":\"server_error\"}".getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private JsonObject answer(HttpExchange exchange, String path, AppRoute route, JsonObject params) {
        try {
            State.Session session = state.session(AppProtocol.bearer(exchange));
            if (route.needsSession) {
                if (session == null) {
                    throw new ApiError(401, "登录已失效，请重新打开应用");
                }
                if (!session.verified) {
                    throw new ApiError(403, "请先完成验证");
                }
            }
            JsonElement data = route.handler.handle(new AppCall(state, path, params, session, exchange));
            return AppProtocol.envelope("y", 0, "", data);
        } catch (ApiError e) {
            return AppProtocol.envelope("n", e.code, e.getMessage(), null);
        }
    }

    public static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            exchange.getResponseBody().write(body);
        }
    }

    public static void sendJson(HttpExchange exchange, int status, JsonElement json) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The decoded query parameters of a request. */
    public static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> values = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                values.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    /** Reads a text resource from the class path, e.g. "stubserver/seed.json". */
    static String resource(String name) throws IOException {
        try (InputStream in = StubServer.class.getClassLoader().getResourceAsStream(name)) {
            if (in == null) {
                throw new IOException("missing resource " + name);
            }
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static SSLContext serverTls() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = StubServer.class.getClassLoader().getResourceAsStream("stubserver/tls/server.p12")) {
            keys.load(in, TLS_PASSWORD.toCharArray());
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, TLS_PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(factory.getKeyManagers(), null, null);
        return context;
    }

    /**
     * The JVM that runs the stub is the one whose clients call it: unless a trust store is already
     * set, the stub's certificate becomes the JVM's trust store, so https://127.0.0.1 is trusted
     * with hostname checks on. Clients built after this call see it.
     */
    private static void trustOwnCertificate() throws IOException {
        if (System.getProperty("javax.net.ssl.trustStore") != null) {
            return;
        }
        Path file = Files.createTempFile("stub-server-trust", ".p12");
        file.toFile().deleteOnExit();
        try (InputStream in = StubServer.class.getClassLoader().getResourceAsStream("stubserver/tls/trust.p12")) {
            if (in == null) {
                throw new IOException("missing resource stubserver/tls/trust.p12");
            }
            Files.copy(in, file, StandardCopyOption.REPLACE_EXISTING);
        }
        System.setProperty("javax.net.ssl.trustStore", file.toString());
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("javax.net.ssl.trustStorePassword", TLS_PASSWORD);
    }

    public static void main(String[] args) {
        StubServer server = start();
        System.out.println("stub server: " + server.baseUrl() + " and " + server.tlsBaseUrl());
    }

    static JsonObject parseObject(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }
}
