package com.zb.live.im

import io.agora.chat.ChatMessage

class DeliverMessageTask(
    private val adapter: ImManager.AgoraChatSdkAdapter,
    private val manager: ImManager,
    private val message: ChatMessage,
    private val roomId: String,
    private val roomGeneration: Long
) : Runnable {
    override fun run() {
        // Checked when the task runs, so messages queued before the adapter closed are dropped.
        if (!adapter.closed.get()) {
            manager.handleChatMessage(message, roomId, roomGeneration, true)
        }
    }
}
