/*
 * Storage contract for the domain list, its save time, and the active API and resource base URLs.
 */
package com.zb.live.core.client

internal interface DomainConfigStore {
    fun getDomains(): ClientDomainsResponse?
    fun getDomainsSavedAt(): Long
    fun saveDomains(response: ClientDomainsResponse)
    fun setActiveBaseUrl(baseUrl: String?)
    fun setActiveResourceBaseUrl(baseUrl: String?)
}
