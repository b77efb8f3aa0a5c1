package com.zb.live.rtc

/**
 * Every method discards their message; nothing is written.
 */
object LiveRtcLog {
    fun logDebug(msg: String) {}

    fun logInfo(msg: String) {}

    fun info(msg: String) {}

    fun warn(msg: String) {}

    fun d(msg: String) {}

    fun logError(msg: String) {}
}
