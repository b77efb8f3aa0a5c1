package com.zb.live.sdk

/**
 * Hook that sends didExitSecondary, the counterpart of willExitSecondary.
 */
internal object FinishSecondaryDismiss2 : Function1<LiveContainerCallback, Unit> {
    override fun invoke(callback: LiveContainerCallback) {

        callback.didExitSecondary()
    }
}
