/*
 * Suspends until the given domain router's ensureResolved call completes.
 */
package com.zb.live.core.internal

import com.zb.live.core.client.DomainRouter

internal suspend fun ensureDomainRouterResolved(installedDomainRouter: DomainRouter) {
    installedDomainRouter.ensureResolved()
}
