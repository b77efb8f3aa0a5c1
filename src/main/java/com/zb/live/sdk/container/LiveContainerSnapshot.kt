/*
 * Captures the container's mode, overlay, room, session and error as one immutable value, with
 * activeRoomId just returning roomId. Data-class equality compares all ten fields, so a changed
 * switchGeneration alone gives an unequal snapshot.
 */
package com.zb.live.sdk.container

data class LiveContainerSnapshot(
    val mode: LiveContainerMode,
    val overlay: LiveOverlayState,
    val roomId: String,
    val playing: Boolean,
    val capabilities: LiveRoomCapabilities,
    val session: LiveEnterSession?,
    val rtcUpgradedInPlace: Boolean,
    val errorMessage: String?,
    val switchGeneration: Int,
    val feedNavContext: String,
) {
    /** The room the container shows or enters. */
    val activeRoomId: String get() = roomId
}
