/*
 * No-argument wrapper that reports true to a ready callback.
 */
package com.zb.live.sdk

/** 以 true 调用就绪回调。 */
internal class SecondaryReadyCallback(
    private val ready: (Boolean) -> Unit,
) : () -> Unit {
    override fun invoke() = ready(true)
}
