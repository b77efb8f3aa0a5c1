package com.zb.live.core.internal

import com.zb.live.core.log.LiveLog
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun SdkRuntime.recoverDomainsAfterValidation() {
    // Any failure other than cancellation is logged and not rethrown, so the caller continues.
    try {
        domainRouter.ensureResolved()
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        LiveLog.logWithError("SdkRuntime", "domain recovery failed: ${error.message}", null)
    }
}
