package com.zb.live.rtc

/**
 * Both methods discard their message; nothing is written.
 */
object LiveRtcLog {
    fun logDebug(msg: String) {}

    fun logInfo(msg: String) {}
}
