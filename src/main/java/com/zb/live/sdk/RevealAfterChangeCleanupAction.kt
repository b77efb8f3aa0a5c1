/*
 * Ends a content change: clears the animation and change flags, removes the cover from the
 * container, and drops its snapshot before invalidating it.
 */
package com.zb.live.sdk

internal class RevealAfterChangeCleanupAction(
    private val transition: RoomDialogTransition
) : () -> Unit {
    override fun invoke() {
        transition.animateContent = false
        transition.contentChanged = false
        transition.changing = false
        transition.container.removeView(transition.cover)
        transition.cover.snapshot = null
        transition.cover.invalidate()
    }
}
