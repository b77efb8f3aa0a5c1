/*
 * Probes the Agora Chat client for a user who is still signed in.
 */
package com.zb.live.im

import io.agora.chat.ChatClient

/** Reference to the adapter's login probe. */
internal class AdapterStillLoggedInReference(
    private val adapter: ImManager.AgoraChatSdkAdapter,
) : () -> Boolean {
    override fun invoke(): Boolean {
        val client = ChatClient.getInstance()
        // Either signal alone is enough, but a blank user name does not count.
        return client.isLoggedInBefore ||
            !client.currentUser.isNullOrBlank()
    }
}
