/*
 * Coordinates the live feature: it owns the SDK session, the activity tracker and the remote
 * config. The constructor registers the tracker. Only on 64-bit arm64 devices with complete
 * settings does it build the HTTP client and restore a cached config, and only if that config was
 * saved for the same scope and still passes allows. fetchConfig requests config and applyConfig
 * validates and caches it, closing the session when none is accepted and answering waiting
 * callbacks.
 */
package com.media.blued_app.live;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.media.blued_app.GlobalData;
import com.media.blued_app.entity.Token;
import com.media.blued_app.entity.UserInfo;
import com.zb.live.sdk.LiveConfig;
import com.zb.live.sdk.LiveSDK;
import com.zb.live.sdk.LiveTheme;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class XingliuLive {
    static final String VENDOR_APP_ID = "YOUR_VENDOR_APP_ID";
    /**
     * The endpoint can be replaced through a system property, read once when the class loads.
     */
    static final String CONFIG_ENDPOINT = System.getProperty("live.config.endpoint", "https://api.live-config.example/api/v1/live/config");
    static final String JW_CODE = "YOUR_JW_CODE";
    static final String APP_VERSION = "1.1.4";
    static final String CREDENTIAL_VERSION = "v1";
    static final String KEY_OWNER_UID = "com.media.blued_app.live.OWNER_UID";
    static final String KEY_OPEN_AFTER_STARTUP = "com.media.blued_app.OPEN_LIVE_AFTER_STARTUP";
    static final String SCHEME = "jw";
    static final String HOST = "live";
    static final String PATH = "/xingliu/home";
    /**
     * Read by LiveHostActivity and syncSessionOnMain; null makes the first refuse to open and the
     * second do nothing.
     */
    public static XingliuLive instance;

    public final LiveSession session;
    public final LiveActivities activityTracker;
    public final SharedPreferences prefs;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Callbacks waiting for the next applyConfig; each is called once, then removed.
     */
    public final ArrayList<Consumer<Boolean>> pendingCallbacks = new ArrayList<>();

    public final String packageId;
    public LiveConfigClient configClient;
    /**
     * The request URL plus the vendor app id, naming which request a cached or fetched config
     * belongs to.
     */
    public String scopeKey;
    public LiveRemoteConfig remoteConfig;
    public boolean enabled;
    /**
     * True while a request is in flight, so repeated fetches for the same scope share one request.
     */
    public boolean fetching;

    public XingliuLive(Application application) {
        packageId = application.getPackageName();
        prefs = application.getSharedPreferences("xingliu_live_config", Context.MODE_PRIVATE);
        session = new LiveSession(new LiveSession.Runtime() {
            @Override
            public final boolean hasActivities() {
                return !XingliuLive.this.activityTracker.ownerByActivity.isEmpty();
            }

            @Override
            public final void closeSdk() {
                try {
                    // The SDK is closed only when a live page is open and the SDK is running.
                    // Errors are ignored, and every tracked activity is finished regardless.
                    if (XingliuLive.this.activityTracker.hasLiveActivity() && LiveSDK.isInitialized()) {
                        LiveSDK.close();
                    }
                } catch (RuntimeException | LinkageError ignored) {
                } finally {
                    XingliuLive.this.activityTracker.finishAll();
                }
            }

            @Override
            public final void initializeSdk(String uid) {
                // Precondition: remoteConfig and its entry are non-null, since both are read here.
                LiveConfig config = new LiveConfig(
                        remoteConfig.vendorAppId,
                        uid,
                        XingliuCredentials.appSecret(),
                        false
                );
                LiveTheme theme = "light".equals(remoteConfig.entry.theme)
                        ? LiveTheme.LIGHT
                        : LiveTheme.DARK;
                LiveSDK.initialize(application, config, theme);
            }
        });
        // Code 1 refetches config whenever the app comes back to the foreground.
        activityTracker = new LiveActivities(session, new OwnerUidSupplier(this), new LiveActionTask(this, 1));
        application.registerActivityLifecycleCallbacks(activityTracker);

        // Here configClient stays null, so every fetchConfig applies no config and live stays
        // disabled.
        if (!isConfigured() || !(android.os.Process.is64Bit()
                && Arrays.asList(Build.SUPPORTED_ABIS).contains("arm64-v8a"))) {
            return;
        }
        // Timeouts bound how long fetching stays true; redirects are not followed, so responses
        // come only from the configured endpoint.
        configClient = new LiveConfigClient(new OkHttpClient.Builder()
                .connectTimeout(8, TimeUnit.SECONDS)
                .readTimeout(8, TimeUnit.SECONDS)
                .callTimeout(10, TimeUnit.SECONDS)
                .followRedirects(false)
                .build(), new androidx.emoji2.text.b_2(mainHandler));
        try {
            // the cached config is only reused for the same request and vendor app
            scopeKey = buildRequest().url().toString() + "\n" + VENDOR_APP_ID;
            // A cached config saved for another URL or vendor app id is ignored.
            if (scopeKey.equals(prefs.getString("scope", ""))) {
                LiveRemoteConfig cachedConfig = new Gson().fromJson(
                        prefs.getString("config", ""), LiveRemoteConfig.class);
                if (cachedConfig != null
                        && cachedConfig.allows(VENDOR_APP_ID, APP_VERSION, CREDENTIAL_VERSION)) {
                    remoteConfig = cachedConfig;
                }
            }
        } catch (RuntimeException ignored) {
            // Any request-building or parse failure leaves no config loaded; scopeKey keeps
            // whatever was assigned before the failure.
            remoteConfig = null;
        }
    }

    public static boolean isConfigured() {
        return LiveSession.isNotBlank(VENDOR_APP_ID)
                && LiveSession.isNotBlank(CONFIG_ENDPOINT)
                && LiveSession.isNotBlank(JW_CODE)
                && LiveSession.isNotBlank(CREDENTIAL_VERSION);
    }

    /**
     * Runs the session check now when on the main thread, otherwise posts it there.
     */
    public static void syncSessionOnMain() {
        XingliuLive current = instance;
        if (current == null) {
            return;
        }
        LiveActionTask task = new LiveActionTask(current, 0);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            current.mainHandler.post(task);
        }
    }

    /**
     * Returns the account id only for a registered user whose stored token names the same user and
     * carries an access token; any gap gives null. The uid falls back to getUserId when getUid is
     * blank. Example: uid "7", token user "7", status "registered", account "a1" and a non-blank
     * access token return "a1".
     */
    public static String currentUserId() {
        GlobalData data = GlobalData.INSTANCE;
        UserInfo user = data.getStoredUserInfo2();
        Token token = data.getStoredToken2();
        if (user == null || token == null) {
            return null;
        }
        String uid = LiveSession.isNotBlank(user.getUid()) ? user.getUid() : user.getUserId();
        String tokenUserId = token.getUserId();
        String registeredUserId = user.getAccountId();
        String status = user.getStatus();
        String accessToken = token.getAccessToken();
        if (!LiveSession.isNotBlank(tokenUserId)
                || !tokenUserId.equals(uid)
                || !"registered".equals(status)
                || !LiveSession.isNotBlank(registeredUserId)
                || !LiveSession.isNotBlank(accessToken)) {
            return null;
        }
        return registeredUserId;
    }

    public final void fetchConfig(Consumer<Boolean> callback) {
        // Queued even when joining an in-flight request, so every caller is answered by the next
        // applyConfig.
        if (callback != null) {
            pendingCallbacks.add(callback);
        }
        LiveConfigClient client = configClient;
        if (client == null) {
            // Without a client the answer is immediately "no config".
            applyConfig(null);
            return;
        }
        Request request;
        try {
            request = buildRequest();
        } catch (IllegalArgumentException ignored) {
            // An invalid endpoint cancels any request and forgets the scope before the empty
            // result is applied and cached.
            Call pending = client.pendingCall;
            client.pendingCall = null;
            if (pending != null) {
                pending.cancel();
            }
            scopeKey = null;
            applyConfig(null);
            return;
        }
        String nextScopeKey = request.url().toString() + "\n" + VENDOR_APP_ID;
        // A new URL or vendor app id means the old config and any SDK session belong to another
        // scope. Both are dropped, and the old request is cancelled so a fresh one starts.
        if (!nextScopeKey.equals(scopeKey)) {
            Call pending = client.pendingCall;
            client.pendingCall = null;
            if (pending != null) {
                pending.cancel();
            }
            fetching = false;
            scopeKey = nextScopeKey;
            remoteConfig = null;
            session.ownerUid = null;
            session.runtime.closeSdk();
            enabled = false;
        }
        // Same scope with a request already running: the callback just waits for its result.
        if (fetching) {
            return;
        }
        fetching = true;
        DispatchConsumer responseCallback = new DispatchConsumer(this, 0);
        Call pending = client.pendingCall;
        client.pendingCall = null;
        if (pending != null) {
            pending.cancel();
        }
        // pendingCall is set before enqueue, so this call's delivery task finds it current.
        Call call = client.callFactory.newCall(request);
        client.pendingCall = call;
        call.enqueue(new LiveConfigClient$1(client, call, responseCallback));
    }

    public final void applyConfig(LiveRemoteConfig config) {
        fetching = false;
        // A config that fails allows is treated like none.
        remoteConfig = config != null
                && config.allows(VENDOR_APP_ID, APP_VERSION, CREDENTIAL_VERSION)
                ? config
                : null;
        // Saved with its scope so the constructor can restore it on the next launch.
        prefs.edit()
                .putString("scope", scopeKey)
                .putString("config", remoteConfig == null ? "" : new Gson().toJson(remoteConfig))
                .apply();
        if (remoteConfig == null) {
            session.ownerUid = null;
            // Losing the config closes the SDK and finishes tracked live pages.
            session.runtime.closeSdk();
        }
        enabled = remoteConfig != null;
        // Copying and clearing first means a callback that calls fetchConfig again waits for the
        // next result instead of being called in this loop.
        ArrayList<Consumer<Boolean>> callbacks = new ArrayList<>(pendingCallbacks);
        pendingCallbacks.clear();
        for (Consumer<Boolean> callback : callbacks) {
            callback.accept(remoteConfig != null);
        }
    }

    public final Request buildRequest() {
        HttpUrl endpoint = HttpUrl.parse(CONFIG_ENDPOINT);
        // Only an HTTPS endpoint without user info or fragment is accepted; fetchConfig catches
        // this exception.
        if (endpoint == null
                || !endpoint.isHttps()
                || !endpoint.username().isEmpty()
                || !endpoint.password().isEmpty()
                || endpoint.fragment() != null
                || !LiveSession.isNotBlank(JW_CODE)
                || !LiveSession.isNotBlank(CREDENTIAL_VERSION)) {
            throw new IllegalArgumentException("Invalid live configuration endpoint or version");
        }
        // setQueryParameter replaces any parameter of the same name already in the endpoint, so
        // each appears once.
        HttpUrl url = endpoint.newBuilder()
                .setQueryParameter("jwCode", JW_CODE)
                .setQueryParameter("platform", "android")
                .setQueryParameter("packageId", packageId)
                .setQueryParameter("appVersion", APP_VERSION)
                .setQueryParameter("sdkVersion", LiveRemoteConfig.SDK_VERSION)
                .setQueryParameter("credentialVersion", CREDENTIAL_VERSION)
                .build();
        return new Request.Builder().url(url).get().build();
    }
}
