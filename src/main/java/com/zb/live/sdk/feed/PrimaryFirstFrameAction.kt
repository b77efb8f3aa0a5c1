/*
 * Callback that, when invoked, makes the controller ensure a preview for its room.
 */
package com.zb.live.sdk.feed

internal class PrimaryFirstFrameAction(
    private val controller: LiveFeedController,
    private val room: LiveFeedRoom
) : () -> Unit {
    override fun invoke() {
        controller.ensurePreview(room)
    }
}
