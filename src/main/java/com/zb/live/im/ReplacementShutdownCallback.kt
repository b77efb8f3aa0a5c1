package com.zb.live.im

/** Turns a logout outcome into the caller's [ImManager.ReplacementShutdownResult]. */
internal class ReplacementShutdownCallback(
    private val onComplete: (ImManager.ReplacementShutdownResult) -> Unit,
) : (ReplacementLogoutOutcome) -> Unit {
    /**
     * Passed by position: success, code, stillLoggedIn, as the result declares them.
     */
    override fun invoke(outcome: ReplacementLogoutOutcome) = onComplete(
        ImManager.ReplacementShutdownResult(
            outcome.success,
            outcome.logoutCode,
            outcome.stillLoggedIn,
        ),
    )
}
