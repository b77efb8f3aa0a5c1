/*
 * Parsed domain list with its revision, server time and expiry. fromJson tolerates missing fields,
 * and apiDomains picks the usable API entries in priority order.
 */
package com.zb.live.core.client

import org.json.JSONArray
import org.json.JSONObject

data class ClientDomainsResponse(
    val revision: Long,
    val serverTime: Long,
    val domains: List<ClientDomainItem>,
    val expiresAt: Long,
) {
    /**
     * Keeps type "api" in any case with a non-blank URL. sortedBy is stable, so priorities 2, 0, 1
     * come out as 0, 1, 2, and ties keep list order.
     */
    val apiDomains: List<ClientDomainItem>
        get() = domains
            .filter { it.type.equals("api", true) && it.baseUrl.isNotBlank() }
            .sortedBy { it.priority }

    companion object {
        fun fromJson(json: JSONObject): ClientDomainsResponse {
            // A missing domains array gives an empty list.
            val domainsArray = json.optJSONArray("domains") ?: JSONArray()
            val domainList = buildList {
                for (i in 0 until domainsArray.length()) {
                    // Non-object array entries are skipped.
                    val item = domainsArray.optJSONObject(i) ?: continue
                    add(
                        ClientDomainItem(
                            type = item.optString("type"),
                            baseUrl = ClientDomainItem.normalizeBaseUrl(item.optString("base_url")),
                            healthCheckPath = item.optString("health_check_path"),
                            priority = item.optInt("priority", 0),
                        ),
                    )
                }
            }
            // Missing numeric fields become 0.
            return ClientDomainsResponse(
                revision = json.optLong("revision", 0L),
                serverTime = json.optLong("server_time", 0L),
                domains = domainList,
                expiresAt = json.optLong("expires_at", 0L),
            )
        }
    }
}
