package com.media.blued_app.live

import app.media.blued.client.resources.R
import java.util.function.Consumer

/**
 * One Consumer class routes by kind. DISPATCH_CONFIG applies a remote config; any other kind
 * delivers a Boolean availability result to a LiveEntryActivity.
 */
class DispatchConsumer(
    val target: Any,
    val kind: Int,
) : Consumer<Any?> {
    override fun accept(value: Any?) {
        when (kind) {
            DISPATCH_CONFIG -> (target as XingliuLive).applyConfig(value as LiveRemoteConfig)
            else -> {
                val activity = target as LiveEntryActivity
                val available = value as Boolean
                // The result may arrive after the activity finished.
                if (activity.isFinishing || activity.isDestroyed) return
                if (!available) {
                    activity.showErrorAndFinish(R.string.live_unavailable)
                } else {
                    // Stays pending if paused; onResume opens it.
                    activity.pendingCheck = true
                    activity.openLiveIfReady()
                }
            }
        }
    }
}

internal const val DISPATCH_CONFIG = 0
