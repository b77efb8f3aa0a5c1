package com.zb.live.im

import io.agora.chat.ChatClient

/** Logs out of Agora Chat and returns the SDK's result code as a [Result]. */
internal class AgoraLogoutAction(
    private val adapter: ImManager.AgoraChatSdkAdapter,
) : () -> Result<Int> {
    /**
     * SDK exceptions become a failed Result instead of propagating.
     */
    override fun invoke(): Result<Int> =
        runCatching { ChatClient.getInstance().logout(false) }
}
