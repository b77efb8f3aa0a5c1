/*
 * Receives the HTTP outcome of one config request and posts it to the client's callback executor
 * as a ConfigDeliveryTask. The task is tied to the call captured at construction. Network
 * failures, unsuccessful statuses, missing bodies and parse errors all deliver null instead of a
 * config.
 */
package com.media.blued_app.live;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.function.Consumer;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class LiveConfigClient$1 implements Callback {
    public final LiveConfigClient client;
    public final Call call;
    public final Consumer callback;

    public LiveConfigClient$1(LiveConfigClient client, Call call, DispatchConsumer consumer) {
        this.client = client;
        this.call = call;
        this.callback = consumer;
    }

    @Override
    public final void onFailure(Call call, IOException error) {
        // Passes the constructor's call, the one pendingCall is compared against, rather than the
        // callback argument.
        client.callbackExecutor.execute(new ConfigDeliveryTask(this, this.call, this.callback, null));
    }

    @Override
    public final void onResponse(Call call, Response response) {
        LiveRemoteConfig liveRemoteConfig = null;
        // try-with-resources closes the response on every path, including when reading or parsing
        // throws.
        try (Response closing = response) {
            if (closing.isSuccessful() && closing.body() != null) {
                liveRemoteConfig = new Gson().fromJson(closing.body().string(), LiveRemoteConfig.class);
            }
        } catch (IOException | RuntimeException e) {
            // an unreadable or malformed response is delivered as no config
        }
        client.callbackExecutor.execute(new ConfigDeliveryTask(this, this.call, this.callback, liveRemoteConfig));
    }
}
