/*
 * Treats an SDK logout as a login failure carrying the logout's error code.
 */
package com.zb.live.im

internal class ListenerLogoutAction(
    private val coordinator: ImConnectionCoordinator,
    private val errorCode: Int
) : () -> Unit {
    override fun invoke() {
        coordinator.onLoginFailed(errorCode, false)
    }
}
