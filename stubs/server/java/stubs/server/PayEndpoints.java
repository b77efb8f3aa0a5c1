// Stands in for the app backend's pay-failure feedback (pay/error/reasons is in HostEndpoints): the
// feedback form and the payment tutorial video.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubs.server.StubServer.ApiError;
import stubs.server.StubServer.AppCall;

final class PayEndpoints {
    private PayEndpoints() {
    }

    static void register(StubServer server) {
        server.app("pay/error/feedback", true, PayEndpoints::feedback);
        server.app("pay/error/tutorial", true, call -> call.state.seed.get("pay_tutorial").deepCopy());
    }

    /** A reason is required; the feedback is kept in the state's "pay_feedback" list. */
    private static JsonElement feedback(AppCall call) throws ApiError {
        if (call.str("reason").isBlank()) {
            throw new ApiError(1010, "请选择问题");
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("uid", call.session.uid);
        for (String key : new String[]{"order_sn", "reason", "attachment_type", "attachment"}) {
            entry.addProperty(key, call.str(key));
        }
        if (!call.state.seed.has("pay_feedback")) {
            call.state.seed.add("pay_feedback", new JsonArray());
        }
        call.state.seed.getAsJsonArray("pay_feedback").add(entry);
        return new JsonObject();
    }
}
