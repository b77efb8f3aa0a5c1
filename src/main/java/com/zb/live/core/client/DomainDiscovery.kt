/*
 * Fetches the list of API domains from bootstrap servers and then picks one domain whose health
 * check answers. Both steps go through the same race: inputs are queued in a channel, a few worker
 * coroutines drain it, and each input yields one result or null. All of this runs under one
 * overall timeout. The caller takes the first non-null result, may merge in results already
 * waiting, and then cancels the rest. fetchBody connects OkHttp's async callbacks to coroutines,
 * including cancellation and a body size cap.
 */
package com.zb.live.core.client

import com.zb.live.core.log.LiveLog
import java.io.IOException
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject

/**
 * Discovers the user API domain from the bootstrap domains.
 */
class DomainDiscovery(
    client: OkHttpClient = OkHttpClient.Builder().build()
) {
    val bootstrapUrls: List<String> = defaultBootstrapUrls
    val timeoutMs: Long = 8_000
    val requireHttps: Boolean = true
    /**
     * Redirects are off, so a 3xx answer is not followed; it fails the status-200 check in
     * ResumeOnResponse and counts as null. The call timeout equals timeoutMs, so no single request
     * outlives the whole race.
     */
    val httpClient: OkHttpClient = client.newBuilder()
        .connectTimeout(3, TimeUnit.SECONDS)
        .readTimeout(5, TimeUnit.SECONDS)
        .callTimeout(timeoutMs, TimeUnit.MILLISECONDS)
        .followRedirects(false)
        .followSslRedirects(false)
        .retryOnConnectionFailure(true)
        .build()

    /**
     * Queries two bootstrap URLs at a time. The first valid response wins, and any others already
     * buffered at that moment are merged by PickNewerRevision. On timeout, withTimeout throws
     * TimeoutCancellationException instead of returning null.
     */
    suspend fun fetch(minRevision: Long, nowMs: Long): ClientDomainsResponse? =
        RaceWithTimeout(
            discovery = this,
            inputs = bootstrapUrls,
            parallelism = 2,
            operation = { base -> FetchDomains(this, minRevision, nowMs)(base) },
            prefer = PickNewerRevision
        )()

    suspend fun select(response: ClientDomainsResponse): ClientDomainItem? {
        val candidates = usableDomains(response)
        // Parallelism equals the candidate count, so every health check starts at once and the
        // first healthy domain is returned. An empty list returns null without a request.
        return RaceWithTimeout<ClientDomainItem, ClientDomainItem>(
            discovery = this,
            inputs = candidates,
            parallelism = candidates.size,
            operation = { domain -> SelectDomain(this)(domain) }
        )()
    }

    fun usableDomains(
        response: ClientDomainsResponse
    ): List<ClientDomainItem> {
        // distinctBy can call validateRootUrl safely because the filter already proved it
        // non-null. The first item per normalized root is kept, and at most 32 survive.
        return response.apiDomains
            .filter { resolveDomainUrl(it) != null }
            .distinctBy { validateRootUrl(it.baseUrl).toString() }
            .take(32)
    }

    fun validateRootUrl(raw: String): HttpUrl? {
        val url = ClientDomainItem.normalizeBaseUrl(raw).toHttpUrlOrNull() ?: return null
        if (requireHttps && !url.isHttps) {
            return null
        }
        // Trailing dots and case are stripped so that "Bootstrap-One.example." still matches the
        // excluded hosts.
        val host = url.host.trimEnd('.').lowercase(Locale.ROOT)
        // Bootstrap hosts are not accepted as API domains.
        if (host in setOf("bootstrap-one.example", "bootstrap-two.example")) {
            return null
        }
        if (
            url.username.isNotEmpty() ||
            url.password.isNotEmpty() ||
            url.encodedPath != "/" ||
            url.query != null ||
            url.fragment != null
        ) {
            return null
        }
        return url
    }

    fun resolveDomainUrl(domain: ClientDomainItem): HttpUrl? {
        val base = validateRootUrl(domain.baseUrl) ?: return null
        val path = domain.healthCheckPath.trim()
            .ifBlank { "/user/healthz" }
        // A path starting with "//" would resolve as a scheme-relative URL on a different host.
        // Backslashes are rejected for the same reason.
        if (!path.startsWith('/') || path.startsWith("//") || '\\' in path) {
            return null
        }
        val resolved = base.resolve(path) ?: return null
        // Resolution must keep the base origin. A path like "/a/../healthz" stays valid, but a
        // result carrying "#x" is dropped.
        if (
            resolved.scheme != base.scheme ||
            resolved.host != base.host ||
            resolved.port != base.port ||
            resolved.fragment != null
        ) {
            return null
        }
        return resolved
    }

    companion object {
        /** Bootstrap domains queried for the domain list. */
        private val defaultBootstrapUrls = System.getProperty("live.bootstrap.urls")?.split(",") ?: listOf(
            "https://bootstrap-one.example",
            "https://bootstrap-two.example"
        )

    }
}

