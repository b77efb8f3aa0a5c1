/*
 * Sorts messages by time using the base comparator. Ties are broken by msgId in string order, with
 * null ids treated as empty.
 */
package com.zb.live.im

import io.agora.chat.ChatMessage

internal class MessageTimeThenIdComparator(
    private val base: MessageTimeComparator
) : Comparator<ChatMessage> {
    override fun compare(left: ChatMessage, right: ChatMessage): Int {
        val timeCompare = base.compare(left, right)
        if (timeCompare != 0) return timeCompare
        return compareValues(left.msgId.orEmpty(), right.msgId.orEmpty())
    }
}
