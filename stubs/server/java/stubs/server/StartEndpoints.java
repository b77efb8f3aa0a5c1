// Stands in for the backends' start-path endpoints: line ping, system info with captcha and channel
// attribution, behaviour logs, user info, sign-in detail, the live config and placeholder images.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.time.LocalDate;
import java.util.Base64;
import java.util.Map;

import stubs.server.StubServer.ApiError;
import stubs.server.StubServer.AppCall;

final class StartEndpoints {
    private StartEndpoints() {
    }

    static void register(StubServer server) {
        server.app("ping/index", false, call -> null);
        server.app("system/info", false, StartEndpoints::systemInfo);
        server.app("system/captcha", false, StartEndpoints::captcha);
        server.app("system/doLogs", true, StartEndpoints::doLogs);
        server.app("user/info", true, call -> {
            JsonObject user = State.publicView(call.user());
            if (call.user().has("share_code")) {
                // The account credential (Mine's certificate QR): user/findQrcode signs it back in.
                user.addProperty("credential", "cred:" + call.session.uid + ":" + call.user().get("share_code").getAsString());
            }
            JsonObject token = new JsonObject();
            token.addProperty("access_token", call.session.token);
            token.addProperty("user_id", call.session.uid);
            user.add("token", token);
            return user;
        });
        server.app("sign/detail", true, call -> signDetail(call.state, call.user()));
        server.raw("/api/v1/live/config", StartEndpoints::liveConfig);
        server.raw("/img/", StartEndpoints::image);
    }

    /**
     * A caller without a live session gets a new guest account and token. A captcha answer, when
     * sent, must match; a session gets is_verify false until it has passed a captcha, whatever
     * the device reports. The channel comes from the clipboard ("channel://x") or channel_code and is
     * locked to the session on first success.
     */
    private static JsonElement systemInfo(AppCall call) throws ApiError {
        State state = call.state;
        State.Session session = call.session;
        String clipboard = call.str("clipboard_text").trim();
        if (session == null) {
            JsonObject guest = state.newGuest();
            session = state.newSession(guest.get("uid").getAsString());
            if (clipboard.startsWith("share://")) {
                String code = cut(clipboard.substring("share://".length()));
                state.users.values().stream()
                        .filter(user -> user.has("share_code") && user.get("share_code").getAsString().equals(code))
                        .findFirst()
                        .ifPresent(inviter -> guest.add("_invited_by", inviter.get("uid")));
            }
        }
        String captchaKey = call.str("captcha_key");
        if (!captchaKey.isEmpty()) {
            String answer = state.captchas.get(captchaKey);
            if (answer == null) {
                throw new ApiError(1001, "验证码已失效，请换一张");
            }
            if (!answer.equalsIgnoreCase(call.str("captcha_value"))) {
                throw new ApiError(1002, "验证码错误");
            }
            state.captchas.remove(captchaKey);
            session.verified = true;
        }

        JsonObject attribution = new JsonObject();
        String candidate = clipboard.startsWith("channel://") ? cut(clipboard.substring("channel://".length())) : "";
        String source = candidate.isEmpty() ? "package" : "clipboard";
        if (candidate.isEmpty()) {
            candidate = call.str("channel_code").trim();
        }
        if (!session.channel.isEmpty()) {
            attribution.addProperty("status", "attributed");
            attribution.addProperty("channel", session.channel);
            attribution.addProperty("source", "session");
            attribution.addProperty("locked", true);
        } else if (candidate.isEmpty()) {
            attribution.addProperty("status", "unresolved");
            attribution.addProperty("reason", "no_channel");
            attribution.addProperty("locked", false);
        } else if (state.seed.getAsJsonArray("channels").contains(new JsonPrimitive(candidate))) {
            session.channel = candidate;
            attribution.addProperty("status", "attributed");
            attribution.addProperty("channel", candidate);
            attribution.addProperty("source", source);
            attribution.addProperty("locked", true);
        } else {
            attribution.addProperty("status", "invalid");
            attribution.addProperty("source", source);
            attribution.addProperty("reason", "unknown_channel");
            attribution.addProperty("locked", false);
        }
        attribution.addProperty("trace_id", call.str("attribution_trace_id"));

        JsonObject token = token(session);
        token.addProperty("value", session.token);
        token.addProperty("channel_name",
                session.channel.isEmpty() ? state.seed.get("default_channel").getAsString() : session.channel);

        JsonObject data = state.seed.getAsJsonObject("system").deepCopy();
        data.addProperty("is_verify", session.verified);
        data.add("token", token);
        data.add("attribution", attribution);
        data.addProperty("app_menu_protocol", call.integer("app_menu_protocol", 2));
        return data;
    }

