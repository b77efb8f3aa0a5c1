/*
 * Completes a login with code -2 on timeout, provided the epoch and operation still match and the
 * account is still logging in.
 */
package com.zb.live.im

internal class StartLoginTimeoutAction(
    private val epoch: Long,
    private val coordinator: ImConnectionCoordinator,
    private val operation: Long
) : () -> Unit {
    override fun invoke() {
        if (epoch != coordinator.epoch || operation != coordinator.loginOperation) {
            return
        }
        if (coordinator.accountState != ImConnectionCoordinator.AccountState.LOGGING_IN) {
            return
        }
        ImConnectionCoordinator.completeLogin(coordinator, epoch, operation, -2)
    }
}
