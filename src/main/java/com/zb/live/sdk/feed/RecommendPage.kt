package com.zb.live.sdk.feed

/** 一页房间；[poolToken] 只在推荐流中用于翻下一页。 */
data class RecommendPage(
    val rooms: List<LiveFeedRoom>,
    val poolToken: String,
    val page: Int,
    val hasMore: Boolean,
)
