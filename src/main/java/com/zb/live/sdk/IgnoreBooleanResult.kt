/*
 * No-op Boolean callback for callers that discard the result.
 */
package com.zb.live.sdk

internal object IgnoreBooleanResult : (Boolean) -> Unit {
    override fun invoke(result: Boolean) = Unit
}
