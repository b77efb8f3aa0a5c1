/*
 * Runs SDK initialization inside the adapter's side-effect fence; a closed adapter skips it
 * silently, without calling back.
 */
package com.zb.live.im

internal class InitializeSdkTask(
    private val appKey: String,
    private val adapter: ImManager.AgoraChatSdkAdapter,
    private val callback: StartupResultCallback,
    private val manager: ImManager
) : Runnable {
    override fun run() {
        if (!adapter.closed.get()) {
            val result = adapter.sideEffectFence.runGuarded {
                initializeExecuted(appKey, callback, manager)
            }
            // Null means the fence skipped it, so report -1.
            if (result == null) callback.onResult(-1, null)
        }
    }

}
