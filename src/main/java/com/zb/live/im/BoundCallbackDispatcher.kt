package com.zb.live.im

import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicLong

/**
 * Posts callbacks to an executor together with the generation current at posting time;
 * [invalidate] starts a new generation.
 */
class BoundCallbackDispatcher(executor: Executor) {
    val executor: Executor = executor
    val generation = AtomicLong(0L)
    /**
     * Tasks posted before this call keep the older generation value.
     */
    fun invalidate() { generation.incrementAndGet() }
    fun <T : Any> dispatchBound(observer: T?, action: (T) -> Unit) {
        // A null observer posts nothing.
        observer ?: return
        // Captured at posting time so the task can later compare it with the current generation.
        val expected = generation.get()
        executor.execute(DispatchDisplayTask(expected, this, { _ -> action(observer) }, null))
    }
}
