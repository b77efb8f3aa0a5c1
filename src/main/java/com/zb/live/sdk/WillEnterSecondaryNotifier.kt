/*
 * Calls willEnterSecondary on whatever callback it is invoked with.
 */
package com.zb.live.sdk

/** 通知回调即将进入二级全屏。 */
internal object WillEnterSecondaryNotifier : (LiveContainerCallback) -> Unit {
    override fun invoke(callback: LiveContainerCallback) = callback.willEnterSecondary()
}
