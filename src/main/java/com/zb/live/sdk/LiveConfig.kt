/*
 * Holds the SDK setup values passed at construction, and @JvmOverloads lets Java callers leave out
 * the defaulted secret and debug flag. Seamless enter, feed pager idle preload and engine reuse
 * are not stored: each getter returns a fixed companion constant.
 */
package com.zb.live.sdk

data class LiveConfig @JvmOverloads constructor(
    val appId: String,
    val hostUid: String,
    val appSecret: String = "",
    val debuggable: Boolean = false,
) {
    /**
     * Being getter-only, these never vary per instance and are left out of equals, hashCode and
     * copy.
     */
    val seamlessEnter: Boolean
        get() = DEFAULT_SEAMLESS_ENTER

    val feedPagerIdlePreloadMs: Long
        get() = DEFAULT_FEED_PAGER_IDLE_PRELOAD_MS

    val feedPagerEngineReuse: Boolean
        get() = DEFAULT_FEED_PAGER_ENGINE_REUSE

    /**
     * The live.api.base.url system property wins; else debuggable selects the test base URL, otherwise production.
     */
    val apiBaseUrl: String
        get() = System.getProperty("live.api.base.url") ?: if (debuggable) TEST_API_BASE_URL else PROD_API_BASE_URL

    companion object {
        const val TEST_API_BASE_URL: String = "https://api-test.live-service.example"
        const val PROD_API_BASE_URL: String = "https://api.live-service.example"
        const val DEFAULT_SEAMLESS_ENTER: Boolean = true
        const val DEFAULT_FEED_PAGER_IDLE_PRELOAD_MS: Long = 200L
        const val DEFAULT_FEED_PAGER_ENGINE_REUSE: Boolean = true
    }
}
