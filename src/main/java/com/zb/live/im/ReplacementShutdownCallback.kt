package com.zb.live.im

/** Turns a logout outcome into the caller's [ImManager.ReplacementShutdownResult]. */
internal class ReplacementShutdownCallback(
    private val onComplete: (ImManager.ReplacementShutdownResult) -> Unit,
) : (ReplacementLogoutOutcome) -> Unit {
    /**
     * Passed by position: code, success, stillLoggedIn; both flags are Boolean, so a reorder would
     * still compile.
     */
    override fun invoke(outcome: ReplacementLogoutOutcome) = onComplete(
        ImManager.ReplacementShutdownResult(
            outcome.logoutCode,
            outcome.success,
            outcome.stillLoggedIn,
        ),
    )
}
