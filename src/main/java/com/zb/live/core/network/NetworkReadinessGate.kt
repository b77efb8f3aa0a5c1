/*
 * Lets threads wait up to five seconds for the network to be marked ready. State pairs the flag
 * with a latch and is replaced whole under the gate's lock, so awaitReady reads one consistent
 * snapshot without locking.
 */
package com.zb.live.core.network

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

internal class NetworkReadinessGate(ready: Boolean) {
    data class State(val ready: Boolean, val latch: CountDownLatch)

    @Volatile
    var state: State = State(ready, CountDownLatch(if (ready) 0 else 1))
        private set

    /**
     * Returns true only on the change from not-ready to ready; the old latch is counted down after
     * the new state is published, which releases its waiters.
     */
    fun markReady(): Boolean = synchronized(this) {
        if (state.ready) return@synchronized false
        val previous = state
        state = State(true, CountDownLatch(0))
        previous.latch.countDown()
        true
    }

    fun reset() {
        synchronized(this) {
            if (!state.ready) return
            // Waiters that were already released stay released.
            state = State(false, CountDownLatch(1))
        }
    }

    companion object {
        fun awaitReady(gate: NetworkReadinessGate): Boolean {
            val current = gate.state
            if (current.ready) return true
            // Returns false if five seconds pass without markReady.
            return current.latch.await(5000, TimeUnit.MILLISECONDS)
        }
    }
}
