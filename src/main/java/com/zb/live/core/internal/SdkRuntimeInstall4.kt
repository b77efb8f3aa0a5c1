/*
 * Supplies the installed router's current endpoint base URL, read again on each call.
 */
package com.zb.live.core.internal

import com.zb.live.core.client.DomainRouter

internal class SdkRuntimeInstall4(
    private val installedDomainRouter: DomainRouter,
) : Function0<String> {
    override fun invoke(): String {
        return installedDomainRouter.endpoint.baseUrl
    }
}
