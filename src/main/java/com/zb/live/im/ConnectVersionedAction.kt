/*
 * Starts the account only when the carried credential version is newer than the coordinator's,
 * recording that version first.
 */
package com.zb.live.im

internal class ConnectVersionedAction(
    private val credentialVersion: Long,
    private val coordinator: ImConnectionCoordinator,
    private val credentials: ImConnectionCoordinator.Credentials
) : () -> Unit {
    override fun invoke() {
        // Equal or older versions are dropped, so version 3 arriving when 3 is current does
        // nothing.
        if (credentialVersion <= coordinator.credentialVersion) {
            return
        }
        coordinator.credentialVersion = credentialVersion
        ImConnectionCoordinator.startAccount(coordinator, credentials)
    }
}
