/*
 * Answers whether the captured generation and room id are still current for the coordinator.
 */
package com.zb.live.sdk.container

internal class JoinImCredentialsReady(
    private val coordinator: LiveRoomCoordinator,
    private val gen: Int,
    private val roomId: String,
) : () -> Boolean {
    override fun invoke(): Boolean =
        coordinator.isCurrentGeneration(gen, roomId)
}
