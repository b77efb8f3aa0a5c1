// Stands in for the backend's Mine-tab endpoints: account login/register and profile changes,
// creator pages with paid subscription, VIP packages and wallet top-up (orders that
// stay unpaid: the answer is a pay URL only), redeem codes, and the user's own lists.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

import stubs.server.StubServer.ApiError;
import stubs.server.StubServer.AppCall;

final class MineEndpoints {
    private MineEndpoints() {
    }

    /**
     * Lists kept per user under "mine_lists" in the seed: path -> uid -> rows. The favourites and
     * purchases the user makes are listed where they are kept (ComicsEndpoints, PostsEndpoints); a chapter read
     * (ComicsEndpoints) puts its work first in the comics or novel history.
     */
    private static final String[] LISTS = {
            "comics/history", "novel/history", "post/favorite",
            "user/shareLogs", "user/bills", "movie/my",
    };

    static void register(StubServer server) {
        server.app("user/findByAccount", true, MineEndpoints::findByAccount);
        server.app("user/updateInfo", true, MineEndpoints::updateInfo);
        server.app("user/findQrcode", true, MineEndpoints::findQrcode);
        server.app("user/home", true, MineEndpoints::home);
        server.app("user/doSubscribe", true, MineEndpoints::doSubscribe);
        server.app("user/follow", true, call -> users(call, call.user(), "_follows", false));
        server.app("user/fans", true, call -> users(call, call.user(), "_follows", true));
        server.app("user/subscribe", true, call -> users(call, call.user(), "_subscribes", false));
        server.app("system/track", true, call -> new JsonObject());
        server.app("user/vip", true, call -> {
            JsonObject vip = new JsonObject();
            vip.add("tips", call.state.seed.getAsJsonObject("mine").get("vip_tips"));
            vip.add("vip_list", call.state.seed.getAsJsonObject("mine").get("vip_list").deepCopy());
            return vip;
        });
        server.app("user/doVip", true, call -> order(call, "vip_list", "group_id"));
        server.app("user/wallet", true, call -> {
            JsonObject wallet = new JsonObject();
            wallet.add("balance", call.user().get("balance"));
            wallet.add("tips", call.state.seed.getAsJsonObject("mine").get("wallet_tips"));
            wallet.add("list", call.state.seed.getAsJsonObject("mine").get("trade_list").deepCopy());
            return wallet;
        });
        server.app("user/doRecharge", true, call -> order(call, "trade_list", "product_id"));
        server.app("user/doExchange", true, MineEndpoints::doExchange);
        server.app("user/avatars", true, call -> call.state.seed.getAsJsonObject("mine").get("avatars").deepCopy());
        server.app("system/kouling", true, call -> {
            JsonObject codes = call.state.seed.getAsJsonObject("mine").getAsJsonObject("kouling");
            if (!codes.has(call.str("code").trim())) {
                throw new ApiError(2070, "口令无效");
            }
            return codes.get(call.str("code").trim()).deepCopy();
        });
        server.app("user/bindParent", true, MineEndpoints::bindParent);
        server.app("chat/logs", true, call -> page(call, rows(call, "chat/" + call.str("chat_id"))));
        server.app("chat/send", true, call -> {
            JsonObject log = new JsonObject();
            log.addProperty("content", call.str("content"));
            log.addProperty("is_self", true);
            log.addProperty("time", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
            rows(call, "chat/" + call.str("chat_id")).add(log);
            return log;
        });
        server.app("post/my", true, MineEndpoints::myPosts);
        server.app("movie/delete", true, MineEndpoints::deleteMovie);
        for (String path : LISTS) {
            server.app(path, true, call -> page(call, rows(call, path)));
        }
    }

    /** type "login": the account's password must match; "register": a new account name. */
    private static JsonElement findByAccount(AppCall call) throws ApiError {
        String name = call.str("account_name").trim();
        String password = call.str("account_password");
        if (name.isEmpty() || password.isEmpty()) {
            throw new ApiError(2000, "请输入账号和密码");
        }
        JsonObject user = byField(call.state, "account_name", name);
        if ("register".equals(call.str("type"))) {
            if (user != null) {
                throw new ApiError(2002, "账号已存在");
            }
            user = call.state.newGuest();
            user.addProperty("account_name", name);
            user.addProperty("password", password);
            user.addProperty("status", "registered");
        } else if (user == null || !password.equals(user.get("password").getAsString())) {
            throw new ApiError(2001, "账号或密码错误");
        }
        State.Session session = call.state.newSession(user.get("uid").getAsString());
        session.verified = true;
        session.channel = call.session.channel;
        return StartEndpoints.token(session);
    }

    /** field "nickname", or "img" with the value of one of the seed's avatars. */
    private static JsonElement updateInfo(AppCall call) throws ApiError {
        String value = call.str("value").trim();
        String field = call.str("field");
        if (value.isEmpty() || !("nickname".equals(field) || "img".equals(field))) {
            throw new ApiError(2010, "参数错误");
        }
        if ("img".equals(field)) {
            for (JsonElement avatar : call.state.seed.getAsJsonObject("mine").getAsJsonArray("avatars")) {
                if (avatar.getAsJsonObject().get("value").getAsString().equals(value)) {
                    call.user().add("avatar", avatar.getAsJsonObject().get("img"));
                    return State.publicView(call.user());
                }
            }
            throw new ApiError(2011, "头像不存在");
        }
        call.user().addProperty("nickname", value);
        return State.publicView(call.user());
    }

    /** The code is an account credential ("cred:<uid>:<share_code>"); it signs this device in. */
    private static JsonElement findQrcode(AppCall call) throws ApiError {
        String[] parts = call.str("code").split(":");
        JsonObject user = parts.length == 3 && "cred".equals(parts[0]) ? call.state.users.get(parts[1]) : null;
        if (user == null || !user.get("share_code").getAsString().equals(parts[2])) {
            throw new ApiError(2020, "凭证无效");
        }
        State.Session session = call.state.newSession(user.get("uid").getAsString());
        session.verified = true;
        JsonObject data = State.publicView(user);
        data.addProperty("token", session.token);
        return data;
    }

    private static JsonObject target(AppCall call) throws ApiError {
        JsonObject user = call.state.users.get(call.str("id"));
        if (user == null) {
            throw new ApiError(2030, "用户不存在");
        }
        return user;
    }

    private static JsonElement home(AppCall call) throws ApiError {
        JsonObject up = target(call);
        JsonObject view = State.publicView(up);
        view.addProperty("is_follow", contains(call.user(), "_follows", up));
        view.addProperty("is_subscribed", contains(call.user(), "_subscribes", up));
        return view;
    }

    /** Pays the creator's monthly price in coins from the balance; refused when it is short. */
    private static JsonElement doSubscribe(AppCall call) throws ApiError {
        JsonObject up = target(call);
        if (!up.has("subscribe_price")) {
            throw new ApiError(2031, "该用户未开通订阅");
        }
        if (contains(call.user(), "_subscribes", up)) {
            throw new ApiError(2032, "已订阅");
        }
        float price = up.get("subscribe_price").getAsFloat();
        float balance = call.user().get("balance").getAsFloat();
        if (balance < price) {
            throw new ApiError(2033, "金币不足，请先充值");
        }
        call.user().addProperty("balance", balance - price);
        array(call.user(), "_subscribes").add(up.get("uid"));
        return new JsonObject();
    }

    /** An order for a package of the seed list: answered with a pay URL; nothing is paid here. */
    private static JsonElement order(AppCall call, String list, String idParam) throws ApiError {
        String id = call.str(idParam);
        JsonObject item = null;
        for (JsonElement each : call.state.seed.getAsJsonObject("mine").getAsJsonArray(list)) {
            if (each.getAsJsonObject().get("id").getAsString().equals(id)) {
                item = each.getAsJsonObject();
            }
        }
        if (item == null || call.str("payment_id").isEmpty()) {
            throw new ApiError(2040, "商品不存在");
        }
        String orderNo = "NO" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        JsonObject order = new JsonObject();
        order.addProperty("order_no", orderNo);
        order.addProperty("uid", call.session.uid);
        order.addProperty("item", id);
        order.addProperty("payment_id", call.str("payment_id"));
        order.addProperty("paid", false);
        call.state.seed.getAsJsonObject("mine").getAsJsonArray("orders").add(order);
        JsonObject pay = new JsonObject();
        pay.addProperty("need_pay", true);
        pay.addProperty("order_no", orderNo);
        pay.addProperty("pay_url", call.state.seed.getAsJsonObject("mine").get("pay_base").getAsString() + orderNo);
        return pay;
    }

    private static JsonElement doExchange(AppCall call) throws ApiError {
        JsonObject codes = call.state.seed.getAsJsonObject("mine").getAsJsonObject("exchange_codes");
        String code = call.str("code").trim();
        if (!codes.has(code)) {
            throw new ApiError(2050, "兑换码无效");
        }
        codes.remove(code);
        return new JsonObject();
    }

    /** The inviter's share code; once bound it stays, and one's own code is refused. */
    private static JsonElement bindParent(AppCall call) throws ApiError {
        JsonObject parent = byField(call.state, "share_code", call.str("code").trim());
        if (parent == null || parent == call.user()) {
            throw new ApiError(2080, "邀请码无效");
        }
        if (call.user().has("_parent")) {
            throw new ApiError(2081, "已绑定邀请人");
        }
        call.user().add("_parent", parent.get("uid"));
        return new JsonObject();
    }

    /** status 1 published, 0 pending review, 2 rejected. */
    private static JsonElement myPosts(AppCall call) {
        JsonArray mine = new JsonArray();
        String status = call.str("status");
        for (JsonElement post : rows(call, "post/my")) {
            if (status.isEmpty() || post.getAsJsonObject().get("status").getAsString().equals(status)) {
                mine.add(post);
            }
        }
        return page(call, mine);
    }

    private static JsonElement deleteMovie(AppCall call) throws ApiError {
        JsonArray rows = rows(call, "movie/my");
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).getAsJsonObject().get("id").getAsString().equals(call.str("id"))) {
                rows.remove(i);
                return new JsonObject();
            }
        }
        throw new ApiError(2060, "视频不存在");
    }

    /** Users in the signed-in user's list under key; fans: the users whose list holds this one. */
    private static JsonElement users(AppCall call, JsonObject me, String key, boolean reverse) {
        JsonArray out = new JsonArray();
        for (JsonObject user : call.state.users.values()) {
            boolean in = reverse ? contains(user, key, me) : contains(me, key, user);
            if (in) {
                JsonObject view = State.publicView(user);
                view.addProperty("is_follow", contains(me, "_follows", user));
                out.add(view);
            }
        }
        return page(call, out);
    }

    static JsonArray rows(AppCall call, String path) {
        JsonObject lists = call.state.seed.getAsJsonObject("mine_lists");
        JsonObject byUser = lists.has(path) ? lists.getAsJsonObject(path) : new JsonObject();
        if (!byUser.has(call.session.uid)) {
            byUser.add(call.session.uid, new JsonArray());
            lists.add(path, byUser);
        }
        return byUser.getAsJsonArray(call.session.uid);
    }

    /** Page 1 (or no page) is the whole list; later pages are empty. */
    private static JsonElement page(AppCall call, JsonArray rows) {
        return call.integer("page", 1) > 1 ? new JsonArray() : rows.deepCopy();
    }

    private static JsonObject byField(State state, String field, String value) {
        for (JsonObject user : state.users.values()) {
            if (user.has(field) && user.get(field).getAsString().equals(value)) {
                return user;
            }
        }
        return null;
    }

    private static JsonArray array(JsonObject user, String key) {
        if (!user.has(key)) {
            user.add(key, new JsonArray());
        }
        return user.getAsJsonArray(key);
    }

    private static boolean contains(JsonObject user, String key, JsonObject other) {
        return user.has(key) && user.getAsJsonArray(key).contains(other.get("uid"));
    }
}
