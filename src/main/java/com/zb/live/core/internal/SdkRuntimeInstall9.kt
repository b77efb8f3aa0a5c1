/*
 * Supplies the installed domain router's endpoint object, read each time the function is invoked.
 */
package com.zb.live.core.internal

import com.zb.live.core.client.DomainRouter
import com.zb.live.core.network.ApiEndpoint

internal class SdkRuntimeInstall9(
    private val installedDomainRouter: DomainRouter,
) : Function0<ApiEndpoint> {
    override fun invoke(): ApiEndpoint {
        return installedDomainRouter.endpoint
    }
}
