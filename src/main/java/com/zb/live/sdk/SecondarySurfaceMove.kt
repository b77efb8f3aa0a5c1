/*
 * Moves the live surface out of its parent into the full-screen host, then runs the fragment's
 * follow-up steps in order. These are clearing the in-flight flag, reapplying insets, syncing host
 * visibility, recovering the surface, notifying didEnterSecondary and completing preparation with
 * true.
 */
package com.zb.live.sdk

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import com.zb.live.core.log.LiveLog
import com.zb.live.web.LiveGestureFrameLayout

/** 把 surface 从原父布局移入全屏承载层，并通知已进入二级全屏。 */
internal class SecondarySurfaceMove(
    private val parent: ViewGroup,
    private val surface: LiveGestureFrameLayout,
    private val fullScreenHost: FrameLayout,
    private val fragment: LiveContainerFragment,
    private val page: String,
) : () -> Unit {
    override fun invoke() {
        parent.removeView(surface)
        // Index 0 places the surface beneath the host's other children; -1 is MATCH_PARENT in both
        // directions.
        fullScreenHost.addView(surface, 0, FrameLayout.LayoutParams(-1, -1))

        fragment.secondaryTransitionInFlight = false
        // 换了父布局后重新请求 WindowInsets
        ViewCompat.requestApplyInsets(surface)
        fragment.syncHostVisibility()
        fragment.recoverSurfaceAfterWindowMove()
        fragment.notifySecondaryLifecycle(DidEnterSecondaryNotifier)
        LiveLog.logInfo("LiveContainerFragment", "secondary full-screen presented page=$page")
        fragment.completeSecondaryPreparation(true)
        // If secondaryEntryPainted is already set, the stored capture page and room visibility are
        // replayed through onSecondaryPageRendered.
        if (fragment.secondaryEntryPainted) {
            fragment.onSecondaryPageRendered(
                fragment.screenCapturePage,
                fragment.screenCaptureRoomVisible,
            )
        }
    }
}
