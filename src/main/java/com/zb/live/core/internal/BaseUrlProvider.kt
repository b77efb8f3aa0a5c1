package com.zb.live.core.internal

import com.zb.live.core.client.DomainRouter

/** Reads the router's current base URL on every call. */
internal class BaseUrlProvider(
    private val installedDomainRouter: DomainRouter,
) : () -> String {
    /**
     * Nothing is cached, so a router switch shows up on the next call.
     */
    override fun invoke(): String = installedDomainRouter.endpoint.baseUrl
}
