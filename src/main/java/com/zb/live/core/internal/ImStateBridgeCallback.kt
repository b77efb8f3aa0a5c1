/*
 * Converts each IM state change to a map with SdkRuntime.toStateMap and emits it as an "im_state"
 * bridge event.
 */
package com.zb.live.core.internal

import com.zb.live.im.ImManager

internal class ImStateBridgeCallback(
    private val binding: SdkRuntime.BridgeBinding,
    private val generation: Long,
    private val manager: ImManager,
) : (ImManager.State) -> Unit {
    override fun invoke(state: ImManager.State) {
        SdkRuntime.emitBridgeEvent(binding, generation, manager, "im_state", SdkRuntime.toStateMap(state))
    }
}
