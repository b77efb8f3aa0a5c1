/*
 * Keeps the active API base URL and the resource base URL, taken either from a fixed seed or, in
 * discovery mode, from a fetched or cached domain list. ensureResolved loops under a mutex until
 * resolvedGeneration matches the shared version counter, then resolves and stores the result
 * through applyResolution. recover takes the same mutex, marks the failed endpoint's root and
 * picks another root from the stored list. A failure is remembered per generation for five
 * seconds, so callers in that window get the same error again without a new fetch.
 */
package com.zb.live.core.client

import android.content.Context
import com.zb.live.core.log.LiveLog
import com.zb.live.core.network.ApiEndpoint
import java.io.IOException
import java.net.URI
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Serializes discovery and active-domain replacement.
 * Returned endpoints carry a monotonic sequence so callers can reject stale
 * recovery decisions.
 */
class DomainRouter(
    context: Context,
    private val seedBaseUrl: String,
    private val discoveryMode: Boolean,
    private val onRefresh: (() -> Unit)?,
    private val onBaseUrlChanged: ((String) -> Unit)?,
    private val recoveryEnabled: () -> Boolean,
) {
    /**
     * source is null in fixed-seed mode, so applyResolution then leaves resourceBaseUrl unchanged.
     */
    data class Resolution(val baseUrl: String, val source: ClientDomainsResponse?)

    private val configStore: DomainConfigStore = ClientConfigStore(context.applicationContext)
    private val discovery = DomainDiscovery()
    private val clockMs: () -> Long = { System.currentTimeMillis() }
    private val nanoClock: () -> Long = System::nanoTime
    private val resolveLock = Mutex()
    /**
     * Incrementing this counter from outside makes the next ensureResolved call resolve again.
     */
    val version = AtomicLong(0L)
    private val generation get() = version
    /**
     * Starts at -1 so the first ensureResolved call, with version 0, always resolves.
     */
    @Volatile private var resolvedGeneration = -1L
    /**
     * In discovery mode this starts with an empty base URL until the first resolution. In fixed
     * mode an invalid seed throws during construction.
     */
    @Volatile
    var endpoint: ApiEndpoint = ApiEndpoint(
        if (discoveryMode) "" else discovery.validateRootUrl(seedBaseUrl)?.toString()?.trimEnd('/')
            ?: throw IllegalStateException("Invalid fixed API domain"),
    )
        private set
    /**
     * Changed only inside resolveLock: by applyResolution and by the failure branch of
     * ensureResolved.
     */
    private var endpointSeq = 0L
    private var lastFailedGeneration = -1L
    private var lastSuccessAt: Long? = null
    /**
     * Maps each failed root to the time it failed, in insertion order. Keys are compared with
     * normalized roots in selectAlternative.
     */
    private val failedBaseUrls = java.util.LinkedHashMap<String, Long>()
    @Volatile
    var resourceBaseUrl = "https://resources.example"
        private set
    private var failedGeneration = -1L
    private var failedAtNanos = 0L
    private var lastError: IOException? = null

    /**
     * value is the generation this resolution belongs to.
     */
    private fun applyResolution(resolution: Resolution, value: Long) {
        endpointSeq += 1L
        endpoint = ApiEndpoint(resolution.baseUrl, endpointSeq, value)
        configStore.setActiveBaseUrl(resolution.baseUrl)
        // Picks the resource domain with the lowest priority number whose URL validates. With
        // priorities 1 (invalid URL) and 2 (valid), the priority-2 root wins. With none, the
        // default host is used.
        resolution.source?.let { response ->
            val resource = response.domains.asSequence()
                .filter { it.type.equals("resource", ignoreCase = true) && it.baseUrl.isNotBlank() }
                .sortedBy { it.priority }
                .mapNotNull { discovery.validateRootUrl(it.baseUrl)?.toString()?.trimEnd('/') }
                .firstOrNull() ?: "https://resources.example"
            // Stores and notifies only on a real change, so repeated resolutions do not fire the
            // callback again.
            if (resource != resourceBaseUrl) {
                resourceBaseUrl = resource
                configStore.setActiveResourceBaseUrl(resource)
                onBaseUrlChanged?.invoke(resource)
            }
        }
        lastError = null
        // Set last, so that ensureResolved's loop ends only after endpoint is updated.
        resolvedGeneration = value
        LiveLog.logInfo("DomainRouter", "active api base=${resolution.baseUrl}")
    }

    private suspend fun resolve(): Resolution {
        val cached = configStore.getDomains()
        val cachedRevision = cached?.revision ?: 0L
        val now = clockMs()
        val fresh = discovery.fetch(cachedRevision, now)?.also { configStore.saveDomains(it) }
        // Falls back to the cached list only while isCacheValid accepts it. Otherwise it throws an
        // IOException, which ensureResolved remembers.
        val source = fresh
            ?: cached?.takeIf { isCacheValid(it, configStore.getDomainsSavedAt(), clockMs()) }
                ?.also { LiveLog.logWithError("DomainRouter", "bootstrap unavailable; probing unexpired cached domains", null) }
            ?: throw IOException("Domain discovery failed: no fresh list or unexpired cache")
        val selected = discovery.select(source)
            ?: throw IOException("Domain discovery failed: no healthy business API domain")
        // Probing inside select can take time, so validity is checked again. A list that expired
        // during probing is rejected.
        if (!isCacheValid(source, configStore.getDomainsSavedAt(), clockMs())) {
            throw IOException("Domain discovery failed: configuration expired during probing")
        }
        val url = discovery.validateRootUrl(selected.baseUrl)!!
        return Resolution(url.toString().trimEnd('/'), source)
    }

    /**
     * Re-runs business selection against [source], skipping roots that already
     * failed. Returns null when no candidate passes the checks or [source] has
     * expired meanwhile.
     */
    suspend fun selectAlternative(source: ClientDomainsResponse): Resolution? {
        // Domains whose URL fails validation stay in the copy and are left for select to judge.
        // Only roots already in failedBaseUrls are removed.
        val filtered = ClientDomainsResponse(
            revision = source.revision,
            serverTime = source.serverTime,
            domains = source.domains.filter {
                val root = discovery.validateRootUrl(it.baseUrl)?.toString()?.trimEnd('/')
                root == null || !failedBaseUrls.containsKey(root)
            },
            expiresAt = source.expiresAt,
        )
        val selected = discovery.select(filtered) ?: return null
        if (!isCacheValid(source, configStore.getDomainsSavedAt(), clockMs())) return null
        val url = discovery.validateRootUrl(selected.baseUrl)!!
        return Resolution(url.toString().trimEnd('/'), source)
    }

    /**
     * Callers waiting on the lock recheck the generation at the top of the lock block and return
     * without resolving again.
     */
    suspend fun ensureResolved() = withContext(Dispatchers.IO) {
        // Repeats until the resolved generation catches up with the current one.
        while (resolvedGeneration != generation.get()) {
            resolveLock.withLock {
                val value = generation.get()
                if (resolvedGeneration == value) return@withLock
                // Within 5 s (5_000_000_000 ns) of a failure for the same generation, the stored
                // error is rethrown without retrying.
                if (failedGeneration == value && nanoClock() - failedAtNanos < 5_000_000_000L) {
                    lastError?.let { throw it }
                }
                try {
                    val resolution = if (discoveryMode) {
                        // onRefresh runs before each discovery attempt.
                        onRefresh?.invoke()
                        resolve()
                    } else Resolution(
                        discovery.validateRootUrl(seedBaseUrl)?.toString()?.trimEnd('/')
                            ?: throw IOException("Invalid fixed API domain"),
                        null,
                    )
                    // If version moved on during resolve, the result is dropped and the loop
                    // resolves again for the newer value.
                    if (value == generation.get()) applyResolution(resolution, value)
                } catch (error: CancellationException) {
                    throw error
                } catch (error: IOException) {
                    // The endpoint is cleared with a new sequence number, so holders of the old
                    // endpoint can see it changed. If the generation has moved on, the error is
                    // swallowed and the loop retries.
                    if (value == generation.get()) {
                        endpoint = ApiEndpoint("", ++endpointSeq, value)
                        lastError = error
                        failedGeneration = value
                        failedAtNanos = nanoClock()
                        throw error
                    }
                }
            }
        }
    }

    /**
     * @return true when a usable domain is active after recovery within the time budget.
     */
    suspend fun recover(failedEndpoint: ApiEndpoint, budgetMs: Long): Boolean = withContext(Dispatchers.IO) {
        // Returns false without trying in fixed mode, with a non-positive budget, or when recovery
        // is disabled.
        if (!discoveryMode || budgetMs <= 0 || !recoveryEnabled()) return@withContext false
        // The budget is capped at 8 s, so 20000 ms becomes 8000 ms. A timeout returns false.
        withTimeoutOrNull(minOf(budgetMs, 8_000L)) {
            resolveLock.withLock {
                // Another caller already replaced the failed endpoint.
                if (endpoint !== failedEndpoint) return@withLock true
                // Recovery uses only the stored list and never fetches a new one.
                val source = configStore.getDomains() ?: return@withLock false
                failedBaseUrls[failedEndpoint.baseUrl] = clockMs()
                val alternative = selectAlternative(source) ?: run {
                    // Once every other root has failed, earlier failures get another chance.
                    failedBaseUrls.keys.retainAll(setOf(failedEndpoint.baseUrl))
                    selectAlternative(source)
                } ?: return@withLock false
                // Applied under resolvedGeneration, so version stays the same and ensureResolved
                // does not resolve again.
                applyResolution(alternative, resolvedGeneration)
                true
            }
        } ?: false
    }

    fun resolveResourceUrl(raw: String): String {
        // A single read of the volatile field, so one call uses one base throughout.
        val resourceBaseUrl = this.resourceBaseUrl
        var url = raw.trim()
        val normalizedBase = ClientDomainItem.normalizeBaseUrl(resourceBaseUrl)
        val base = (if (normalizedBase.isBlank()) "https://resources.example" else normalizedBase).trimEnd('/')
        if (url.isBlank() || base.isBlank()) return url
        // The scheme is the text before the first colon. With no colon it is empty, and the link
        // is treated as relative.
        val scheme = url.substringBefore(':', "").lowercase(Locale.ROOT)
        // Inline and local schemes are never moved onto the resource host.
        if (scheme in setOf("data", "blob", "file", "content", "android.resource")) return url
        // Protocol-relative links get https so URI can parse a host from them.
        val absolute = if (url.startsWith("//")) "https:$url" else url
        // Avatar service URLs keep their own host.
        val isAvatarUrl = runCatching {
            val host = URI(absolute).host
            host != null && host.equals("api.dicebear.com", ignoreCase = true)
        }.getOrDefault(false)
        if (isAvatarUrl) {
            return if (url.startsWith("//")) "https:$url" else url
        }
        url = when {
            // If extractPath returns null, the trimmed input is returned unchanged.
            url.startsWith("//") -> ResourceUrlResolver.extractPath("https:$url") ?: return url
            url.startsWith("http://", ignoreCase = true) || url.startsWith("https://", ignoreCase = true) ->
                ResourceUrlResolver.extractPath(url) ?: return url
            else -> if (!url.startsWith('/')) "/$url" else url
        }
        return base + url
    }

    companion object {
        /**
         * appliedAt is in milliseconds and must be no more than 24 h (86_400_000 ms) in the past
         * and not in the future. expiresAt is in seconds: 0 means it never expires, and a negative
         * value is rejected. With now = 1_000_000_000_000 ms (1_000_000_000 s), expiresAt
         * 999_999_999 fails.
         */
        fun isCacheValid(source: ClientDomainsResponse, appliedAt: Long, now: Long): Boolean {
            return appliedAt > 0L &&
                now >= appliedAt &&
                (now - appliedAt) < 86_400_000L &&
                source.expiresAt >= 0L &&
                (source.expiresAt == 0L || source.expiresAt > now / 1000)
        }
    }
}
