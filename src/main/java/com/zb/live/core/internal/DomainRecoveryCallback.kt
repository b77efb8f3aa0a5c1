package com.zb.live.core.internal

import com.zb.live.core.client.DomainRouter
import com.zb.live.core.network.ApiEndpoint
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.runBlocking

/**
 * Blocks the calling thread on [DomainRouter.recover] for the failed endpoint and
 * returns its result. `runBlocking(EmptyCoroutineContext)` runs the body on the
 * caller's thread.
 */
internal class DomainRecoveryCallback(
    private val installedDomainRouter: DomainRouter,
) : (ApiEndpoint, Long) -> Boolean {
    /**
     * This holds the calling thread until recover finishes. A coroutine calling it blocks its own
     * thread for up to roughly timeoutMs.
     */
    override fun invoke(failed: ApiEndpoint, timeoutMs: Long): Boolean = runBlocking(EmptyCoroutineContext) {
        installedDomainRouter.recover(failed, timeoutMs)
    }
}
