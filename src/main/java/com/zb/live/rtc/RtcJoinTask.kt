/*
 * Wraps two join-related jobs, each chosen by kind through its own secondary constructor. Kind 0
 * acknowledges a second-room join if the slot is still current and an engine exists. Kind 1 stores
 * a generation in uid and a channel in payload, and it drains the pending join only when that
 * generation matches.
 */
package com.zb.live.rtc

/**
 * RTC 入房任务（kind=0 第二房间 join 回执 / 1 默认房 leave 超时补入房）。
 * @param kind 0=second-room join ok / 1=default leave timeout → drainPendingJoin。
 */
internal class RtcJoinTask(
    val kind: Int,
    val uid: Int,
    val roomId: String?,
    val owner: Any,
    val payload: Any
) : Runnable {
    /** second-room join ok / default leave timeout。 */
    constructor(pool: RtcFeedExPool, slot: RtcFeedExPool.Slot, roomId: String?, uid: Int) :
        this(0, uid, roomId, pool, slot)
    /**
     * Here uid carries the generation that is compared with pendingJoin.generation.
     */
    constructor(manager: RtcManager, uid: Int, roomId: String, channel: String) :
        this(1, uid, roomId, manager, channel)

    override fun run() {
        when (kind) {
            // If the slot was replaced or no engine exists, the acknowledgement is dropped.
            0 -> { val p = owner as RtcFeedExPool; val s = payload as RtcFeedExPool.Slot
                if (p.slots[s.roomId] === s) {
                val e = p.engine
                if (e != null) {
                p.muteIfNotReady(e, s, "preload_joined")
                // roomId is interpolated directly here, so a null prints as "null", while the
                // logger line below uses orEmpty.
                p.apiLogger("ex.onJoinOk", "room=${s.roomId} ch=$roomId uid=$uid")
                p.logger("RTC_DUAL_JOIN_OK room=${s.roomId} ch=${roomId.orEmpty()}")
            } } }
            else -> { val m = owner as RtcManager; val pending = payload as String
                val join = m.pendingJoin
                // A timeout left from an older leave carries an older generation and cannot drain
                // a newer pending join.
                if (join != null && join.generation == uid) {
                LiveRtcLog.logInfo("leave ok timeout — joining room=$roomId channel=$pending")
                // engineIdle is cleared before drainPendingJoin runs.
                m.engineIdle = false
                m.drainPendingJoin()
            } }
        }
    }
}
