/*
 * True only for a connected RTC stream whose engine room is non-blank and equals the new channel.
 */
package com.zb.live.sdk.container

internal fun shouldRebindOnly(
    rtcEngineRoom: String?,
    isRtcConnected: Boolean,
    streamType: LiveStreamType,
    newChannelId: String
): Boolean {
    return streamType.isRtcStream &&
        isRtcConnected &&
        !rtcEngineRoom.isNullOrBlank() &&
        rtcEngineRoom == newChannelId
}
