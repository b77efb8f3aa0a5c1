package com.zb.live.sdk

import kotlin.jvm.internal.Ref

/**
 * Completes a secondary route dispatch only once: opens it when handled,
 * otherwise marks it rejected and runs the reject action.
 */
private class DispatchHostSecondaryRouteCallback(
    private val completed: Ref.BooleanRef,
    private val openAction: () -> Unit,
    private val rejected: Ref.BooleanRef,
    private val rejectAction: () -> Unit,
) : (Boolean) -> Unit {
    override fun invoke(handled: Boolean) {
        // Later invocations are ignored, so a late answer cannot open after a reject or reject
        // after an open.
        if (!completed.element) {
            completed.element = true
            if (handled) {
                openAction()
            } else {
                // Set before rejectAction runs, so the action can already observe it.
                rejected.element = true
                rejectAction()
            }
        }
    }
}

/**
 * Asks [awaitPresentation] for the secondary presentation and dispatches the route once it is
 * ready; a refusal runs [restore]. False only when the refusal came before this returns.
 */
internal fun dispatchHostSecondaryRoute(
    awaitPresentation: ((Boolean) -> Unit) -> Unit,
    dispatch: () -> Unit,
    restore: () -> Unit,
): Boolean {
    val completed = Ref.BooleanRef()
    val rejected = Ref.BooleanRef()
    awaitPresentation(DispatchHostSecondaryRouteCallback(completed, dispatch, rejected, restore))
    return !rejected.element
}
