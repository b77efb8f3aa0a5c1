/*
 * Passes SDK connection events on to a coordinator Listener. An event is dropped once the adapter
 * is closed, or once the connection generation has moved past the one this adapter was built for.
 */
package com.zb.live.im

import io.agora.ConnectionListener

internal class ConnectionListenerAdapter(
    private val adapter: ImManager.AgoraChatSdkAdapter,
    private val generation: Long,
    private val listener: ImConnectionCoordinator.Listener
) : ConnectionListener {
    private fun dispatch(block: () -> Unit) {
        // For example, an adapter built for generation 3 ignores every event once
        // connectionGeneration becomes 4.
        if (adapter.closed.get() || generation != adapter.connectionGeneration) return
        block()
    }

    override fun onConnected() = dispatch(listener::onConnected)

    override fun onDisconnected(errorCode: Int) = dispatch { listener.onDisconnected(errorCode) }

    override fun onLogout(errorCode: Int, info: String?) = dispatch { listener.onLogout(errorCode) }

    override fun onTokenExpired() = dispatch(listener::onTokenExpired)

    override fun onTokenWillExpire() = dispatch(listener::onTokenWillExpire)
}
