// Stand-in for the datapluse analytics SDK's enums (private SDK, served by no registry).
package com.datapluse.analyticssdk.enums

enum class AdTypeEnum { BANNER, SPLASH, FEED, ICON, TEXT, PLAYER }

enum class UserTypeEnum(val label: String) { VIP("vip"), NORMAL("normal") }

enum class ReadBehaviorEnum { VIEW, PAGE_PREV, PAGE_NEXT, COMPLETE }

enum class VideoContentTypeEnum { VIDEO, SHORT_VIDEO }

enum class VideoEventEnum { VIDEO_PLAY, VIDEO_COMPLETE }

enum class ClickItemTypeEnum(val value: String, val position: Int) {
    VIDEO("video", 0), POST("post", 1), IMAGE("image", 2), AI("ai", 3), USER("user", 4), ACTOR("actor", 5);

    companion object {
        @JvmStatic
        fun of(value: String?): ClickItemTypeEnum? = entries.firstOrNull { it.value == value }

        @JvmStatic
        fun of(position: Int): ClickItemTypeEnum? = entries.firstOrNull { it.position == position }
    }
}
