/*
 * Joins a chat room through the SDK's chatroom manager and reports to a ResultCallback. It reports
 * 0 on success, and the SDK's own code and message on error.
 */
package com.zb.live.im

import io.agora.ValueCallBack
import io.agora.chat.ChatClient
import io.agora.chat.ChatRoom

internal class JoinRoomTask(
    private val roomId: String,
    private val manager: ImManager,
    private val callback: ImConnectionCoordinator.ResultCallback
) : () -> Unit {
    override fun invoke() {
        // A throw from the call itself is reported as -1 with the throwable's message instead of
        // reaching the caller.
        runCatching {
            ChatClient.getInstance().chatroomManager().joinChatRoom(
                roomId,
                object : ValueCallBack<ChatRoom> {
                    override fun onSuccess(value: ChatRoom?) {
                        // The joined ChatRoom value is not passed on; only success is reported.
                        callback.onResult(code = 0, message = null)
                    }

                    override fun onError(error: Int, errorMsg: String?) {
                        callback.onResult(error, errorMsg)
                    }
                }
            )
        }.onFailure { throwable ->
            callback.onResult(-1, throwable.message)
        }
    }
}
