package com.zb.live.im

/** Recently seen room message ids, in insertion order, with their size limit. */
class RecentRoomMessageIds(
    val maxSize: Int = 512,
) {
    /**
     * Iteration starts at the oldest id; re-adding an existing id keeps its position.
     */
    val messageIds = LinkedHashSet<String>()
    val keys: LinkedHashSet<String> get() = messageIds
    val capacity: Int get() = maxSize
}
