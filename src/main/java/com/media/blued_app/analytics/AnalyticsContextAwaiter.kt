/*
 * A Poll is a Runnable that schedules itself again. Each run reads a snapshot and either completes
 * or reschedules after POLL_INTERVAL_MS through the supplied Scheduler, which also supplies the
 * clock.
 */
package com.media.blued_app.analytics

/**
 * 轮询统计上下文：字段就绪（非空）或等待超时都会结束，超时给出当时的（可能为空的）快照，
 * 统计未就绪不阻塞启动。
 */
internal object AnalyticsContextAwaiter {
    const val POLL_INTERVAL_MS = 50L
    const val TIMEOUT_MS = 1500L

    interface Scheduler {
        fun schedule(delayMillis: Long, runnable: Runnable)
        fun now(): Long
    }

    interface Completion {
        fun onReady(snapshot: AnalyticsContextSnapshot)
    }

    class Poll(
        private val source: AnalyticsContextSource,
        private val scheduler: Scheduler,
        private val completion: Completion
    ) : Runnable {
        private var startedAt = -1L
        @Volatile
        private var cancelled = false

        override fun run() {
            if (cancelled) return
            // The clock starts at the first run, not at construction. With exact 50 ms steps, the
            // reads at 0 through 1450 ms reschedule, and the read at 1500 ms completes even if it
            // is empty.
            if (startedAt < 0) startedAt = scheduler.now()
            // A read that throws counts as an empty snapshot.
            val snapshot = runCatching { source.read() }.getOrElse { AnalyticsContextSnapshot(emptyMap()) }
            if (snapshot.headers.isNotEmpty() || scheduler.now() - startedAt >= TIMEOUT_MS) {
                // The Poll is marked cancelled before completing, so any later run of the same
                // Poll returns at once.
                cancelled = true
                completion.onReady(snapshot)
            } else {
                scheduler.schedule(POLL_INTERVAL_MS, this)
            }
        }

        fun cancel() {
            cancelled = true
        }
    }
}
