package com.zb.live.sdk.feed

import com.zb.live.sdk.player.LivePlayerController

/**
 * Settles which feed card's stream is played through [player].
 */
class FeedStreamSettler(val player: LivePlayerController) {

    /**
     * Outcome of settling on a room: whether it was promoted, whether the primary
     * stream is ready, and which room currently holds the primary stream.
     */
    data class Result(
        val roomId: String,
        val primaryRoomId: String,
        val promoted: Boolean,
        val primaryReady: Boolean
    ) {
        /**
         * Two results are equal when all four fields match, even if they are different instances.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is Result) {
                return false
            }
            if (roomId != other.roomId) {
                return false
            }
            if (promoted != other.promoted) {
                return false
            }
            if (primaryReady != other.primaryReady) {
                return false
            }
            if (primaryRoomId != other.primaryRoomId) {
                return false
            }
            return true
        }

        /**
         * Hashes exactly the fields equals compares, so equal results always share a hash.
         * Multiplying by 31 can overflow Int, which simply wraps around.
         */
        override fun hashCode(): Int {
            var result = roomId.hashCode()
            result = result * 31 + promoted.hashCode()
            result = result * 31 + primaryReady.hashCode()
            result = result * 31 + primaryRoomId.hashCode()
            return result
        }

        /**
         * Lists fields in the order equals checks them, not constructor order.
         */
        override fun toString(): String {
            return "Result(roomId=" + roomId + ", promoted=" + promoted +
                ", primaryReady=" + primaryReady + ", primaryRoomId=" + primaryRoomId + ')'
        }
    }
}