/** Prefer whichever response advertises the higher revision. */
private val PickNewerRevision: (ClientDomainsResponse, ClientDomainsResponse) -> ClientDomainsResponse =
    { current, outcome ->
        if (outcome.revision > current.revision) {
            // Only a strictly greater revision replaces the current one, so on a tie the earlier
            // response is kept.
            outcome
        } else {
            current
        }
    }

private class RaceWithTimeout<T, R : Any>(
    private val discovery: DomainDiscovery,
    private val inputs: List<T>,
    private val parallelism: Int,
    private val operation: suspend (T) -> R?,
    /** By default the first in-flight result is kept. */
    private val prefer: (R, R) -> R = { first, _ -> first }
) {
    suspend operator fun invoke(): R? =
        withTimeout(discovery.timeoutMs) {
            RaceScope(
                inputs = inputs,
                parallelism = parallelism,
                operation = operation,
                prefer = prefer
            )()
        }
}

private class RaceScope<T, R : Any>(
    private val inputs: List<T>,
    private val parallelism: Int,
    private val operation: suspend (T) -> R?,
    private val prefer: (R, R) -> R
) {
    /**
     * coroutineScope makes the workers children of this call. The scope does not return until they
     * finish, and the finally in race cancels them so it can finish promptly.
     */
    suspend operator fun invoke(): R? =
        coroutineScope {
            RaceBody(
                inputs = inputs,
                parallelism = parallelism,
                operation = operation,
                prefer = prefer
            ).race(this)
        }
}

private class RaceBody<T, R : Any>(
    private val inputs: List<T>,
    private val parallelism: Int,
    private val operation: suspend (T) -> R?,
    private val prefer: (R, R) -> R
) {
    suspend fun race(scope: CoroutineScope): R? {
        if (inputs.isEmpty()) {
            return null
        }

        // Capacity equals the input count, so trySend never fails here. Closing the queue lets
        // workers end their for-loop once it is drained.
        val queue = Channel<T>(inputs.size)
        inputs.forEach { candidate -> queue.trySend(candidate) }
        queue.close()

        // Capacity also equals the input count, so a worker's send never suspends even after the
        // caller stops receiving.
        val results = Channel<R?>(inputs.size)
        val workerCount = minOf(parallelism, inputs.size)
        val workers = ArrayList<Job>(workerCount)

        repeat(workerCount) {
            workers += scope.launch {
                RaceWorker(operation).run(queue, results)
            }
        }

        try {
            var winner: R? = null
            // Each input produces exactly one result, so after inputs.size nulls the loop ends and
            // race returns null.
            for (attempt in inputs.indices) {
                val outcome = results.receive()
                if (outcome != null) {
                    winner = outcome
                    break
                }
            }

            var result = winner ?: return null

            // Fold in the results that are already waiting.
            while (true) {
                // tryReceive fails as soon as the buffer is empty, so only results that have
                // already arrived are merged. For example, if A gives revision 5 first and B's
                // revision 7 is already buffered, the result is 7. If B arrives later, it is
                // discarded.
                val next = results.tryReceive()
                if (next.isFailure) {
                    break
                }
                val outcome = next.getOrNull()
                if (outcome != null) {
                    result = prefer(result, outcome)
                }
            }
            return result
        } finally {
            // Cancelling the workers aborts their in-flight calls through CancelCall.
            workers.forEach { it.cancel() }
            queue.cancel()
            results.cancel()
        }
    }
}

