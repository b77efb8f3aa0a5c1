/*
 * Ranking home response: list holds one Rank per page, each with a type, a sub type, a filter
 * string and a display name.
 */
package com.media.blued_app.entity

import com.google.gson.annotations.SerializedName

// 榜单首页：每个榜单一页
class RankHoneBean(
    @SerializedName("list") val list: List<Rank>,
) {
    class Rank(
        @SerializedName("type") val type: String?,
        @SerializedName("sub_type") val subType: String?,
        @SerializedName("filter") val filter: String?,
        @SerializedName("name") val name: String?,
    )
}
