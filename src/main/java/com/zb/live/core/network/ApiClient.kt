/*
 * ApiClient sends JSON requests and multipart uploads over OkHttp to an endpoint chosen fresh for
 * each call, attaches a bearer token, parses the JSON reply and logs each outcome through LiveLog.
 * Both request and uploadFile build an OkHttp request and pass it to executeWithRetry. On certain
 * network failures, executeWithRetry asks retryHandler to repair the endpoint and may resend a GET
 * to the new host. Replies get an "_httpStatus" field so that unwrapData can turn the envelope's
 * "code" into an ApiException or return its "data". In request, a 401 calls onUnauthorized and
 * then repeats the request once.
 */
package com.zb.live.core.network

import com.zb.live.core.log.LiveLog
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.security.cert.CertificateException
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong
import javax.net.ssl.SSLException
import javax.net.ssl.SSLPeerUnverifiedException

/**
 * The providers are invoked on every call, so the base URL, token and endpoint may change between
 * requests. The passed httpClient is not used as is; it is rebuilt below with an event listener
 * factory.
 */
class ApiClient(
  private val baseUrlProvider: () -> String,
  private val tokenProvider: () -> String?,
  private val onUnauthorized: (() -> Unit)? = null,
  private val onRequestStart: (() -> Unit)? = null,
  private val endpointProvider: (() -> ApiEndpoint?)? = null,
  private val retryHandler: ((ApiEndpoint, Long) -> Boolean)? = null,
  httpClient: OkHttpClient =
    OkHttpClient.Builder()
      .connectTimeout(15, TimeUnit.SECONDS)
      .readTimeout(30, TimeUnit.SECONDS)
      .writeTimeout(30, TimeUnit.SECONDS)
      .callTimeout(35, TimeUnit.SECONDS)
      .build(),
) {
  /**
   * Has no unauthorized hook, start hook, endpoint provider or retry handler. Because retryHandler
   * is null, executeWithRetry rethrows every IOException from these instances.
   */
  constructor(baseUrl: String, tokenProvider: () -> String?) :
    this({ baseUrl }, tokenProvider, null, null)

  private val jsonMediaType = "application/json; charset=utf-8".toMediaType()
  /**
   * Read when a call starts and read again before each retry step; if the two values differ, the
   * original error is thrown.
   */
  private val requestGeneration = AtomicLong(0L)
  /**
   * Used when the client reports a call timeout of 0, so the remaining-time arithmetic always has
   * a bound.
   */
  private val defaultCallTimeoutMs = 35_000L
  /**
   * Caps the budget handed to retryHandler: with a 35 000 ms call timeout and 5 000 ms elapsed,
   * the 30 000 ms left becomes 8 000.
   */
  private val maxGetReconnectMs = 8_000L

  /**
   * The endpoint provider wins; when it is absent or returns null, the current base URL is wrapped
   * in a new ApiEndpoint.
   */
  private fun selectEndpoint(): ApiEndpoint {
    return endpointProvider?.invoke() ?: ApiEndpoint(baseUrlProvider())
  }

  /**
   * The ConnectionAttempt tagged on a call also serves as that call's EventListener, which is
   * where executeWithRetry gets its headersStarted flag; untagged calls get EventListener.NONE.
   */
  private val httpClient: OkHttpClient =
    httpClient.newBuilder()
      .eventListenerFactory { call -> call.request().tag(ConnectionAttempt::class.java) ?: okhttp3.EventListener.NONE }
      .build()
  /**
   * Built from the listener-equipped client, so uploads keep the ConnectionAttempt hook while
   * getting 90 s read/write and 120 s call limits.
   */
  private val longTimeoutClient =
    this.httpClient.newBuilder()
      .readTimeout(90, TimeUnit.SECONDS)
      .writeTimeout(90, TimeUnit.SECONDS)
      .callTimeout(120, TimeUnit.SECONDS)
      .build()

  // On a network-level failure the retry handler may repair the endpoint; a GET is then
  // re-sent once to the new host within the remaining call timeout.
  private fun executeWithRetry(
    client: OkHttpClient,
    request: Request,
    endpoint: ApiEndpoint,
    allowRetry: Boolean,
  ): Response {
    val generation = requestGeneration.get()
    val attempt = ConnectionAttempt()
    val call = client.newCall(request.newBuilder().tag(ConnectionAttempt::class.java, attempt).build())
    val startSecond = System.nanoTime()
    // A client call timeout of 0 means none is set, so the 35 s default applies.
    val callTimeoutMs = client.callTimeoutMillis.toLong()
      .takeIf { it > 0L }
      ?: defaultCallTimeoutMs
    return try {
      call.execute()
    } catch (error: IOException) {
      // No retry once the attempt reports headersStarted, when retries are disabled or absent, or
      // when the call was cancelled.
      if (!allowRetry || retryHandler == null || call.isCanceled() || attempt.headersStarted) {
        throw error
      }
      // Collects the cause chain, stopping at a self-referencing cause and after 16 links, so a
      // cyclic chain cannot loop forever.
      val causes = generateSequence<Throwable>(error) { if (it.cause !== it) it.cause else null }
        .take(16)
        .distinctBy { it }
        .toList()
      // A certificate failure anywhere in the chain vetoes a retry. Otherwise the top-level type
      // decides, and SSL or socket errors count only if some cause message mentions a reset. For
      // example, SocketException("Connection reset") is retryable, while an SSLException caused by
      // CertificateException is not.
      val retryable = causes.any {
        it is CertificateException || it is SSLPeerUnverifiedException
      }.let { insecureTls ->
        val networkOrTls = when (error) {
          is UnknownHostException,
          is ConnectException,
          is NoRouteToHostException,
          is SocketTimeoutException,
          -> true
          is SSLException,
          is SocketException,
          -> causes.any { cause ->
            val message = cause.message.orEmpty()
            message.contains("connection reset", ignoreCase = true) ||
              message.contains("ECONNRESET", ignoreCase = true)
          }
          else -> false
        }
        !insecureTls && networkOrTls
      }
      if (
        !retryable ||
        generation != requestGeneration.get() ||
        Thread.currentThread().isInterrupted
      ) {
        throw error
      }
      // An IOException thrown by the handler counts as not repaired.
      val repaired = try {
        val elapsedMs = (System.nanoTime() - startSecond) / 1_000_000L
        val remainingMs = (callTimeoutMs - elapsedMs).coerceAtMost(maxGetReconnectMs)
        retryHandler.invoke(endpoint, remainingMs)
      } catch (cause: IOException) {
        false
      }
      // Only GET is resent, although the handler has already run for any method.
      if (
        !repaired ||
        request.method != "GET" ||
        generation != requestGeneration.get() ||
        call.isCanceled() ||
        Thread.currentThread().isInterrupted
      ) throw error
      // Read again after the repair; a blank URL or an unchanged root means there is no new host
      // to try.
      val repairedEndpoint = selectEndpoint()
      if (
        repairedEndpoint.baseUrl.isBlank() ||
        repairedEndpoint.rootUrl() == endpoint.rootUrl()
      ) throw error
      // Recomputed after the handler ran: with a 35 000 ms timeout and 12 000 ms elapsed, the
      // retry gets 23 000 ms.
      val remainingMs = callTimeoutMs - ((System.nanoTime() - startSecond) / 1_000_000L)
      if (remainingMs <= 0L) throw error
      val repairedUrl = repairedEndpoint.baseUrl.toHttpUrl()
      // Keeps the path and query and swaps only scheme, host and port; a new ConnectionAttempt
      // keeps the listener hook on the second call.
      val retryRequest = request.newBuilder()
        .url(request.url.newBuilder()
          .scheme(repairedUrl.scheme)
          .host(repairedUrl.host)
          .port(repairedUrl.port)
          .build())
        .tag(ConnectionAttempt::class.java, ConnectionAttempt())
        .build()
      // The per-call timeout keeps the single retry inside the original deadline; its failure
      // propagates without another retry.
      val retryCall = client.newCall(retryRequest).also {
        it.timeout().timeout(remainingMs, TimeUnit.MILLISECONDS)
      }
      retryCall.execute()
    }
  }

  fun postJson(
    path: String,
    body: JSONObject,
    auth: Boolean,
  ): JSONObject {
    // Returns only the envelope's "data", and throws ApiException when the code is non-zero.
    return unwrapData(request("POST", path, query = null, body = body, auth = auth, noRetry = false))
  }

  fun uploadFile(
    file: File,
    purpose: String?,
    contentType: String,
  ): JSONObject {
    // Sends the token whenever one exists, with no auth flag. A 401 is not refreshed here. Because
    // the method is POST, a repaired endpoint never leads to a resend.
    onRequestStart?.invoke()
    val endpoint = selectEndpoint()
    val url = buildUrl(endpoint.baseUrl, "/files/upload", null)
    val multipart =
      MultipartBody.Builder()
        .setType(MultipartBody.FORM)
        .addFormDataPart(
          "file",
          file.name,
          file.asRequestBody(contentType.toMediaType()),
        )
    if (!purpose.isNullOrBlank()) {
      multipart.addFormDataPart("purpose", purpose)
    }
    val body = multipart.build()

    val request = Request.Builder().url(url).post(body)
    val token = tokenProvider.invoke()
    if (!token.isNullOrBlank()) {
      request.header("Authorization", "Bearer $token")
    }
    // Describes the upload for logging without reading the file content.
    val payloadSummary = JSONObject()
      .put("purpose", purpose ?: "")
      .put("file_name", file.name)
      .put("size", file.length())
      .put("content_type", contentType)
    if (LiveLog.enabled) {
      LiveLog.toSafeString(url)
      LiveLog.toSafeString(null)
      LiveLog.toSafeString(payloadSummary)
    }
    val start = System.currentTimeMillis()
    try {
      val response = executeWithRetry(longTimeoutClient, request.build(), endpoint, allowRetry = true)
      response.use { resp ->
        val text = resp.body?.string().orEmpty()
        val duration = System.currentTimeMillis() - start
        if (text.isBlank()) {
          LiveLog.logEvent(resp.code, "POST", url, null, duration)
          throw ApiException(resp.code, "empty body", resp.code)
        }
        val json =
          try {
            JSONObject(text)
          } catch (ex: Exception) {
            LiveLog.logEvent(resp.code, "POST", url, text, duration)
            throw ApiException(resp.code, "invalid json", resp.code)
          }
        // A missing code means 0 on a 2xx reply and the HTTP status otherwise.
        val code = json.optInt("code", if (!resp.isSuccessful) resp.code else 0)
        if (code != 0) {
          val msg = json.optString("message", "request failed")
          LiveLog.logEvent(resp.code, "POST", url, json, duration)
        } else {
          LiveLog.logJson("POST", url, json, duration)
        }
        // "_httpStatus" lets unwrapData apply the same fallback; the caller receives the data
        // object.
        return unwrapData(json.put("_httpStatus", resp.code))
      }
    } catch (ex: ApiException) {
      // Already logged where it was thrown, so it is rethrown without a second log entry.
      throw ex
    } catch (ex: Exception) {
      val duration = System.currentTimeMillis() - start
      // Transport failures are logged with a null status before being rethrown.
      LiveLog.logEvent(null, "POST", url, null, duration)
      throw ex
    }
  }

  /**
   * Returns the whole envelope plus "_httpStatus" and does not throw on a non-zero code. It throws
   * ApiException only for empty or non-JSON bodies.
   */
  fun request(
    method: String,
    path: String,
    query: JSONObject?,
    body: JSONObject?,
    auth: Boolean,
    noRetry: Boolean = false,
  ): JSONObject {
    onRequestStart?.invoke()
    val endpoint = selectEndpoint()
    val url = buildUrl(endpoint.baseUrl, path, query)
    val request = Request.Builder().url(url)

    if (auth) {
      val token = tokenProvider.invoke()
      if (!token.isNullOrBlank()) {
        request.header("Authorization", "Bearer $token")
      }
    }

    val upperMethod = method.uppercase(Locale.ROOT)
    // GET carries no body, POST/PUT/PATCH send "{}" when body is null, and DELETE sends a body
    // only if it is non-empty. Other methods fail with IllegalStateException.
    when (upperMethod) {
      "GET" -> request.method("GET", null)
      "POST", "PUT", "PATCH" -> {
        val payload = body ?: JSONObject()
        request.method(upperMethod, payload.toString().toRequestBody(jsonMediaType))
      }
      "DELETE" -> {
        if (body != null && body.length() > 0) {
          request.method("DELETE", body.toString().toRequestBody(jsonMediaType))
        } else {
          request.method("DELETE", null)
        }
      }
      else -> error("unsupported method $method")
    }
    if (LiveLog.enabled) {
      LiveLog.toSafeString(url)
      LiveLog.toSafeString(query)
      LiveLog.toSafeString(body)
    }
    val start = System.currentTimeMillis()
    try {
      val response = executeWithRetry(httpClient, request.build(), endpoint, allowRetry = !noRetry)
      response.use { resp ->
        val text = resp.body?.string().orEmpty()
        val duration = System.currentTimeMillis() - start
        val httpStatus = resp.code
        // A 401 refreshes credentials once and repeats the request without further retries.
        if (httpStatus == 401 && auth && !noRetry && onUnauthorized != null) {
          LiveLog.logEvent(401, upperMethod, url, text, duration)
          onUnauthorized.invoke()
          // The repeat passes noRetry = true, which blocks a second 401 cycle and disables network
          // retries for that attempt.
          return request(method, path, query, body, auth, noRetry = true)
        }
        if (text.isNotBlank()) {
          val json =
            try {
              JSONObject(text)
            } catch (ex: Exception) {
              LiveLog.logEvent(httpStatus, upperMethod, url, text, duration)
              throw ApiException(httpStatus, "invalid json", httpStatus)
            }
          val code = json.optInt("code", if (!resp.isSuccessful) httpStatus else 0)
          if (code != 0) {
            val msg = json.optString("message", "request failed")
            LiveLog.logEvent(httpStatus, upperMethod, url, json, duration)
          } else {
            LiveLog.logJson(upperMethod, url, json, duration)
          }
          return json.put("_httpStatus", httpStatus)
        }
        LiveLog.logEvent(httpStatus, upperMethod, url, null, duration)
        throw ApiException(httpStatus, "empty body", httpStatus)
      }
    } catch (ex: ApiException) {
      throw ex
    } catch (ex: Exception) {
      val duration = System.currentTimeMillis() - start
      LiveLog.logEvent(null, upperMethod, url, null, duration)
      throw ex
    }
  }

  companion object {
    /** A gateway call through [gatewayClient]; the whole response JSON is returned. */
    fun requestDefault(
      gatewayClient: ApiClient,
      method: String,
      path: String,
      query: JSONObject?,
      body: JSONObject?,
      requireAuth: Boolean,
    ): JSONObject = gatewayClient.request(method, path, query, body, requireAuth)

    fun buildUrl(baseUrl: String, path: String, query: JSONObject?): String {
      var url = baseUrl.trimEnd('/') + "/" + path.trimStart('/')
      if (query != null && query.length() > 0) {
        val builder = url.toHttpUrl().newBuilder()
        val keys = query.keys()
        while (keys.hasNext()) {
          val key = keys.next()
          val value = query.opt(key)
          if (value == null || value == JSONObject.NULL) continue
          builder.addQueryParameter(key, value.toString())
        }
        url = builder.build().toString()
      }
      return url
    }

    /**
     * A missing "code" counts as success, unless the HTTP status is not 2xx: that status is then
     * the code. A non-zero code throws with the message and HTTP status.
     */
    fun unwrapData(obj: JSONObject): JSONObject {
      val httpStatus = obj.optInt("_httpStatus", 0)
      // With "_httpStatus" 404 and no "code", the code becomes 404; with no "_httpStatus", a
      // missing code is 0.
      val code = obj.optInt("code", if (httpStatus != 0 && httpStatus !in 200..299) httpStatus else 0)
      if (code != 0) {
        val msg = obj.optString("message", "request failed")
        throw ApiException(code, msg, httpStatus)
      }
      val data = obj.opt("data")
      // A "data" object is returned as is, and a missing or null one becomes an empty object. Any
      // other value is wrapped, so {"code":0,"data":5} gives {"value":5}.
      return when (data) {
        is JSONObject -> data
        null, JSONObject.NULL -> JSONObject()
        else -> JSONObject().put("value", data)
      }
    }
  }
}
