/*
 * Starts preparing a secondary page on the fragment, answering false through ready at once if it
 * is detached or lacks views.
 */
package com.zb.live.sdk

internal class SecondaryPageTask(
    private val fragment: LiveContainerFragment,
    private val page: String,
    private val ready: (Boolean) -> Unit,
) : Runnable {
    override fun run() {
        if (!fragment.isAdded || !fragment.viewsReady) {
            ready.invoke(false)
            return
        }
        fragment.prepareSecondaryPresentation(page, ready)
    }
}
