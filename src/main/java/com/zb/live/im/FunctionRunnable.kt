/*
 * Wraps a no-argument function as a Runnable; its return value is discarded.
 */
package com.zb.live.im

class FunctionRunnable(
    private val kind: Int,
    private val action: () -> Any
) : Runnable {
    override fun run() {
        action()
    }
}
