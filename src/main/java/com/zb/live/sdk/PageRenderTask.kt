/*
 * Defers one of two page updates until the fragment has views; the public constructors differ only
 * in argument order, and that order picks the mode.
 */
package com.zb.live.sdk

internal class PageRenderTask private constructor(
    private val mode: Int,
    private val fragment: LiveContainerFragment,
    private val page: String,
    private val clearEntry: Boolean,
) : Runnable {
    /**
     * (fragment, page, clearEntry) selects mode 1, reporting a rendered secondary page.
     */
    constructor(fragment: LiveContainerFragment, page: String, clearEntry: Boolean) :
        this(1, fragment, page, clearEntry)

    /**
     * (fragment, clearEntry, page) selects mode 0, updating screen-capture state.
     */
    constructor(fragment: LiveContainerFragment, clearEntry: Boolean, page: String) :
        this(0, fragment, page, clearEntry)
    override fun run() {
        when (mode) {
            0 -> {
                if (!fragment.isAdded || !fragment.viewsReady) return
                // The pending room entry is consumed first, and only when clearEntry is true.
                if (clearEntry) fragment.roomEntryPresentation.pendingEntry?.let {
                    fragment.roomEntryPresentation.consumeEntry(it.entryId)
                }
                fragment.updateScreenCaptureState(page, clearEntry)
            }
            else -> {
                if (!fragment.isAdded || !fragment.viewsReady) return
                fragment.onSecondaryPageRendered(page, clearEntry)
            }
        }
    }
}
