/*
 * Keeps one shared-flow bus per string key, created on first request under the FlowBus lock.
 * Lifecycle owners register collectors that run in their lifecycleScope. Each bus also watches
 * those lifecycles, so when an owner is destroyed and no collectors remain, the key is removed.
 * Events are not replayed to later collectors, and the oldest event is dropped when the buffer is
 * full.
 */
package com.media.common.base.eventbus

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

object FlowBus {
    val buses = LinkedHashMap<String, EventBus<*>>()
    private val stickyBuses = LinkedHashMap<String, StickEventBus<*>>()
    //获取接收事件的Observable对象
    @Synchronized
    fun <T> busFor(key: String): EventBus<T> {
        // The cast is unchecked, so a key must always be used with the same T.
        return buses.getOrPut(key) { EventBus<T>(key) } as EventBus<T>
    }

    fun of(key: String): EventBus<Any> = busFor(key)

    fun with(key: String): EventBus<Any> = busFor(key)

    open class EventBus<T>(private val key: String?) :
        DefaultLifecycleObserver, Observable<T> {

        val sharedFlow = lazy { createFlow() }

        val events: MutableSharedFlow<T> get() = sharedFlow.value

        // With replay 0, late collectors miss earlier events. When the single extra slot is full,
        // emit drops the oldest event instead of suspending.
        internal open fun createFlow() = MutableSharedFlow<T>(
            replay = 0,
            extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )


        /**
         * 接收事件
         */
        fun register(lifecycleOwner: LifecycleOwner, action: (T) -> Unit) {
            // Observing the lifecycle is what lets onDestroy prune this bus.
            lifecycleOwner.lifecycle.addObserver(this)
            lifecycleOwner.lifecycleScope.launch {
                events.collect(RegisterCollector(action))
            }
        }

        /**
         * 只接收 E 类型的事件
         */
        inline fun <reified E> obsEvent(lifecycleOwner: LifecycleOwner, crossinline action: (E) -> Unit) {
            // Events whose runtime type is not E are silently skipped.
            register(lifecycleOwner) { value -> if (value is E) action(value) }
        }

        /**
         * 发送事件
         */
        suspend fun post(value: T) {
            events.emit(value)
        }

        override fun onDestroy(owner: LifecycleOwner) {
            // Locks the same monitor as busFor, so removal cannot interleave with a lookup. After
            // removal, busFor builds a fresh flow.
            synchronized(FlowBus) {
                if (events.subscriptionCount.value <= 0) {
                    buses.remove(key)
                }
            }
        }

    }


    private class StickEventBus<T> protected constructor() : EventBus<T>(null) {


        /**
         * With replay 1, each new collector first receives the last posted event.
         */
        override fun createFlow(): MutableSharedFlow<T> {
            return MutableSharedFlow(
                replay = 1,
                extraBufferCapacity = 1,
                onBufferOverflow = BufferOverflow.DROP_OLDEST
            )
        }
    }
}
