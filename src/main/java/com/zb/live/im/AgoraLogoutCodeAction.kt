package com.zb.live.im

import io.agora.chat.ChatClient

/** Logs out of Agora Chat and returns the SDK's result code. */
internal object AgoraLogoutCodeAction : () -> Int {
    /**
     * Unlike AgoraLogoutAction, SDK exceptions propagate straight to the caller.
     */
    override fun invoke(): Int = ChatClient.getInstance().logout(false)
}
