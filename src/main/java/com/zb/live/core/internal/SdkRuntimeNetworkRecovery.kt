package com.zb.live.core.internal

import com.zb.live.core.log.LiveLog

internal suspend fun SdkRuntime.recoverDomainsAfterValidation() {
    // Any failure is logged and not rethrown, so the caller continues.
    try {
        domainRouter.ensureResolved()
    } catch (error: Throwable) {
        LiveLog.logWithError("SdkRuntime", "domain recovery failed: ${error.message}", null)
    }
}
