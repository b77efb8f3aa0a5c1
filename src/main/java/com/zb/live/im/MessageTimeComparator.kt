/*
 * Sorts chat messages by msgTime, earliest first. Messages with equal times compare as 0.
 */
package com.zb.live.im

import io.agora.chat.ChatMessage

internal class MessageTimeComparator : Comparator<ChatMessage> {
    override fun compare(left: ChatMessage, right: ChatMessage): Int {
        return compareValues(left.msgTime, right.msgTime)
    }
}