    /** Cuts a clipboard id at its query part: "abc?x=1" gives "abc". */
    private static String cut(String value) {
        int end = value.length();
        for (char stop : new char[]{'?', '&'}) {
            int at = value.indexOf(stop);
            if (at >= 0) {
                end = Math.min(end, at);
            }
        }
        return value.substring(0, end).trim();
    }

    private static JsonElement captcha(AppCall call) throws ApiError {
        String key = call.str("key");
        if (key.isEmpty()) {
            throw new ApiError(1003, "验证码参数错误");
        }
        if (call.state.captchas.size() >= 200) {
            call.state.captchas.remove(call.state.captchas.keySet().iterator().next());
        }
        String answer = call.state.randomDigits(4);
        call.state.captchas.put(key, answer);
        JsonObject captcha = new JsonObject();
        captcha.addProperty("key", key);
        captcha.addProperty("image", "data:image/png;base64," + Base64.getEncoder().encodeToString(Png.captcha(answer)));
        return captcha;
    }

    private static JsonElement doLogs(AppCall call) {
        JsonObject entry = new JsonObject();
        entry.addProperty("uid", call.session.uid);
        entry.addProperty("act", call.str("act"));
        entry.addProperty("time", System.currentTimeMillis() / 1000);
        if (call.state.logs.size() >= 1000) {
            call.state.logs.remove(0);
        }
        call.state.logs.add(entry);
        return new JsonObject();
    }

    /**
     * The user's streak: "_sign_date" (last claim, ISO date) and "_sign_day" (its day number in
     * the cycle). Today's day number follows yesterday's claim, else the cycle starts over.
     */
    static JsonObject signDetail(State state, JsonObject user) {
        JsonObject sign = state.seed.getAsJsonObject("sign");
        int cycle = sign.get("cycleDays").getAsInt();
        LocalDate today = LocalDate.now();
        String last = user.has("_sign_date") ? user.get("_sign_date").getAsString() : "";
        int lastDay = user.has("_sign_day") ? user.get("_sign_day").getAsInt() : 0;
        boolean signedToday = today.toString().equals(last);
        int currentDay = signedToday ? lastDay
                : today.minusDays(1).toString().equals(last) ? lastDay % cycle + 1 : 1;
        boolean enabled = sign.get("enabled").getAsBoolean();

        JsonObject detail = new JsonObject();
        detail.addProperty("enabled", enabled);
        detail.addProperty("eligible", enabled && !signedToday);
        detail.addProperty("showPopup", enabled && !signedToday && sign.get("showPopup").getAsBoolean());
        detail.add("activityId", sign.get("activityId"));
        detail.add("activityVersion", sign.get("activityVersion"));
        detail.addProperty("cycleDays", cycle);
        detail.addProperty("currentDay", currentDay);
        detail.addProperty("signedToday", signedToday);
        detail.add("pointsBalance", user.get("sign_points"));
        detail.add("days", sign.get("days").deepCopy());
        detail.add("todayResult", signedToday && user.has("_sign_result") ? user.get("_sign_result").deepCopy() : JsonNull.INSTANCE);
        return detail;
    }

    /** GET ?jwCode=..&platform=android&...: the seed's config for that jw code, as plain JSON. */
    private static void liveConfig(HttpExchange exchange, State state) throws IOException {
        Map<String, String> query = StubServer.query(exchange);
        JsonElement config = state.seed.getAsJsonObject("live").getAsJsonObject("configs")
                .get(query.getOrDefault("jwCode", ""));
        if (!"GET".equals(exchange.getRequestMethod())) {
            StubServer.send(exchange, 405, "application/json", new byte[0]);
        } else if (config == null || !"android".equals(query.get("platform"))) {
            StubServer.sendJson(exchange, 404, JsonParser.parseString("{\"error\":\"unknown_jw_code\"}"));
        } else {
            StubServer.sendJson(exchange, 200, config);
        }
    }

    private static void image(HttpExchange exchange, State state) throws IOException {
        StubServer.send(exchange, 200, "image/png", Png.placeholder(exchange.getRequestURI().getPath()));
    }

    /** The session's token as system/info and sign-in answer it. */
    static JsonObject token(State.Session session) {
        JsonObject token = new JsonObject();
        token.addProperty("access_token", session.token);
        token.addProperty("refresh_token", session.refreshToken);
        token.addProperty("user_id", session.uid);
        token.addProperty("uid", session.uid);
        token.addProperty("expired_at", session.expiresAt);
        return token;
    }
}
