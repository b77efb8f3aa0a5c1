/*
 * Keeps the gateway session and the RTC and chat credentials in volatile fields, and mirrors them
 * to a preferences file, preferring an encrypted one. init loads the stored values, so a new
 * process starts with the last session. Each save method updates the fields first and then queues
 * an asynchronous write with apply(); clear empties both. isTokenExpired judges freshness with a
 * one-minute margin, and AuthManager relies on that check to decide when to sign in again.
 */
package com.zb.live.core.auth

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

internal class TokenStore(context: Context) {
    /**
     * Tries an encrypted preferences file under an AES-256-GCM master key. If building the key or
     * the file throws, it falls back to plain private preferences with the same name, and values
     * are then stored unencrypted.
     */
    private val preferences: SharedPreferences = context.applicationContext.let { appContext ->
        try {
            val masterKey = MasterKey.Builder(appContext)
                .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                .build()
            EncryptedSharedPreferences.create(
                appContext,
                "live_sdk_token_store",
                masterKey,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
            )
        } catch (e: Exception) {
            appContext.getSharedPreferences("live_sdk_token_store", Context.MODE_PRIVATE)
        }
    }

    /**
     * These volatile fields are the live copy that other threads read; preferences only carry them
     * across restarts.
     */
    @Volatile
    var accessToken: String? = null

    @Volatile
    var refreshToken: String? = null

    @Volatile
    var accessTokenExpiresAtMillis: Long = 0L

    /**
     * The RTC and chat fields have private setters, so they change only through init, the save
     * methods and clear.
     */
    @Volatile
    var agoraAppId: String = ""
        private set

    @Volatile
    var agoraAppKey: String = ""
        private set

    @Volatile
    var agoraUserId: String = ""
        private set

    @Volatile
    var agoraUserToken: String = ""
        private set

    @Volatile
    var agoraTokenExpireAt: Int = 0
        private set

    @Volatile
    var agoraRegion: String = ""
        private set

    /** RTC uid of the signed-in viewer, as the session response gives it. */
    @Volatile
    var uidText: String = ""
        private set

    /** The host uid the stored session was signed in for. */
    @Volatile
    var hostUid: String = ""
        private set

    /**
     * Without JvmName, this getter would compile to getAppId() and clash with the explicit
     * getAppId() below; both return agoraAppId.
     */
    @get:JvmName("appIdValue")
    val appId: String
        get() = agoraAppId

    val chatUserId: String
        get() = agoraUserId

    fun getAppId(): String = agoraAppId

    init {
        // Values written by an earlier process are read back, so a restart keeps the session.
        accessToken = preferences.getString("auth.access_token", null)
        refreshToken = preferences.getString("auth.refresh_token", null)
        accessTokenExpiresAtMillis = preferences.getLong("auth.expires_at_ms", 0L)
        hostUid = preferences.getString("auth.host_uid", "").orEmpty()
        agoraAppId = preferences.getString("agora.app_id", "").orEmpty()
        agoraRegion = preferences.getString("agora.region", "").orEmpty()
        uidText = preferences.getString("auth.uid", "").orEmpty()
        agoraAppKey = preferences.getString("agora.chat_app_key", "").orEmpty()
        agoraUserId = preferences.getString("agora.chat_user_id", "").orEmpty()
        agoraUserToken = preferences.getString("agora.chat_token", "").orEmpty()
        agoraTokenExpireAt = preferences.getInt("agora.chat_token_expire_at", 0)
    }

    /**
     * An empty or whitespace-only token counts as absent.
     */
    fun hasAccessToken(): Boolean = !accessToken.isNullOrBlank()

    fun hasChatCredentials(): Boolean =
        agoraAppKey.isNotEmpty() && agoraUserId.isNotEmpty() && agoraUserToken.isNotEmpty()

    /**
     * Example: saved at time T with expiresIn 3600, the token reads as expired from T + 3_540_001
     * ms on.
     */
    fun isTokenExpired(): Boolean {
        if (!hasAccessToken()) {
            return true
        }
        val expiresAt = accessTokenExpiresAtMillis
        // Zero means the token was never saved or has been cleared.
        if (expiresAt <= 0L) {
            return true
        }
        // Treat the token as expired one minute before its actual expiry.
        return System.currentTimeMillis() > (expiresAt - 60_000L)
    }

    fun saveAccessToken(expiresIn: Int, token: String, hostUid: String) {
        accessToken = token
        this.hostUid = hostUid
        // 1000L makes the product a Long, so a large expiresIn cannot overflow Int.
        accessTokenExpiresAtMillis = System.currentTimeMillis() + (expiresIn * 1000L)

        // The fields above are already current, so readers in this process see the new token
        // before the write finishes. The refresh token written is whatever the field holds, so
        // callers must set it first.
        preferences.edit()
            .putString("auth.access_token", token)
            .putInt("auth.expires_in", expiresIn)
            .putLong("auth.expires_at_ms", accessTokenExpiresAtMillis)
            .putString("auth.refresh_token", refreshToken)
            .putString("auth.host_uid", hostUid)
            .apply()
    }

    /** Keeps the RTC app id, region and uid the session response names. */
    fun saveRtcIdentity(appId: String, region: String, uid: String) {
        agoraAppId = appId
        agoraRegion = region
        uidText = uid
        preferences.edit()
            .putString("agora.app_id", appId)
            .putString("agora.region", region)
            .putString("auth.uid", uid)
            .apply()
    }

    /**
     * A blank appKey or userId keeps the stored one, while a blank token rejects the update.
     * Example: appKey "" with stored "k", userId "u" and token "t" saves k, u, t and returns true;
     * a blank token returns false and changes nothing.
     */
    fun saveChatCredentials(
        tokenExpireAt: Int,
        appKey: String,
        userId: String,
        token: String,
        ): Boolean {
        val nextAppKey = appKey.ifBlank { agoraAppKey }
        val nextUserId = userId.ifBlank { agoraUserId }

        if (nextAppKey.isBlank() || nextUserId.isBlank() || token.isBlank()) {
            return false
        }

        agoraAppKey = nextAppKey
        agoraUserId = nextUserId
        agoraUserToken = token
        agoraTokenExpireAt = tokenExpireAt

        preferences.edit()
            .putString("agora.chat_app_key", agoraAppKey)
            .putString("agora.chat_user_id", agoraUserId)
            .putString("agora.chat_token", agoraUserToken)
            .putInt("agora.chat_token_expire_at", agoraTokenExpireAt)
            .apply()
        return true
    }

    /**
     * Empties every field and the whole preferences file, including keys that no field maps to.
     */
    fun clear() {
        accessToken = null
        refreshToken = null
        accessTokenExpiresAtMillis = 0L
        hostUid = ""
        agoraAppId = ""
        agoraAppKey = ""
        agoraUserId = ""
        agoraUserToken = ""
        agoraTokenExpireAt = 0
        agoraRegion = ""
        uidText = ""

        preferences.edit().clear().apply()
    }

    companion object
}
