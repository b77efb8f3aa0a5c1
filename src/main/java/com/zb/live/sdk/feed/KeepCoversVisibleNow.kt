/*
 * Passes the keep-covers flag straight to applyKeepCoversVisible.
 */
package com.zb.live.sdk.feed

internal fun LiveFeedController.keepCoversVisibleNow(keep: Boolean) {
    applyKeepCoversVisible(keep)
}
