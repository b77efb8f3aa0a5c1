/*
 * Forwards an SDK login result, with its epoch and operation, to completeLogin.
 */
package com.zb.live.im

internal class StartLoginResultAction(
    private val coordinator: ImConnectionCoordinator,
    private val epoch: Long,
    private val operation: Long,
    private val code: Int
) : () -> Unit {
    override fun invoke() {
        ImConnectionCoordinator.completeLogin(coordinator, epoch, operation, code)
    }
}
