/*
 * Marks or clears a pending entitlement load for one room and request on the feed pager, in a
 * coroutine on the coordinator scope, then notifies the pager.
 */
package com.zb.live.sdk.container

import kotlinx.coroutines.launch

/** 加载中仅在房间模式且当前房间一致时标记；清除时需 roomId 与 requestId 均与已标记的一致。 */
internal fun LiveRoomCoordinator.setEntitlementLoading(roomId: String, requestId: String, loading: Boolean) {
    scope.launch {
        // Only setting is gated on room mode and the active room; clearing still runs, so a marker
        // can be dropped after leaving the room.
        if (loading &&
            (mode != LiveContainerMode.ROOM || summary().activeRoomId != roomId)
        ) {
            return@launch
        }
        val pager = feedController.pager
        if (roomId.isNotBlank() && requestId.isNotBlank()) {
            // Acts only when the pager's slot 1 holds this room.
            if (pager.roomAt(1)?.roomId == roomId) {
                if (loading) {
                    pager.entitlementLoadingRoomId = roomId
                    pager.entitlementLoadingRequestId = requestId
                    pager.notifyStateChanged()
                } else if (pager.entitlementLoadingRoomId == roomId &&
                    pager.entitlementLoadingRequestId == requestId
                ) {
                    pager.entitlementLoadingRoomId = ""
                    pager.entitlementLoadingRequestId = ""
                    pager.notifyStateChanged()
                }
            }
        }
    }
}
