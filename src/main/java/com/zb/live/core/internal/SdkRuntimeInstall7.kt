/*
 * A blocking startup step that rechecks the network, waits for readiness, then resolves the
 * installed router's domains on the calling thread.
 */
package com.zb.live.core.internal

import com.zb.live.core.client.DomainRouter
import com.zb.live.core.log.LiveLog
import com.zb.live.core.network.NetworkReadinessGate
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.runBlocking

internal class SdkRuntimeInstall7(
    private val installedDomainRouter: DomainRouter,
) : Function0<Unit> {
    override fun invoke() {
        SdkRuntime.recheckDefaultNetwork()
        // A timed-out wait is only logged and resolution still runs, so callers must tolerate a
        // network that is not ready.
        if (!NetworkReadinessGate.awaitReady(SdkRuntime.networkReadiness)) {
            LiveLog.logWithError("SdkRuntime", "network validation wait timed out; proceeding best-effort", null)
        }
        runBlocking(EmptyCoroutineContext) {
            installedDomainRouter.ensureResolved()
        }
    }
}
