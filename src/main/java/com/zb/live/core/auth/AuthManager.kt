/*
 * Signs the host into the live gateway and keeps its session current. fetchToken posts an
 * HMAC-signed request and stores the access token, refresh token, expiry and RTC identity in
 * TokenStore. ensureValidAccessToken calls fetchToken when the stored token is expired or too
 * short-lived, and callGateway and uploadFile run that check before every authenticated call.
 * gatewayClient reads the bearer token from TokenStore and signs in again by itself on a 401. Two
 * JSON helpers pick the first usable value from a list of alternative keys, because responses may
 * use either name.
 */
package com.zb.live.core.auth

import com.zb.live.core.log.LiveLog
import com.zb.live.core.network.ApiClient
import com.zb.live.core.network.ApiEndpoint
import com.zb.live.sdk.LiveConfig
import com.zb.live.sdk.WalletBalance
import java.io.File
import java.util.UUID
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Returns the trimmed value of the first key that is present, is not JSON null, and is neither
 * blank nor the text "null" in any case; non-string values go through toString. With
 * {"access_token": " ", "token": "abc"} and the keys access_token and token, it returns "abc".
 */
fun org.json.JSONObject.optFirstString(vararg keys: String): String? {
    for (key in keys) {
        val value = opt(key) ?: continue
        if (value === JSONObject.NULL) continue
        val normalized = value.toString().trim()
        if (normalized.isNotEmpty() && !normalized.equals("null", ignoreCase = true)) {
            return normalized
        }
    }
    return null
}

/**
 * Returns the first value that is a number, truncated by toInt so 3.9 gives 3, or a string that
 * parses as an Int after trimming. For example "42 " gives 42, while "4.2" is skipped and the next
 * key is tried.
 */
fun org.json.JSONObject.optFirstInt(vararg keys: String): Int? {
    for (key in keys) {
        val value = opt(key) ?: continue
        if (value === JSONObject.NULL) continue
        val number = when (value) {
            is Number -> value.toInt()
            else -> value.toString().trim().toIntOrNull()
        }
        if (number != null) return number
    }
    return null
}

/**
 * Turns the host's app id, uid and secret into a gateway session: the access token (Bearer),
 * the RTC identity and the chat credentials, all kept in [TokenStore].
 */
