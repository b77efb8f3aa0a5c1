/*
 * Names feed sources for the H5 bridge; only PURCHASED_TICKET disallows loading more.
 */
package com.zb.live.sdk.feed

/** Feed 导航来源；H5 以 [bridgeName] 传递。 */
enum class FeedNavContext(val supportsLoadMore: Boolean) {
    RECOMMEND(true),
    DISCOVER_FEED(true),
    FOLLOW_RECOMMEND(true),
    FOLLOWING(true),
    PURCHASED_TICKET(false);

    fun bridgeName(): String = name.lowercase()

    companion object {
        /** 不区分大小写；空串或未知名称返回 null。 */
        fun parse(raw: String): FeedNavContext? {
            // parse trims and ignores case, so " Discover_Feed " gives DISCOVER_FEED, which undoes
            // bridgeName.
            val key = raw.trim()
            if (key.isEmpty()) return null
            return entries.firstOrNull { it.name.equals(key, ignoreCase = true) }
        }
    }
}
