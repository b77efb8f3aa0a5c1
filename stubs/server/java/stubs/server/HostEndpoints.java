// Stands in for the app backend's endpoints of the net layer's helpers (playback history,
// pay-failure reasons) and for its upload service (the upload_* URLs system/info hands out).
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.UUID;

import stubs.server.StubServer.AppCall;

final class HostEndpoints {
    private HostEndpoints() {
    }

    static void register(StubServer server) {
        server.app("movie/doHistory", true, HostEndpoints::doHistory);
        server.app("pay/error/reasons", true, call -> {
            JsonObject reasons = new JsonObject();
            reasons.add("list", call.state.seed.getAsJsonArray("pay_error_reasons").deepCopy());
            return reasons;
        });
        server.raw("/upload/image", HostEndpoints::upload);
        server.raw("/upload/file", HostEndpoints::upload);
        server.raw("/upload/query", HostEndpoints::query);
        server.raw("/upload/files/", HostEndpoints::file);
    }

    /** id and time (whole seconds) are required; a second report of a video replaces the first. */
    private static JsonElement doHistory(AppCall call) throws StubServer.ApiError {
        String id = call.str("id");
        int time = call.integer("time", -1);
        if (id.isEmpty() || time <= 0) {
            throw new StubServer.ApiError(1010, "参数错误");
        }
        call.state.history.removeIf(entry -> entry.get("uid").getAsString().equals(call.session.uid)
                && entry.get("id").getAsString().equals(id));
        JsonObject entry = new JsonObject();
        entry.addProperty("uid", call.session.uid);
        entry.addProperty("id", id);
        entry.addProperty("time", time);
        entry.addProperty("link_id", call.str("link_id"));
        call.state.history.add(entry);
        return new JsonObject();
    }

    /** POST ?name=..: the body is the file; the "token" header must name a live session. */
    private static void upload(HttpExchange exchange, State state) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        JsonObject reply = new JsonObject();
        synchronized (state) {
            if (!"POST".equals(exchange.getRequestMethod())) {
                StubServer.send(exchange, 405, "application/json", new byte[0]);
                return;
            }
            if (state.session(String.valueOf(exchange.getRequestHeaders().getFirst("token"))) == null) {
                reply.addProperty("success", false);
                reply.addProperty("msg", "登录已失效");
            } else if (body.length == 0) {
                reply.addProperty("success", false);
                reply.addProperty("msg", "文件为空");
            } else {
                String id = UUID.randomUUID().toString().replace("-", "");
                state.uploads.put(id, body);
                reply.addProperty("success", true);
                reply.addProperty("msg", "");
                reply.add("data", fileData(exchange, id));
            }
        }
        StubServer.sendJson(exchange, 200, reply);
    }

    /** GET ?id=..: an uploaded file is ready at once. */
    private static void query(HttpExchange exchange, State state) throws IOException {
        String id = StubServer.query(exchange).getOrDefault("id", "");
        JsonObject reply = new JsonObject();
        synchronized (state) {
            boolean known = state.uploads.containsKey(id);
            reply.addProperty("success", known);
            reply.addProperty("msg", known ? "" : "文件不存在");
            if (known) {
                reply.add("data", fileData(exchange, id));
            }
        }
        StubServer.sendJson(exchange, 200, reply);
    }

    private static void file(HttpExchange exchange, State state) throws IOException {
        String id = exchange.getRequestURI().getPath().substring("/upload/files/".length());
        byte[] data;
        synchronized (state) {
            data = state.uploads.get(id);
        }
        if (data == null) {
            StubServer.send(exchange, 404, "application/json", new byte[0]);
        } else {
            StubServer.send(exchange, 200, "application/octet-stream", data);
        }
    }

    private static JsonObject fileData(HttpExchange exchange, String id) {
        JsonObject data = new JsonObject();
        data.addProperty("id", id);
        data.addProperty("url", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/upload/files/" + id);
        return data;
    }
}
