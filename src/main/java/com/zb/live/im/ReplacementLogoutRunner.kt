package com.zb.live.im

import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService

/** Holds the logout and login-probe functions, the executors and the captured outcome of a replacement logout. */
class ReplacementLogoutRunner(
    val logoutCode: () -> Int,
    val isStillLoggedIn: () -> Boolean,
    val executorService: ExecutorService,
    callbackExecutor: Executor,
) {
    val callbackExecutor: Executor = callbackExecutor

    private companion object {
        private const val NONE = 0
    }

    /**
     * Volatile, so a write on one thread is seen by readers on others without locking.
     */
    @Volatile
    var outcome: ReplacementLogoutOutcome? = null

    val terminalResult: ReplacementLogoutOutcome? get() = outcome
    val logoutExecutor: ExecutorService get() = executorService

    /** Logs out once on the logout thread; the outcome is posted to the callback executor. */
    fun runLogout(callback: (ReplacementLogoutOutcome) -> Unit) = LogoutCallbackTask(this, callback).run()
}
