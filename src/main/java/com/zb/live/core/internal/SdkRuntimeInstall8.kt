/*
 * A post-install step that tags the metrics tracker with the user and merchant identity, and in
 * debuggable builds emits a smoke-test event.
 */
package com.zb.live.core.internal

import com.zb.live.core.auth.TokenStore
import com.zb.live.core.log.LiveLog
import com.zb.live.sdk.LiveConfig
import kotlin.jvm.functions.Function0

internal class SdkRuntimeInstall8(
    private val generation: Long,
    private val liveConfig: LiveConfig,
    private val installedTokenStore: TokenStore,
) : Function0<Unit> {
    override fun invoke() {
        if (generation != SdkRuntime.runtimeGeneration.get()) { return }
        val tracker = SdkRuntime.metrics
        // The stored chat user id wins when it is not blank; otherwise the configured hostUid is
        // used. For example, a blank chatUserId and a hostUid of "h1" give "h1".
        val hostUid = installedTokenStore.chatUserId
            .takeIf { it.isNotBlank() }
            ?: liveConfig.hostUid
        val appId = liveConfig.appId
        // Blank or missing values leave the tracker's existing userId and merchantId unchanged.
        if (!hostUid.isNullOrBlank()) { tracker.userId = hostUid }
        if (!appId.isNullOrBlank()) { tracker.merchantId = appId }
        if (tracker.config.debuggable) {
            LiveLog.logInfo("Metrics", "identify user_id=${tracker.userId} merchant_id=${tracker.merchantId}")
        }
        if (!liveConfig.debuggable) { return }
        SdkRuntime.metrics.trackEvent(
            "_sdk_smoke_test",
            mapOf(
                "mode" to "builtin",
                "fileUpload" to true,
                "apiBase" to SdkRuntime.domainRouter.endpoint.baseUrl,
            ),
        )
    }
}
