package com.zb.live.im

/** Runs the given block. */
internal object RunBlockFunction : (() -> Unit) -> Unit {
    /**
     * Runs synchronously on the caller's thread; exceptions from the block propagate.
     */
    override fun invoke(block: () -> Unit) = block()
}
