/*
 * Forwards a renewal result, with its epoch, operation and token, to completeRenew.
 */
package com.zb.live.im

internal class StartRenewResultAction(
    private val coordinator: ImConnectionCoordinator,
    private val epoch: Long,
    private val operation: Long,
    private val token: String,
    private val code: Int
) : () -> Unit {
    override fun invoke() {
        ImConnectionCoordinator.completeRenew(coordinator, epoch, operation, token, code)
    }
}
