/*
 * Shares one lazily started async job in the given scope among concurrent run callers and tags it
 * with the config hash it was started for. A caller whose hash differs awaits that job, drops its
 * result and loops. A completion handler clears the slot. ready is a separate one-shot signal that
 * awaitReady waits on.
 */
package com.media.blued_app.attribution

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * 按 configHash 共享同一个 deferred：
 * 1. 旧的尚未完成，复用旧的
 * 2. 旧的已经完成，生成新的，并代替旧的
 */
internal class InitializationGate<T> (
    private val scope: CoroutineScope,
) {
    val ready = CompletableDeferred<Unit>()
    private val lock = Any()
    /**
     * The current job and its hash, read and written only under lock.
     */
    private var flight: Pair<String, Deferred<T>>? = null

    suspend fun awaitReady() {
        coroutineScope {
            ready.await()
        }
    }


    // 尝试复用 deferred，直到拿到与 configHash 匹配的结果
    suspend fun run(configHash: String, operation: suspend() -> T): T {
        while (true) {
            val current = synchronized(lock) {
                val existing = flight
                if (existing == null || existing.second.isCompleted)  {
                    // flight 为 null 或者已经创建 deferred 但已经 completed ，创建新的 deferred
                    Pair(
                        configHash,
                        scope.async(start = CoroutineStart.LAZY) {
                            operation()
                        }
                    ).also { created ->
                        flight = created // 替换旧的 complete 的 flight
                        created.second.invokeOnCompletion {
                            synchronized(lock) {
                                // 只有仍是当前 flight 才清理
                                if (flight === created) {
                                    flight = null
                                }
                            }
                        }
                    }
                } else {
                    // 复用已经存在的 deferred
                    existing
                }

            }
            val result = current.second.await()
            // For example, a caller with hash b that joins a running job for a waits for it, then
            // loops and starts a new job for b.
            if (current.first == configHash) {
                // hash 符合预期才返回，否则继续等待新的 deferred
                return result
            }
        }
    }
}
