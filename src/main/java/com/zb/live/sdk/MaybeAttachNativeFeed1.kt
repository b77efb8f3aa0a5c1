/*
 * Supplier that reads the coordinator's mode on every call, so callers get the current value
 * rather than a snapshot.
 */
package com.zb.live.sdk

import com.zb.live.sdk.container.LiveContainerMode
import com.zb.live.sdk.container.LiveRoomCoordinator

internal class MaybeAttachNativeFeed1(private val coord: LiveRoomCoordinator) : Function0<LiveContainerMode> {
    override fun invoke(): LiveContainerMode {

        return coord.mode
    }
}
