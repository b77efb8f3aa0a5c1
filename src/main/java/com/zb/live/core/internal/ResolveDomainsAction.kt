package com.zb.live.core.internal

import com.zb.live.core.client.DomainRouter
import kotlinx.coroutines.runBlocking

internal class ResolveDomainsAction(
    private val installedDomainRouter: DomainRouter,
) : () -> Unit {
    /** Blocks the calling thread until the router has resolved its domains. */
    override operator fun invoke() {
        // With no context argument, ensureResolved runs on this thread, and the thread stays
        // blocked until it finishes.
        runBlocking {
            installedDomainRouter.ensureResolved()
        }
    }
}
