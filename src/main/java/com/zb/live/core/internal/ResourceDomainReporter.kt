package com.zb.live.core.internal

/** Emits a changed resource base URL as the "resource_domain" bridge state. */
internal object ResourceDomainReporter : (String) -> Unit {
    /**
     * Every call emits; nothing here checks that the URL actually differs from the last one.
     */
    override fun invoke(baseUrl: String) {
        SdkRuntime.emitBridgeState(
            "resource_domain",
            mapOf("resourceBaseUrl" to baseUrl),
        )
    }
}
