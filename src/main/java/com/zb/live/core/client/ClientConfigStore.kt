/*
 * Persists the domain list and the active API and resource base URLs in a private preferences
 * file. saveDomains serializes the response into a JSON string with the keys that fromJson reads,
 * so getDomains can rebuild it. A stored string that fails to parse yields null rather than an
 * exception.
 */
package com.zb.live.core.client

import android.content.Context
import org.json.JSONArray
import org.json.JSONObject

internal class ClientConfigStore(
    context: Context,
) : DomainConfigStore {
    private val prefs = context.applicationContext.getSharedPreferences(
        "live_sdk_client_config",
        Context.MODE_PRIVATE,
    )

    override fun getDomains(): ClientDomainsResponse? {
        val raw = prefs.getString("client.domains_json", null) ?: return null
        // Text that is not valid JSON returns null instead of throwing.
        return runCatching { ClientDomainsResponse.fromJson(JSONObject(raw)) }.getOrNull()
    }

    /**
     * 0 when domains were never saved.
     */
    override fun getDomainsSavedAt(): Long = prefs.getLong("client.domains_saved_at", 0L)

    /**
     * The saved-at time comes from this device's clock, not from server_time; the revision is also
     * kept under its own key.
     */
    override fun saveDomains(response: ClientDomainsResponse) {
        val array = JSONArray()
        response.domains.forEach { domain ->
            array.put(
                JSONObject()
                    .put("type", domain.type)
                    .put("base_url", domain.baseUrl)
                    .put("health_check_path", domain.healthCheckPath)
                    .put("priority", domain.priority),
            )
        }
        val root = JSONObject()
            .put("revision", response.revision)
            .put("server_time", response.serverTime)
            .put("domains", array)
            .put("expires_at", response.expiresAt)

        prefs.edit()
            .putString("client.domains_json", root.toString())
            .putLong("client.domains_revision", response.revision)
            .putLong("client.domains_saved_at", System.currentTimeMillis())
            .apply()
    }

    /**
     * Trailing slashes are dropped. A null value stores null, which Android preferences treat as
     * removing the key.
     */
    override fun setActiveBaseUrl(baseUrl: String?) {
        prefs.edit().putString("client.active_base_url", baseUrl?.trimEnd('/')).apply()
    }

    override fun setActiveResourceBaseUrl(baseUrl: String?) {
        prefs.edit().putString("client.active_resource_base_url", baseUrl?.trimEnd('/')).apply()
    }

    companion object
}
