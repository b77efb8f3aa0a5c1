/*
 * Detaches the cover from the container, clears its snapshot and invalidates it once a reveal
 * completes.
 */
package com.zb.live.sdk

internal class RevealCleanupAction(
    private val transition: RoomDialogTransition
) : () -> Unit {
    override fun invoke() {
        transition.container.removeView(transition.cover)
        transition.cover.snapshot = null
        transition.cover.invalidate()
    }
}
