/*
 * Zero-argument predicate that asks the controller's isAccessRevealed on every call.
 */
package com.zb.live.sdk.feed

private class AttachAccessRevealedCheck(
    private val controller: LiveFeedController,
) : () -> Boolean {
    override fun invoke(): Boolean {
        return controller.isAccessRevealed()
    }
}
