package com.zb.live.im

import io.agora.chat.ChatClient

/** Leaves the chat room, logs a failure and returns the outcome as a [Result]. */
internal class AgoraLeaveRoomAction(
    private val adapter: ImManager.AgoraChatSdkAdapter,
    private val roomId: String,
    private val manager: ImManager,
) : () -> Result<Unit> {
    override fun invoke(): Result<Unit> {
        // The failure is logged and still returned, so callers also see it; nothing is thrown
        // here.
        val result = runCatching { ChatClient.getInstance().chatroomManager().leaveChatRoom(roomId) }
        result.exceptionOrNull()?.let { manager.logW("leaveChatRoom failed", it) }
        return result
    }
}
