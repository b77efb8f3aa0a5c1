package com.zb.live.im

/** Hands the mapped state to a listener. */
internal class StateListenerInvoker(
    private val mapped: ImManager.State,
) : ((ImManager.State) -> Unit) -> Unit {
    /**
     * Every listener receives the same state captured at construction.
     */
    override fun invoke(listener: (ImManager.State) -> Unit) = listener(mapped)
}
