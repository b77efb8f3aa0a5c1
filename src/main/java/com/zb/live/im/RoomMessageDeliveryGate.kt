/*
 * Posts room payloads through the dispatcher wrapped in PostBoundCallback, which rereads
 * bindingSupplier at delivery and drops payloads whose room or generation no longer match.
 */
package com.zb.live.im

class RoomMessageDeliveryGate(
    val dispatcher: BoundCallbackDispatcher,
    val bindingSupplier: () -> RoomBinding
) {
    data class RoomBinding(
        val roomId: String?,
        val generation: Long
    )

    fun post(roomId: String, generation: Long, payload: Map<String, Any?>, callback: ((Map<String, Any?>) -> Unit)?) {
        /**
         * Blank room ids are dropped.
         */
        if (roomId.isBlank()) return
        dispatcher.dispatchBound(callback, PostBoundCallback(this, roomId, generation, payload))
    }

    fun post(payload: Map<String, Any?>, callback: ((Map<String, Any?>) -> Unit)?) {
        // Stamps the payload with the binding current now; a later room switch then drops it.
        val binding = bindingSupplier()
        val roomId = binding.roomId
        if (roomId.isNullOrBlank()) return
        dispatcher.dispatchBound(
            callback,
            PostBoundCallback(
                gate = this,
                roomId = roomId,
                generation = binding.generation,
                payload = payload
            )
        )
    }
}
