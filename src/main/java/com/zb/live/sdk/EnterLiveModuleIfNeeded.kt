/*
 * Records entry into the live module, then connects IM only for an existing account. It logs both
 * outcomes and continues even if a step fails.
 */
package com.zb.live.sdk

import com.zb.live.core.internal.SdkRuntime
import com.zb.live.core.log.LiveLog

internal suspend fun enterLiveModuleIfNeeded() {
    val entered = SdkRuntime.auth.recordEnter()
    // A failed entry record is only logged as an error, and the IM step still runs.
    if (!entered) {
        LiveLog.logWithError("LiveContainerFragment", "live module enter record failed; continuing without blocking UI", null)
    }
    val im = SdkRuntime.ensureImConnectedIfExisting()
    LiveLog.logInfo(
        "LiveContainerFragment",
        "live module IM existing-account exists=${im?.exists} started=${im?.started} connected=${im?.state?.account == "connected"}",
    )
}
