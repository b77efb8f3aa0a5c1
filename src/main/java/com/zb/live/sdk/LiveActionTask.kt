/*
 * Runs one of three deferred actions on the container fragment, picked by mode: 0 forwards a host
 * tab-swipe gesture, 1 retries the recommend feed, any other value closes the given activity. The
 * payload must match the mode, since each branch casts it directly and a mismatch throws
 * ClassCastException.
 */
package com.zb.live.sdk

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.zb.live.core.internal.SdkRuntime
import com.zb.live.core.log.LiveLog
import com.zb.live.sdk.feed.LiveFeedController

internal class LiveActionTask(
    private val fragment: LiveContainerFragment,
    private val payload: Any,
    private val mode: Int,
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                val gesture = payload as String
                // Each guard drops the gesture silently; it is forwarded only when the host uses
                // the callback and the fragment is attached, resumed, shown, on the primary page
                // and nothing blocks the pager.
                if (!fragment.usesHostTabSwipeCallback() || !fragment.isAdded || !fragment.viewsReady) return
                if (!fragment.isResumed || !fragment.hostVisible || fragment.isHidden || fragment.isRemoving) return
                if (fragment.view?.isShown != true) return
                if (fragment.currentPageLevel() != LivePageLevel.PRIMARY || fragment.secondaryPresented ||
                    fragment.secondaryTransitionInFlight || fragment.h5PanelBlocksPager ||
                    fragment.imeBlocksPager || fragment.pageLoadFailed
                ) return
                // Only "previous" and "next" are recognised; any other string returns without
                // calling the host.
                val direction = when (gesture) {
                    "previous" -> LiveTabDirection.PREVIOUS
                    "next" -> LiveTabDirection.NEXT
                    else -> null
                } ?: return
                try {
                    SdkRuntime.containerCallback?.onHostTabSwitchRequested(direction)
                } catch (e: AbstractMethodError) {
                    // The host's callback may not implement this method.
                }
            }
            1 -> {
                val feed = payload as LiveFeedController
                LiveLog.logInfo(
                    "LiveContainerFragment",
                    "recommend retry requested visible=${fragment.feedSurfaceVisible}",
                )
                feed.refreshRecommend(triggeredByPull = false)
            }
            else -> {
                val activity = payload as FragmentActivity
                fragment.performClose(activity)
            }
        }
    }
}
