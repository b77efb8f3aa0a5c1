package com.zb.live.core.internal

import com.zb.live.core.log.LiveLog
import com.zb.live.core.network.NetworkReadinessGate

/**
 * Blocks the caller until the gate reports ready or gives up; a timeout is only logged.
 */
internal class AwaitHttpNetworkReady : () -> Unit {
    override fun invoke() {
        // Wait for the network to be validated; on timeout carry on anyway.
        SdkRuntime.recheckDefaultNetwork()
        if (!NetworkReadinessGate.awaitReady(SdkRuntime.networkReadiness)) {
            LiveLog.logWithError("SdkRuntime", "network validation wait timed out; proceeding best-effort", null)
        }
    }
}
