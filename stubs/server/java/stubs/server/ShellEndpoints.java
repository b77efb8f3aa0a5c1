// Stands in for the backends' shell endpoints: the apps tab (app/groupHome, app/appList), the H5 page that
// WebActivity opens (it calls the app's "Android" bridge) and the APK files the upgrade and the app list download.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubs.server.StubServer.ApiError;
import stubs.server.StubServer.AppCall;

final class ShellEndpoints {
    private ShellEndpoints() {
    }

    static void register(StubServer server) {
        server.app("app/groupHome", false, ShellEndpoints::apps);
        server.app("app/appList", false, ShellEndpoints::apps);
        server.raw("/web/", ShellEndpoints::webPage);
        server.raw("/download/", ShellEndpoints::apk);
    }

    /** The seed's apps page for the tab code; page 1 only, as the app asks. */
    private static JsonElement apps(AppCall call) throws ApiError {
        JsonElement page = call.state.seed.getAsJsonObject("apps").get(call.str("code"));
        if (page == null) {
            throw new ApiError(1004, "应用分类不存在");
        }
        return call.integer("page", 1) == 1 ? page : new JsonObject();
    }

    /** A plain page that reads the user from the bridge and offers jumpAd and finish. */
    private static void webPage(HttpExchange exchange, State state) throws IOException {
        String base = "http://" + exchange.getLocalAddress().getHostString() + ":" + exchange.getLocalAddress().getPort();
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>游戏中心</title></head>"
                + "<body style=\"background:#1a1a1f;color:#fff\"><h3>游戏中心</h3><p id=\"user\"></p>"
                + "<button onclick=\"Android.jumpAd('" + base + "/ads/game')\">去看看</button>"
                + "<button onclick=\"Android.jumpIntent('finish')\">返回</button>"
                + "<script>var u = window.Android ? JSON.parse(Android.getUserInfoFromAndroid()) : {};"
                + "document.getElementById('user').textContent = u.device_id ? '设备 ' + u.device_id : '未登录';</script>"
                + "</body></html>";
        StubServer.send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The APK files, as a file server serves them. The JDK server writes the length header as "Content-length", which
     * a downloader looking it up by its exact name ("Content-Length", as file servers send it) misses, so /download/
     * hands the request on to the stub's file listener, which writes its headers itself.
     */
    private static void apk(HttpExchange exchange, State state) throws IOException {
        exchange.getResponseHeaders().set("Location", "http://127.0.0.1:" + files().getLocalPort() + exchange.getRequestURI().getPath());
        StubServer.send(exchange, 302, "text/plain", new byte[0]);
    }

    private static ServerSocket files;

    /** The file listener, on a free loopback port from the first download on, for the rest of the run. */
    private static synchronized ServerSocket files() throws IOException {
        if (files == null) {
            files = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            Thread listener = new Thread(() -> {
                while (true) {
                    try {
                        Socket socket = files.accept();
                        Thread serve = new Thread(() -> serveFile(socket), "stub-files");
                        serve.setDaemon(true);
                        serve.start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }, "stub-files");
            listener.setDaemon(true);
            listener.start();
        }
        return files;
    }

    /** One request: the whole file (200), or the asked range of it (206 with Content-Range); HEAD gets the headers only. */
    private static void serveFile(Socket socket) {
        try (socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
            String[] request = in.readLine().split(" ");
            String range = null;
            for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                if (line.toLowerCase(Locale.ROOT).startsWith("range: bytes=")) {
                    range = line.substring("range: bytes=".length()).trim();
                }
            }
            byte[] body = apkBytes(request[1]);
            int from = 0;
            int to = body.length - 1;
            if (range != null) {
                String[] ends = range.split("-", -1);
                from = Integer.parseInt(ends[0]);
                to = ends[1].isEmpty() ? to : Math.min(to, Integer.parseInt(ends[1]));
            }
            String head = (range == null ? "HTTP/1.1 200 OK\r\n" : "HTTP/1.1 206 Partial Content\r\n"
                    + "Content-Range: bytes " + from + "-" + to + "/" + body.length + "\r\n")
                    + "Content-Type: application/vnd.android.package-archive\r\n"
                    + "Content-Length: " + (to - from + 1) + "\r\nAccept-Ranges: bytes\r\nConnection: close\r\n\r\n";
            OutputStream out = socket.getOutputStream();
            out.write(head.getBytes(StandardCharsets.ISO_8859_1));
            if (!"HEAD".equals(request[0])) {
                out.write(body, from, to - from + 1);
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    /** An APK-shaped zip (a manifest entry only) named after the path. */
    private static byte[] apkBytes(String path) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(path.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }
}
