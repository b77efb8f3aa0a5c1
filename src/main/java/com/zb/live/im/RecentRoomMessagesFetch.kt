/*
 * Starts the fetch of a room's recent history in the UP direction with saving turned off. It
 * begins at an empty cursor with a new message list and a new cursor set, which the page callbacks
 * then share.
 */
package com.zb.live.im

import io.agora.chat.Conversation
import io.agora.chat.FetchMessageOption

internal class RecentRoomMessagesFetch(
    private val adapter: ImManager.AgoraChatSdkAdapter,
    private val roomId: String,
    private val roomGeneration: Long,
    private val manager: ImManager
) : () -> Any {
    override fun invoke(): Any {
        return try {
            val option = FetchMessageOption().apply {
                setDirection(Conversation.SearchDirection.UP)
                setIsSave(false)
            }
            adapter.fetchRecentRoomMessagesPage(
                roomId = roomId,
                generation = roomGeneration,
                option = option,
                cursor = "",
                collected = mutableListOf(),
                seenCursors = linkedSetOf()
            )
        } catch (throwable: Throwable) {
            manager.mainHandler.post {
                manager.dispatchRecentRoomMessages(roomId, roomGeneration, emptyList())
            }
        }
    }
}
