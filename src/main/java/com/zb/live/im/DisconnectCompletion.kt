package com.zb.live.im

/** Posts the disconnect completion to the manager's main handler. */
internal class DisconnectCompletion(
    private val manager: ImManager,
    private val onComplete: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        // Only posts; onComplete is handed to the main handler, not called here.
        manager.mainHandler.post(onComplete)
    }
}
