/*
 * Holds per-room feature flags for chat, gifts and sharing, with a map form from toMap.
 */
package com.zb.live.sdk.container

data class LiveRoomCapabilities(
    val chat: Boolean = false,
    val gift: Boolean = false,
    val share: Boolean = false,
) {
    fun toMap(): Map<String, Any?> = mapOf(
        "chat" to chat,
        "gift" to gift,
        "share" to share,
    )

    /**
     * NONE turns off all three flags and ALL turns them on; each is one shared instance.
     */
    companion object {
        val NONE = LiveRoomCapabilities()
        val ALL = LiveRoomCapabilities(chat = true, gift = true, share = true)
    }
}
