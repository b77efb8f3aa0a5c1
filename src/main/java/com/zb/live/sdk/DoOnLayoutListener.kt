/*
 * One-shot layout listener that waits for the next layout pass, then reports whether the
 * fragment's pending room entry still has the entry id it was built with.
 */
package com.zb.live.sdk

import android.view.View

internal class DoOnLayoutListener(
    private val fragment: LiveContainerFragment,
    private val entryId: String,
    private val ready: (Boolean) -> Unit
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {

        // It is removed first so that later layout passes never call ready again.
        v.removeOnLayoutChangeListener(this)
        ready(fragment.roomEntryPresentation.pendingEntry?.entryId == entryId)
    }
}
