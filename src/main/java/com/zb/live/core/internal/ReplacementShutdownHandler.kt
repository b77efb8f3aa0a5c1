/*
 * Handles the result of logging out the IM manager that is being replaced, for the manager it was
 * built with. A successful result that leaves no user logged in resets IM runtime state and
 * publishes a fresh manager toward home. Any other result records the logout code, publishes state
 * if idle and schedules another attempt in the same generation.
 */
package com.zb.live.core.internal

import com.zb.live.core.log.LiveLog
import com.zb.live.im.ImManager

internal class ReplacementShutdownHandler(private val oldManager: ImManager) :
    (ImManager.ReplacementShutdownResult) -> Unit {
    override fun invoke(result: ImManager.ReplacementShutdownResult) {
        // The flag is cleared before the staleness check, so even a late callback lets a new
        // replacement logout begin.
        synchronized(SdkRuntime.lock) { SdkRuntime.replacementLogoutStarted = false }
        // If a different manager is now current, this result is stale and changes nothing else.
        if (SdkRuntime.imManager !== oldManager) return
        val generation = SdkRuntime.runtimeGeneration.get()
        if (result.success && !result.stillLoggedIn) {
            LiveLog.logInfo("SdkRuntime", "IM replacement logout complete generation=$generation")
            SdkRuntime.imActive = false
            SdkRuntime.imManager = null
            SdkRuntime.pendingReplacementCode = null
            SdkRuntime.replacementAttempts = 0
            val context = checkNotNull(SdkRuntime.appContext) { "LiveSDK is not initialized" }
            SdkRuntime.publishImManager(
                generation,
                ImManager(context.applicationContext),
                toHome = true,
            )
        } else {
            LiveLog.logWithError(
                "SdkRuntime",
                "IM replacement logout failed code=${result.logoutCode} stillLoggedIn=${result.stillLoggedIn}",
                null,
            )
            SdkRuntime.pendingReplacementCode = result.logoutCode
            SdkRuntime.publishImStateIfIdle()
            SdkRuntime.scheduleReplacementAttempt(generation, force = false)
        }
    }
}
