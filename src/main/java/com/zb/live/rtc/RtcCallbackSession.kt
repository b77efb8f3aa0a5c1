/*
 * Holds the identity of one callback session and checks whether an engine callback belongs to it.
 * matches needs the same generation, a non-blank room and channel equal to the given ones, the
 * same expected host uid, and a uid that is non-positive or accepted. An expected uid of 0 or less
 * accepts any uid, so 0 accepts 42.
 */
package com.zb.live.rtc

internal data class RtcCallbackSession(
    val generation: Int,
    val roomId: String?,
    val channel: String?,
    val expectedHostUid: Int,
    val activeDefaultGeneration: Int,
    val awaitingDefaultJoinGeneration: Int,
) {
    fun acceptsHostUid(uid: Int): Boolean = expectedHostUid <= 0 || uid == expectedHostUid

    fun matches(
        roomId: String?,
        generation: Int,
        expectedHostUid: Int,
        channel: String?,
        uid: Int,
    ): Boolean {
        if (this.generation != generation) return false
        if (this.roomId.isNullOrBlank() || this.roomId != roomId) return false
        if (this.channel.isNullOrBlank() || this.channel != channel) return false
        if (this.expectedHostUid != expectedHostUid) return false
        return uid <= 0 || acceptsHostUid(uid)
    }
}
