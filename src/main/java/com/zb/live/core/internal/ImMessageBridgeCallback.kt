/*
 * Forwards each IM message map as an "im_message" bridge event, with the binding, generation and
 * manager fixed at construction.
 */
package com.zb.live.core.internal

import com.zb.live.im.ImManager

internal class ImMessageBridgeCallback(
    private val binding: SdkRuntime.BridgeBinding,
    private val generation: Long,
    private val manager: ImManager,
) : (Map<String, Any?>) -> Unit {
    override fun invoke(data: Map<String, Any?>) {
        SdkRuntime.emitBridgeEvent(binding, generation, manager, "im_message", data)
    }
}
