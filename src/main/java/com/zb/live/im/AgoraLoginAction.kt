package com.zb.live.im

import io.agora.chat.ChatClient

/** Logs out a user that is still signed in, then logs in with the token; failures reach the callback with -1. */
internal class AgoraLoginAction(
    private val adapter: ImManager.AgoraChatSdkAdapter,
    private val userId: String,
    private val token: String,
    private val callback: ImConnectionCoordinator.ResultCallback,
    private val manager: ImManager,
) : () -> Unit {
    override fun invoke() {
        runCatching {
            // A throwing getCurrentUser counts as no user, so the probe alone never aborts the
            // login.
            var existingUser = runCatching { ChatClient.getInstance().getCurrentUser() }.getOrNull()
            if (!existingUser.isNullOrBlank()) {
                ChatClient.getInstance().logout(false)
            }
            ChatClient.getInstance()
                .loginWithToken(userId, token, adapter.asAgoraCallback(callback))
        }.onFailure { throwable ->
            manager.logE("loginWithToken failed", throwable)
            // Only exceptions thrown here report -1; the SDK reports its own results through the
            // adapted callback.
            callback.onResult(-1, throwable.message)
        }
    }
}
