/*
 * Handles one page of a room's history fetch. It adds the page to the shared list, then either
 * asks the adapter for the next page or passes everything collected to completeRecentRoomMessages.
 * Paging stops on an empty page, a blank cursor, five displayable messages, or 100 collected. An
 * error completes with what was gathered so far.
 */
package com.zb.live.im

import io.agora.ValueCallBack
import io.agora.chat.ChatMessage
import io.agora.chat.CursorResult
import io.agora.chat.FetchMessageOption

internal class RecentMessagesPageCallback(
    private val adapter: ImManager.AgoraChatSdkAdapter,
    private val messages: MutableList<ChatMessage>,
    private val manager: ImManager,
    private val roomId: String,
    private val seen: MutableSet<String>,
    private val roomGeneration: Long,
    private val option: FetchMessageOption
) : ValueCallBack<CursorResult<ChatMessage>> {
    override fun onSuccess(value: CursorResult<ChatMessage>?) {
        if (adapter.closed.get()) return
        val pageMessages = value?.data.orEmpty()
        messages.addAll(pageMessages)
        val nextCursor = value?.cursor.orEmpty()
        // This counts across all pages, not just the current one. For example, 3 displayable
        // messages on page one plus 2 on page two gives 5, so paging stops.
        val displayableCount = messages.count(adapter::hasDisplayableContent)
        // 可展示消息不足 5 条且累计消息少于 100 条时继续拉取下一页。
        // An empty page ends the paging.
        val shouldContinue = pageMessages.isNotEmpty() && nextCursor.isNotBlank() &&
            displayableCount < 5 &&
            messages.size < 100
        if (shouldContinue) {
            adapter.fetchRecentRoomMessagesPage(roomId, roomGeneration, option, nextCursor, messages, seen)
        } else {
            adapter.completeRecentRoomMessages(roomGeneration, roomId, messages)
        }
    }

    override fun onError(errorCode: Int, errorMsg: String?) {
        if (adapter.closed.get()) return
        adapter.completeRecentRoomMessages(roomGeneration, roomId, messages)
    }
}
