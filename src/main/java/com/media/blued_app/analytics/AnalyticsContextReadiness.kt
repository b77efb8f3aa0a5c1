/*
 * Suspends the caller until an analytics context poll reports ready. The poll is driven by a
 * main-looper Handler and the uptime clock. On readiness, the snapshot's header text is stored in
 * AnalyticsContextHeaders.lastHeaders before the coroutine resumes. Cancelling stops the poll and
 * drops its pending runnables.
 */
package com.media.blued_app.analytics

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

internal object AnalyticsContextReadiness {
    suspend fun awaitReady() {
        suspendCancellableCoroutine { continuation ->
            val handler = Handler(Looper.getMainLooper())
            val scheduler = object : AnalyticsContextAwaiter.Scheduler {
                override fun schedule(delayMillis: Long, runnable: Runnable) {
                    handler.postDelayed(runnable, delayMillis)
                }

                // Uptime does not advance in deep sleep, so poll timing measures only awake time.
                override fun now(): Long = SystemClock.uptimeMillis()
            }
            val completion = object : AnalyticsContextAwaiter.Completion {
                override fun onReady(snapshot: AnalyticsContextSnapshot) {
                    // Remember the latest headers; failures here must not block readiness
                    try {
                        val headers = snapshot.headers.toString()
                        // getAndSet returns the previous value, so this is true only when the
                        // header text changed since the last readiness.
                        if (headers != AnalyticsContextHeaders.lastHeaders.getAndSet(headers)) {
                            snapshot.headers.isEmpty()
                        }
                    } catch (e: Throwable) {
                    }
                    // The isActive check stops a call after cancellation, or a repeated call, from
                    // resuming the continuation again, which would throw.
                    if (continuation.isActive) continuation.resume(Unit)
                }
            }
            val poll = AnalyticsContextAwaiter.Poll(
                source = AnalyticsContextSource(),
                scheduler = scheduler,
                completion = completion
            )
            poll.run()
            continuation.invokeOnCancellation {
                poll.cancel()
                // The handler is created per call, so removing all its callbacks affects only this
                // poll's scheduled runnables.
                handler.removeCallbacksAndMessages(null)
            }
        }
    }
}
