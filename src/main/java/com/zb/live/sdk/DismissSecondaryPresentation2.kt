/*
 * Callback that tells a LiveContainerCallback the secondary presentation is about to exit.
 */
package com.zb.live.sdk

internal object DismissSecondaryPresentation2 : Function1<LiveContainerCallback, Unit> {
    override fun invoke(callback: LiveContainerCallback) {

        callback.willExitSecondary()
    }
}
