/*
 * Pushes the captured horizontal-gesture ownership flag onto the fragment's gesture root, only
 * while attached with views ready.
 */
package com.zb.live.sdk

internal class GestureOwnershipTask(
    private val fragment: LiveContainerFragment,
    private val sdkOwnsHorizontalGesture: Boolean,
) : Runnable {
    override fun run() {
        if (!fragment.isAdded || !fragment.viewsReady) return
        fragment.gestureRoot?.setSdkOwnsHorizontalGesture(sdkOwnsHorizontalGesture)
    }
}
