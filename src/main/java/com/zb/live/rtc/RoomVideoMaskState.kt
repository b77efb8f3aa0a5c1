package com.zb.live.rtc

/** 房间视频遮罩：应用权限与门票两个来源分开记录 */
class RoomVideoMaskState {
    enum class Source {
        APP_ACCESS,
        TICKET,
    }

    var roomId: String? = null
    var maskedByApp: Boolean = false
    var maskedByTicket: Boolean = false
}
