/*
 * Asks the Agora Chat client to renew its token and reports the outcome through the
 * adapter-wrapped callback.
 */
package com.zb.live.im

import io.agora.chat.ChatClient

/** Renews the chat token; failures reach the callback with -1. */
internal class AgoraRenewTokenAction(
    private val token: String,
    private val adapter: ImManager.AgoraChatSdkAdapter,
    private val callback: ImConnectionCoordinator.ResultCallback,
    private val manager: ImManager,
) : () -> Unit {
    override fun invoke() {
        runCatching {
            ChatClient.getInstance().renewToken(token, adapter.asAgoraCallback(callback))
        }.onFailure { throwable ->
            manager.logW("renewToken failed", throwable)
            // If renewToken throws, the error is reported here with code -1 and the exception's
            // message, which may be null.
            callback.onResult(-1, throwable.message)
        }
    }
}
