/*
 * Sets up the ChatClient for the whole process at most once and reports the result through a
 * ResultCallback. The app key used for setup is stored in ImManager.sharedToken, and the manager's
 * started flag is set. A later call with a different key gets -3. A call with the same key, or one
 * made after setup has started, succeeds at once.
 */
package com.zb.live.im

import io.agora.chat.ChatClient
import io.agora.chat.ChatOptions

internal class ChatClientInitAction(
    private val appKey: String,
    private val callback: ImConnectionCoordinator.ResultCallback,
    private val manager: ImManager
) : () -> Unit {
    override fun invoke() {
        val tokenSnapshot = ImManager.sharedToken
        // This check runs without the lock, so a key that clashes with the stored one is rejected
        // without waiting for androidStateLock.
        if (tokenSnapshot != null && tokenSnapshot != appKey) {
            callback.onResult(-3, "ChatClient AppKey cannot change in the same process")
            return
        }
        if (tokenSnapshot == appKey) {
            manager.started.set(true)
            callback.onResult(code = 0, message = null)
            return
        }
        if (manager.started.get()) {
            callback.onResult(code = 0, message = null)
            return
        }
        // The checks are repeated under androidStateLock so that two racing calls cannot both run
        // init. Any throw is reported as -1 with the throwable's message.
        runCatching {
            synchronized(ImManager.androidStateLock) {
                val latestToken = ImManager.sharedToken
                if (latestToken != null && latestToken != appKey) {
                    callback.onResult(-3, "ChatClient AppKey cannot change in the same process")
                } else {
                    if (!manager.started.get()) {
                        val options = ChatOptions()
                        options.setAppKey(appKey)
                        options.setAutoLogin(false)
                        options.setUseAgoraChatDomain(true)
                        ChatClient.getInstance().init(manager.appContext, options)
                        ChatClient.getInstance().setDebugMode(false)
                        // sharedToken and started are set only after init returns. If init throws,
                        // both stay unset and a later call can try again.
                        ImManager.sharedToken = appKey
                        manager.started.set(true)
                    }
                    callback.onResult(code = 0, message = null)
                }
            }
        }.onFailure { throwable -> callback.onResult(-1, throwable.message) }
    }
}

/** Initialises the process-wide ChatClient once per app key (see ChatClientInitAction). */
internal fun initializeExecuted(appKey: String, callback: ImConnectionCoordinator.ResultCallback, manager: ImManager) =
    ChatClientInitAction(appKey, callback, manager)()
