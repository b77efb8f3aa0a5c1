/*
 * Adapts a one-argument string callback by forwarding each message to RtcManager.emitLog.
 */
package com.zb.live.rtc

internal class FeedExPoolEmitter(
    private val rtcManager: RtcManager
) : (String) -> Unit {
    override fun invoke(msg: String) {
        rtcManager.emitLog(msg)
    }
}
