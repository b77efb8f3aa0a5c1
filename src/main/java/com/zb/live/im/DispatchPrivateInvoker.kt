package com.zb.live.im

/** Hands the mapped private message to a listener. */
internal class DispatchPrivateInvoker(
    private val map: Map<String, Any?>,
) : ((Map<String, Any?>) -> Unit) -> Unit {
    /**
     * Every listener receives the same map captured at construction.
     */
    override fun invoke(listener: (Map<String, Any?>) -> Unit) = listener(map)
}
