/*
 * Carries a logout result from the runner's worker to its callbackExecutor: the task built from a
 * runner performs the logout, then posts a new task holding the ReplacementLogoutOutcome, tagged 2
 * for a cached replay and 3 for a fresh attempt.
 */
package com.zb.live.im

class LogoutCallbackTask private constructor(
    private val callback: (ReplacementLogoutOutcome) -> Unit,
    private val value: Any,
    private val kind: Int
) : Runnable {
    constructor(
        runner: ReplacementLogoutRunner,
        callback: (ReplacementLogoutOutcome) -> Unit
    ) : this(callback, runner, 4)

    constructor(
        callback: (ReplacementLogoutOutcome) -> Unit,
        outcome: ReplacementLogoutOutcome,
        kind: Int
    ) : this(callback = callback, value = outcome, kind = kind)

    override fun run() {
        // Kinds 0-3 deliver an outcome; any other kind performs the logout on the runner.
        when (kind) {
            0, 1, 2, 3 -> callback(value as ReplacementLogoutOutcome)
            else -> (value as ReplacementLogoutRunner).run {
                // A cached confirmed outcome is replayed without logging out again.
                val snapshot = outcome
                if (snapshot != null) {
                    callbackExecutor.execute(LogoutCallbackTask(callback, snapshot, 2))
                    return
                }

                // A throwing logout counts as code -1 and a throwing check as still logged in, so
                // errors never confirm.
                val logoutCode = runCatching { logoutCode() }.getOrDefault(-1)
                val stillLoggedIn = runCatching { isStillLoggedIn() }.getOrDefault(true)
                val confirmed = logoutCode == 0 &&
                        !stillLoggedIn
                val result = ReplacementLogoutOutcome(
                    success = confirmed,
                    logoutCode = logoutCode,
                    stillLoggedIn = stillLoggedIn
                )
                // Code 0 with the session still logged in is not cached, so a later run retries.
                if (confirmed) outcome = result
                callbackExecutor.execute(LogoutCallbackTask(callback, result, 3))

                // Shutdown comes only after a confirmed result has been posted.
                if (confirmed) executorService.shutdown()
            }
        }
    }
}
