package com.zb.live.im

internal class PostBoundCallback(
    private val gate: RoomMessageDeliveryGate,
    private val roomId: String,
    private val generation: Long,
    private val payload: Map<String, Any?>
) : (((Map<String, Any?>) -> Unit) -> Unit) {
    override fun invoke(bound: (Map<String, Any?>) -> Unit) {
        // The binding is re-read at delivery, so a rejoin of the same room under a newer
        // generation still drops the payload.
        val current = gate.bindingSupplier()
        // Deliver only while the room binding is still the one the payload was posted for.
        if (current.roomId == roomId && current.generation == generation) bound(payload)
    }
}
