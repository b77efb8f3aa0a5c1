// Stands in for the backends' shell endpoints: the apps tab (app/groupHome, app/appList), the H5 page that
// WebActivity opens (it calls the app's "Android" bridge) and the APK files the upgrade and the app list download.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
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

    /** An APK-shaped zip (a manifest entry only) named after the path. */
    private static void apk(HttpExchange exchange, State state) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(exchange.getRequestURI().getPath().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        StubServer.send(exchange, 200, "application/vnd.android.package-archive", bytes.toByteArray());
    }
}