class AuthManager internal constructor(
    private val config: LiveConfig,
    private val tokenStore: TokenStore,
    private val baseUrlProvider: () -> String,
    private val resourceBaseUrlProvider: () -> String,
    onRequestStart: (() -> Unit)?,
    endpointProvider: (() -> ApiEndpoint?)?,
    retryHandler: ((ApiEndpoint, Long) -> Boolean)?,
) {
    /**
     * Chat credentials as fetchImToken parses them; absent strings are empty and an absent expiry
     * is 0.
     */
    data class ImTokenResult(
        val exists: Boolean,
        val expireAt: Int,
        val appKey: String,
        val userId: String,
        val token: String,
    )

    /**
     * Both fetchToken and the expiry check in ensureValidAccessToken hold this lock; JVM monitors
     * are reentrant, so ensureValidAccessToken can call fetchToken while holding it. A caller that
     * waited re-reads the expiry after the earlier fetch, so a burst of callers leads to one
     * sign-in.
     */
    private val tokenLock = Any()

    // A 401 fetches a fresh session; ApiClient then repeats the request once.
    val gatewayClient: ApiClient = ApiClient(
        baseUrlProvider,
        { tokenStore.accessToken },
        { fetchToken(null) },
        onRequestStart,
        endpointProvider,
        retryHandler,
    )

    /** Signs in with the host's credentials; the secret itself is never sent, only its HMAC. */
    fun fetchToken(reason: String?): JSONObject = synchronized(tokenLock) {
        // Seconds, not milliseconds: 12_345_678 ms becomes 12_345.
        val timestamp = System.currentTimeMillis() / 1000
        // A random UUID with its four hyphens removed, 32 hex characters, so repeated sign-ins
        // never sign the same text.
        val nonce = UUID.randomUUID().toString().replace("-", "")
        val body = JSONObject()
            .put("app_id", config.appId)
            .put("uid", config.hostUid)
            .put("timestamp", timestamp)
            .put("nonce", nonce)
            .put("signature", sign("${config.appId}\n${config.hostUid}\n$timestamp\n$nonce"))
        // auth = false, because this call creates the token that the other requests carry.
        val data = ApiClient.unwrapData(gatewayClient.request("POST", SESSION_PATH, null, body, auth = false))
        val token = data.optFirstString("access_token", "token")
            ?: throw IllegalStateException("session response missing access_token")
        // Set before saveAccessToken, which writes the current refreshToken field to preferences;
        // an absent refresh_token stores null.
        tokenStore.refreshToken = data.optFirstString("refresh_token")
        // Without expires_in, the token is kept for 3600 seconds.
        tokenStore.saveAccessToken(data.optFirstInt("expires_in") ?: 3600, token, config.hostUid)
        // Missing RTC fields are stored as empty strings, replacing earlier values; the uid falls
        // back to the uid key.
        tokenStore.saveRtcIdentity(
            data.optFirstString("rtc_app_id", "agora_app_id").orEmpty(),
            data.optFirstString("rtc_region").orEmpty(),
            data.optFirstString("rtc_uid", "uid").orEmpty(),
        )
        data
    }

    /** Fetches a session when the stored token is expired or has less than [minTtlMs] left. */
    fun ensureValidAccessToken(minTtlMs: Long? = null) {
        synchronized(tokenLock) {
            // Example: with 90_000 ms left and minTtlMs 120_000, a new session is fetched even
            // though isTokenExpired, with its one-minute margin, is still false.
            val left = tokenStore.accessTokenExpiresAtMillis - System.currentTimeMillis()
            if (tokenStore.isTokenExpired() || (minTtlMs != null && left < minTtlMs)) fetchToken(null)
        }
    }

    /**
     * loggedIn follows only the stored expiry and makes no server call.
     */
    fun buildSessionJson(): JSONObject = JSONObject()
        .put("loggedIn", !tokenStore.isTokenExpired())
        .put("accessToken", tokenStore.accessToken.orEmpty())
        .put("expiresAt", tokenStore.accessTokenExpiresAtMillis)
        .put("appId", config.appId)
        .put("hostUid", config.hostUid)
        .put("uid", tokenStore.uidText)
        .put("rtcAppId", tokenStore.appId)
        .put("imUserId", tokenStore.chatUserId)
        .put("apiBaseUrl", baseUrlProvider())
        .put("resourceBaseUrl", resourceBaseUrlProvider())

    fun describeState(): JSONObject = buildSessionJson()

    /** The whole response JSON; a GET sends [body] as its query. */
    fun callGateway(method: String, path: String, body: JSONObject? = null): JSONObject {
        // Any token that is expired or within a minute of expiry is renewed before the request.
        ensureValidAccessToken()
        val isGet = method.equals("GET", ignoreCase = true)
        // GET sends body as the query argument with no request body; other methods send it as the
        // body.
        return gatewayClient.request(method, path, if (isGet) body else null, if (isGet) null else body, auth = true)
    }

    fun uploadFile(file: File, purpose: String, contentType: String): JSONObject {
        ensureValidAccessToken()
        return gatewayClient.uploadFile(file, purpose, contentType)
    }

    /** Records that the viewer opened the live module; false when the call failed. */
    fun recordEnter(): Boolean = runCatching {
        // Any exception from renewal, from the request or from unwrapping counts as failure.
        ApiClient.unwrapData(callGateway("POST", "/room/api/v1/live/enter", JSONObject()))
    }.isSuccess

    /** The viewer's coin balance as the room gateway reports it. */
    fun fetchWalletBalance(): WalletBalance {
        val data = ApiClient.unwrapData(callGateway("GET", "/room/api/v1/wallet/balance"))
        // Missing fields give 0; errors from the request reach the caller.
        return WalletBalance(data.optLong("available_coins", 0L), data.optLong("frozen_coins", 0L))
    }

    /** The chat account of the signed-in viewer; null when the gateway could not answer. */
    suspend fun fetchImToken(): ImTokenResult? = withContext(Dispatchers.IO) {
        // Runs on the IO dispatcher because callGateway blocks; any failure is logged and turned
        // into null.
        runCatching {
            val data = ApiClient.unwrapData(callGateway("GET", "/room/api/v1/im/token"))
            val token = data.optFirstString("token", "im_token").orEmpty()
            // When the response omits exists, it is true exactly when a token string was found.
            ImTokenResult(
                exists = data.optBoolean("exists", token.isNotEmpty()),
                expireAt = data.optFirstInt("expire_at", "token_expire_at") ?: 0,
                appKey = data.optFirstString("app_key", "appkey").orEmpty(),
                userId = data.optFirstString("user_id").orEmpty(),
                token = token,
            )
        }.onFailure { LiveLog.logWithError("AuthManager", "im token fetch failed: ${it.message}") }.getOrNull()
    }

    private fun sign(text: String): String {
        // With no secret configured, no HMAC is computed and the signature is an empty string.
        if (config.appSecret.isEmpty()) return ""
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(config.appSecret.toByteArray(), "HmacSHA256"))
        // HMAC-SHA256 over UTF-8 bytes, written as two lowercase hex digits per byte, which gives
        // 64 characters.
        return mac.doFinal(text.toByteArray()).joinToString("") { "%02x".format(it) }
    }

    companion object {
        const val SESSION_PATH = "/user/api/v1/auth/session"
    }
}
