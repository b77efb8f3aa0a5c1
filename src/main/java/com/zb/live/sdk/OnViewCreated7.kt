/*
 * After a refresh attempt, decides whether a pending room entry is ready. A failed refresh cancels
 * the entry. A successful one notifies the host, waits for the gesture root to be laid out, and
 * then checks that this entry is still the pending one.
 */
package com.zb.live.sdk

import androidx.core.view.ViewCompat

internal class OnViewCreated7(
    private val fragment: LiveContainerFragment,
    private val entryId: String,
    private val ready: (Boolean) -> Unit
) : Function1<Boolean, Unit> {
    override fun invoke(refreshed: Boolean) {

        // On a failed refresh, the entry is cancelled before ready(false) is reported.
        if (!refreshed) {
            fragment.cancelPendingRoomEntry(entryId)
            ready(false)
            return
        }
        fragment.notifyHostPageLevel()
        val root = fragment.gestureRoot
        // Without a gesture root there is no layout to wait for, so ready is reported as false.
        if (root == null) {
            ready(false)
            return
        }
        // If the root is already laid out with no pending layout request, the check runs now.
        // Otherwise DoOnLayoutListener runs it after the next layout, by which time another entry
        // may have replaced this one.
        if (ViewCompat.isLaidOut(root) && !root.isLayoutRequested) {
            ready(fragment.roomEntryPresentation.pendingEntry?.entryId == entryId)
        } else {
            root.addOnLayoutChangeListener(DoOnLayoutListener(fragment, entryId, ready))
        }
    }
}
