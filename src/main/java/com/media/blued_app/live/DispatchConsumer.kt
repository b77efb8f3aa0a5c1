package com.media.blued_app.live

import java.util.function.Consumer

/**
 * One Consumer class routes by kind. DISPATCH_CONFIG applies a remote config; a failed fetch
 * delivers null, which applyConfig takes as no config. LiveEntryActivity's Boolean availability
 * result is its own readyListener.
 */
class DispatchConsumer(
    val target: Any,
    val kind: Int,
) : Consumer<Any?> {
    override fun accept(value: Any?) {
        when (kind) {
            DISPATCH_CONFIG -> (target as XingliuLive).applyConfig(value as LiveRemoteConfig?)
        }
    }
}

internal const val DISPATCH_CONFIG = 0
