/*
 * Supplies the installed router's resource base URL, read again on each invocation.
 */
package com.zb.live.core.internal

import com.zb.live.core.client.DomainRouter

internal class SdkRuntimeInstall5(
    private val installedDomainRouter: DomainRouter,
) : Function0<String> {
    override fun invoke(): String {
        return installedDomainRouter.resourceBaseUrl
    }
}
