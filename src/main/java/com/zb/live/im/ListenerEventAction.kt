package com.zb.live.im

/**
 * The generation is captured when the listener is created and compared when the event runs.
 */
internal class ListenerEventAction(
    private val generation: Long,
    private val coordinator: ImConnectionCoordinator,
    private val block: () -> Unit
) : () -> Unit {
    override fun invoke() {
        // Events from a listener that has since been replaced are dropped.
        if (generation == coordinator.listenerGeneration) {
            block()
        }
    }
}
