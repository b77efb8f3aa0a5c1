/*
 * Calls didEnterSecondary on whatever callback it is invoked with.
 */
package com.zb.live.sdk

/** 通知回调已进入二级全屏。 */
internal object DidEnterSecondaryNotifier : (LiveContainerCallback) -> Unit {
    override fun invoke(callback: LiveContainerCallback) = callback.didEnterSecondary()
}
