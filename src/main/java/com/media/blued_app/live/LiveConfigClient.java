/*
 * Holds the HTTP call factory, the executor that delivers results, and at most one in-flight call;
 * replacing pendingCall makes every older call's result stale.
 */
package com.media.blued_app.live;

import java.util.concurrent.Executor;

import okhttp3.Call;
import okhttp3.OkHttpClient;

final class LiveConfigClient {
    public final Call.Factory callFactory;
    public final Executor callbackExecutor;
    public Call pendingCall;

    public LiveConfigClient(OkHttpClient callFactory, androidx.emoji2.text.b_2 callbackExecutor) {
        this.callFactory = callFactory;
        this.callbackExecutor = callbackExecutor;
    }
}
