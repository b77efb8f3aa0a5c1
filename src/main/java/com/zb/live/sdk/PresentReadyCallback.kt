/*
 * Makes present wait until the transition's container has laid out and drawn a frame.
 */
package com.zb.live.sdk

internal class PresentReadyCallback(
    private val transition: RoomDialogTransition
) : (() -> Unit) -> Unit {
    override fun invoke(ready: () -> Unit) {
        transition.beforeContentChange(transition.container, ready)
    }
}
