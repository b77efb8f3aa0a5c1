/*
 * Makes restore wait until the hidden destination view has laid out and drawn a frame.
 */
package com.zb.live.sdk

import android.view.View

internal class RestoreHiddenReadyCallback(
    private val transition: RoomDialogTransition,
    private val hiddenDestination: View
) : (() -> Unit) -> Unit {
    override fun invoke(ready: () -> Unit) {
        transition.beforeContentChange(hiddenDestination, ready)
    }
}
