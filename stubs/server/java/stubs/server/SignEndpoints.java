// Stands in for the app backend's sign-in centre: the daily claim, the points goods, the exchange
// (idempotent by requestNo) and the exchange records. sign/detail is served in StartEndpoints.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.UUID;

import stubs.server.StubServer.ApiError;
import stubs.server.StubServer.AppCall;

final class SignEndpoints {
    private SignEndpoints() {
    }

    static void register(StubServer server) {
        server.app("sign/claim", true, SignEndpoints::claim);
        server.app("sign/goods", true, SignEndpoints::goods);
        server.app("sign/exchange", true, SignEndpoints::exchange);
        server.app("sign/exchangeRecords", true, SignEndpoints::records);
    }

    /** Once a day: the day's reward is added (points, gold to the balance, VIP days) and the streak moves on. */
    private static JsonElement claim(AppCall call) throws ApiError {
        JsonObject user = call.user();
        JsonObject detail = StartEndpoints.signDetail(call.state, user);
        if (!detail.get("enabled").getAsBoolean()) {
            throw new ApiError(2001, "签到活动暂未开启");
        }
        if (detail.get("signedToday").getAsBoolean()) {
            throw new ApiError(2002, "今天已经签到过了，明天再来");
        }
        int day = detail.get("currentDay").getAsInt();
        JsonObject reward = null;
        for (JsonElement item : detail.getAsJsonArray("days")) {
            if (item.getAsJsonObject().get("dayNo").getAsInt() == day) {
                reward = item.getAsJsonObject().getAsJsonObject("reward");
            }
        }
        if (reward != null) {
            int amount = reward.get("amount").getAsInt();
            switch (reward.get("type").getAsString()) {
                case "points" -> add(user, "sign_points", amount);
                case "gold" -> add(user, "balance", amount);
                case "vip" -> addVipDays(user, reward.get("vipDays").getAsInt());
                default -> {
                }
            }
        }
        String today = LocalDate.now().toString();
        JsonObject result = new JsonObject();
        result.addProperty("recordId", UUID.randomUUID().toString());
        result.add("activityId", detail.get("activityId"));
        result.add("activityVersion", detail.get("activityVersion"));
        result.addProperty("bizDate", today);
        result.addProperty("dayNo", day);
        result.add("reward", reward == null ? null : reward.deepCopy());
        result.add("pointsBalance", user.get("sign_points"));
        result.addProperty("signedAt", System.currentTimeMillis() / 1000);
        user.addProperty("_sign_date", today);
        user.addProperty("_sign_day", day);
        user.add("_sign_result", result);
        return result;
    }

    private static JsonElement goods(AppCall call) {
        int page = call.integer("page", 1);
        int size = call.integer("pageSize", 20);
        JsonObject data = page(call.state.seed.getAsJsonArray("sign_goods"), page, size);
        data.add("pointsBalance", call.user().get("sign_points"));
        return data;
    }

    /**
     * A requestNo the user has used before answers that exchange again and changes nothing.
     * Otherwise the goods must be available and in stock and the points must cover the price.
     */
    private static JsonElement exchange(AppCall call) throws ApiError {
        JsonObject user = call.user();
        String goodsId = call.str("goodsId");
        String requestNo = call.str("requestNo");
        if (goodsId.isEmpty() || requestNo.isEmpty()) {
            throw new ApiError(1010, "参数错误");
        }
        JsonArray records = exchanges(user);
        for (JsonElement record : records) {
            if (record.getAsJsonObject().get("requestNo").getAsString().equals(requestNo)) {
                return record;
            }
        }
        JsonObject goods = null;
        for (JsonElement item : call.state.seed.getAsJsonArray("sign_goods")) {
            if (item.getAsJsonObject().get("id").getAsString().equals(goodsId)) {
                goods = item.getAsJsonObject();
            }
        }
        if (goods == null || !goods.get("available").getAsBoolean()) {
            throw new ApiError(2011, "商品暂不可兑换");
        }
        if (goods.get("stock").getAsInt() <= 0) {
            throw new ApiError(2012, "商品已兑完");
        }
        int price = goods.get("points_price").getAsInt();
        if (user.get("sign_points").getAsInt() < price) {
            throw new ApiError(2013, "积分不足");
        }
        add(user, "sign_points", -price);
        goods.addProperty("stock", goods.get("stock").getAsInt() - 1);
        add(user, "balance", goods.get("gold_amount").getAsInt());
        addVipDays(user, goods.get("vip_days").getAsInt());

        JsonObject snapshot = goods.deepCopy();
        snapshot.remove("id");
        snapshot.remove("stock");
        snapshot.remove("available");
        long now = System.currentTimeMillis() / 1000;
        JsonObject record = new JsonObject();
        record.addProperty("recordId", UUID.randomUUID().toString());
        record.addProperty("requestNo", requestNo);
        record.addProperty("businessNo", "EX" + now + call.state.randomDigits(4));
        record.addProperty("goodsId", goodsId);
        record.add("goods", snapshot);
        record.addProperty("pointsSpent", price);
        record.addProperty("status", 1);
        record.addProperty("createdAt", now);
        record.addProperty("completedAt", now);
        records.add(record);
        return record;
    }

    /** The user's exchanges, newest first. */
    private static JsonElement records(AppCall call) {
        JsonArray newest = new JsonArray();
        JsonArray records = exchanges(call.user());
        for (int i = records.size() - 1; i >= 0; i--) {
            newest.add(records.get(i));
        }
        return page(newest, call.integer("page", 1), call.integer("pageSize", 20));
    }

    static JsonArray exchanges(JsonObject user) {
        if (!user.has("_sign_exchanges")) {
            user.add("_sign_exchanges", new JsonArray());
        }
        return user.getAsJsonArray("_sign_exchanges");
    }

    private static JsonObject page(JsonArray all, int page, int size) {
        JsonArray items = new JsonArray();
        for (int i = Math.max(0, (page - 1) * size); i < Math.min(all.size(), page * size); i++) {
            items.add(all.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("items", items);
        data.addProperty("count", all.size());
        data.addProperty("page", page);
        data.addProperty("pageSize", size);
        return data;
    }

    /** VIP days run on from the current end date while it lies ahead, else from today. */
    private static void addVipDays(JsonObject user, int days) {
        if (days <= 0) {
            return;
        }
        LocalDate from = LocalDate.now();
        String end = user.get("vip_end_time").getAsString();
        if (user.get("is_vip").getAsBoolean() && !end.isEmpty() && LocalDate.parse(end).isAfter(from)) {
            from = LocalDate.parse(end);
        }
        user.addProperty("is_vip", true);
        user.addProperty("vip_end_time", from.plusDays(days).toString());
    }

    private static void add(JsonObject user, String key, int amount) {
        user.addProperty(key, user.get(key).getAsInt() + amount);
    }
}
