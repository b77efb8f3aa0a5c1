/*
 * One runnable class carries two kinds of work, chosen by the public constructor that built it:
 * kind 0 reports history completion for a room to ImManager, and kind 1 delivers a payload to a
 * callback through a BoundCallbackDispatcher. The untyped target, key and payload fields are cast
 * back in run according to kind.
 */
package com.zb.live.im

class DispatchDisplayTask private constructor(
    private val kind: Int,
    private val generation: Long,
    private val target: Any,
    private val key: Any?,
    private val payload: Any?
) : Runnable {
    constructor(
        manager: ImManager,
        roomId: String,
        generation: Long,
        displayMessages: List<*>
    ) : this(kind = 0, generation = generation, target = manager, key = roomId, payload = displayMessages)

    constructor(
        generation: Long,
        dispatcher: BoundCallbackDispatcher,
        callback: (Any?) -> Unit,
        payload: Any?
    ) : this(kind = 1, generation = generation, target = dispatcher, key = callback, payload = payload)

    override fun run() {
        when (kind) {
            0 -> {
                // Only the count of display messages reaches the history-complete dispatch, not
                // the messages themselves.
                ImManager.dispatchHistoryComplete(
                    target as ImManager,
                    key as String,
                    generation,
                    (payload as List<*>).size
                )
            }
            else -> {
                val dispatcher = target as BoundCallbackDispatcher
                @Suppress("UNCHECKED_CAST")
                val callback = key as (Any?) -> Unit
                // Skip delivery when the dispatcher has moved on to a newer generation.
                if (generation == dispatcher.generation.get()) callback(payload)
            }
        }
    }
}
