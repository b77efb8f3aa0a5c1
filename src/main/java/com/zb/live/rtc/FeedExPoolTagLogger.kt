/*
 * Serves as a two-argument (tag, message) callback whose invocation has no effect.
 */
package com.zb.live.rtc

internal class FeedExPoolTagLogger(
    private val rtcManager: RtcManager
) : (String, String) -> Unit {
    override fun invoke(tag: String, msg: String) {
        // 带标签的日志不输出
    }
}
