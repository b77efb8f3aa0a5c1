/*
 * Delivers one config request's result to its consumer, but only while that request is still the
 * client's pending call. Clearing pendingCall before calling the consumer marks the request
 * finished, so the next fetchConfig starts from an empty slot.
 */
package com.media.blued_app.live;

import java.util.function.Consumer;

import okhttp3.Call;

public final class ConfigDeliveryTask implements Runnable {
    public final LiveConfigClient$1 clientCallback;
    public final Call call;
    public final Consumer callback;
    public final LiveRemoteConfig config;

    public ConfigDeliveryTask(LiveConfigClient$1 client, Call call, Consumer consumer, LiveRemoteConfig liveRemoteConfig) {
        clientCallback = client;
        this.call = call;
        callback = consumer;
        config = liveRemoteConfig;
    }

    @Override
    public final void run() {
        LiveConfigClient client = clientCallback.client;
        // results of superseded calls are dropped
        if (client.pendingCall == call) {
            client.pendingCall = null;
            callback.accept(config);
        }
    }
}
