/*
 * Runs every command by posting it to the manager's mainHandler instead of running it inline.
 */
package com.zb.live.im

import java.util.concurrent.Executor

class MainThreadExecutor(
    private val manager: ImManager,
    private val kind: Int
) : Executor {
    override fun execute(command: Runnable) {
        manager.mainHandler.post(command)
    }
}
