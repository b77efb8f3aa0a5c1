package com.zb.live.im

/** Reference to the adapter's logout: closes the side-effect fence, waits for running side effects, then logs out. */
internal class AdapterLogoutCodeReference(
    private val adapter: ImManager.AgoraChatSdkAdapter,
) : () -> Int {
    override fun invoke(): Int {
        val fence = adapter.sideEffectFence
        val block: () -> Int = AgoraLogoutCodeAction
        synchronized(fence.lock) {
            // The fence closes once, so only the first caller runs onClose, and it runs under the
            // lock.
            if (!fence.closed) {
                fence.closed = true
                fence.onClose?.invoke()
            }
            // Wait until no side effect admitted by the fence is still running.
            while (fence.activeCount != 0) {
                (fence.lock as Object).wait()
            }
        }
        // Called outside the lock, after every admitted side effect has finished.
        return block()
    }
}