private class RaceWorker<T, R : Any>(
    private val operation: suspend (T) -> R?
) {
    suspend fun run(
        queue: ReceiveChannel<T>,
        results: SendChannel<R?>
    ) {
        for (candidate in queue) {
            val outcome = try {
                operation(candidate)
            } catch (cancelled: CancellationException) {
                throw cancelled
            } catch (exception: Exception) {
                LiveLog.i("DomainDiscovery", "candidate failed: $candidate (${exception.message})", null)
                null
            }
            results.send(outcome)
        }
    }
}

private class FetchDomains(
    private val discovery: DomainDiscovery,
    private val minRevision: Long,
    private val nowMs: Long
) {
    suspend operator fun invoke(base: String): ClientDomainsResponse? {
        val endpoint = base.trimEnd('/') + "/user/api/v1/client/domains"
        val body = fetchBody(discovery, endpoint) ?: return null
        // A malformed body throws here, and RaceWorker turns that into null.
        val response = JSONObject(body)
        if (response.optInt("code", -1) != 0) {
            return null
        }
        val data = response.optJSONObject("data") ?: return null
        if (!data.has("revision") || data.optJSONArray("domains") == null) {
            return null
        }
        // getLong throws unless the value converts to a number, which rejects a malformed revision
        // or expires_at before fromJson runs.
        data.getLong("revision")
        if (data.has("expires_at")) {
            data.getLong("expires_at")
        }

        val domains = ClientDomainsResponse.fromJson(data)
        // An expiresAt of 0 means no expiry. A positive value is compared in seconds; with nowMs
        // 10_500, an expiresAt of 10 is expired and 11 is not.
        if (
            domains.revision < minRevision ||
            domains.revision < 0 ||
            domains.expiresAt < 0 ||
            domains.expiresAt > 0 && domains.expiresAt <= nowMs / 1000 ||
            discovery.usableDomains(domains).isEmpty()
        ) {
            return null
        }
        return domains
    }
}

private class SelectDomain(
    private val discovery: DomainDiscovery
) {
    suspend operator fun invoke(domain: ClientDomainItem): ClientDomainItem? {
        val resolved = discovery.resolveDomainUrl(domain) ?: return null
        val body = fetchBody(discovery, resolved.toString()) ?: return null
        // A body that is not JSON makes runCatching yield false, so the domain is rejected rather
        // than failing the worker.
        return domain.takeIf {
            runCatching {
                val service = JSONObject(body)
                service.optString("service") == "user" && service.optString("status") == "ok"
            }.getOrDefault(false)
        }
    }
}

private class CancelCall(
    private val call: Call
) : (Throwable?) -> Unit {
    /**
     * Registered through invokeOnCancellation, so cancelling the waiting coroutine aborts the HTTP
     * call.
     */
    override fun invoke(cause: Throwable?) {
        call.cancel()
    }
}

private class ResumeOnResponse(
    private val continuation: CancellableContinuation<String?>
) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        // If the coroutine was already cancelled, resuming it would serve no purpose, so the
        // failure is ignored.
        if (!continuation.isCancelled) {
            continuation.resumeWithException(e)
        }
    }

    override fun onResponse(call: Call, response: Response) {
        val outcome = try {
            Result.success(
                response.use { current ->
                    if (current.code != 200) {
                        null
                    } else {
                        val body = current.body
                        if (body == null) {
                            null
                        } else {
                            val source = body.source()
                            // One byte more than the limit is requested. If the buffer then holds
                            // more than 262_144 bytes, the body is too large and yields null. For
                            // example, a 300 KiB body is rejected while a 200 KiB body is read
                            // whole.
                            source.request(262_145L)
                            if (source.buffer.size <= 262_144L) {
                                source.readUtf8()
                            } else {
                                null
                            }
                        }
                    }
                }
            )
        } catch (exception: Exception) {
            Result.failure(exception)
        }

        // Response is closed by use either way. A cancelled coroutine no longer needs the result.
        if (continuation.isCancelled) {
            return
        }
        continuation.resumeWith(outcome)
    }
}

/**
 * Returns the body text only for status 200 with a body within the size cap, and returns null
 * otherwise. Transport errors surface as IOException.
 */
private suspend fun fetchBody(
    discovery: DomainDiscovery,
    endpoint: String
): String? = suspendCancellableCoroutine { continuation ->
    val request = Request.Builder()
        .url(endpoint)
        .get()
        .build()
    val call = discovery.httpClient.newCall(request)
    continuation.invokeOnCancellation(CancelCall(call))
    call.enqueue(ResumeOnResponse(continuation))
}
