package com.zb.live.core.internal

import com.zb.live.core.log.LiveLog
import com.zb.live.core.runtime.PackageRuntime

/**
 * Warms the package entry URL and, while the generation is unchanged, runs the
 * silent update. Failures are only logged.
 */
internal fun packageWarmUpdate(runtime: PackageRuntime, generationAtStart: Long) {
    // Catching Throwable keeps any failure from either step away from the caller.
    try {
        // The entry URL is always fetched, even for a stale generation. Only the silent update is
        // gated.
        runtime.getEntryUrl()
        // Trigger the silent update ONLY if this generation is still live.
        if (generationAtStart == SdkRuntime.runtimeGeneration.get()) runtime.runSilentUpdate()
    } catch (t: Throwable) {
        LiveLog.logWithError("SdkRuntime", "package warm/silent update failed: ${t.message}", null)
    }
}
