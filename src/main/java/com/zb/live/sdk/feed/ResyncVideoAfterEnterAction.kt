/*
 * A function object that, when invoked, re-runs ensurePreview for its bound room.
 */
package com.zb.live.sdk.feed

internal class ResyncVideoAfterEnterAction(
    private val controller: LiveFeedController,
    private val room: LiveFeedRoom,
) : () -> Unit {

    override fun invoke() {
        controller.ensurePreview(room)
    }
}
