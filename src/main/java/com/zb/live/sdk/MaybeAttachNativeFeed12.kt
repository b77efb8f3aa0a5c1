/*
 * Callback that passes a keep-covers-visible flag to the feed controller unchanged.
 */
package com.zb.live.sdk

import com.zb.live.sdk.feed.LiveFeedController

internal class MaybeAttachNativeFeed12(private val feed: LiveFeedController) : Function1<Boolean, Unit> {
    override fun invoke(keep: Boolean) {

        feed.applyKeepCoversVisible(keep)
    }
}
