/*
 * Cancels a capture: the shared finished flag makes finishOnce and pending copy callbacks skip
 * delivery, so done never runs, and the timeout is removed from the handler.
 */
package com.zb.live.sdk

import kotlin.jvm.internal.Ref

internal class CancelTask(
    private val finished: Ref.BooleanRef,
    private val capture: WindowSnapshotCapture,
    private val timeout: Ref.ObjectRef<Runnable>
) : () -> Unit {
    override fun invoke() {
        finished.element = true
        capture.handler.removeCallbacks(
            timeout.element
                ?: throw UninitializedPropertyAccessException("lateinit property timeout has not been initialized")
        )
    }
}
