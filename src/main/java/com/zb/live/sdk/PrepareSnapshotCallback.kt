/*
 * Installs a non-null window snapshot on the cover, then calls ready, but only while the
 * transition is undismissed and its token unchanged.
 */
package com.zb.live.sdk

import android.graphics.Bitmap

internal class PrepareSnapshotCallback(
    private val transition: RoomDialogTransition,
    private val token: Int,
    private val ready: () -> Unit
) : (Bitmap?) -> Unit {
    override fun invoke(snapshot: Bitmap?) {
        if (!transition.dismissed && token == transition.transitionToken) {
            if (snapshot != null) {
                transition.cover.snapshot = snapshot
            }
            ready()
        }
    }
}
