/*
 * Host-side callbacks for close, mode, tab and page-level changes; the four secondary enter and
 * exit hooks default to no-ops.
 */
package com.zb.live.sdk

interface LiveContainerCallback {
    fun onRequestClose()

    fun onModeChanged(mode: String)

    fun onHostTabSwitchRequested(direction: LiveTabDirection)

    fun onPageLevelChanged(level: LivePageLevel)

    fun willEnterSecondary() {}

    fun didEnterSecondary() {}

    fun willExitSecondary() {}

    fun didExitSecondary() {}
}
