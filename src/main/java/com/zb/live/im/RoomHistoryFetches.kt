package com.zb.live.im

/** Remembers a room id together with a history fetch timestamp. */
class RoomHistoryFetches {
    var roomId: String? = null
    /**
     * Both start null; nothing here keeps them set or cleared together.
     */
    var generation: Long? = null
}
