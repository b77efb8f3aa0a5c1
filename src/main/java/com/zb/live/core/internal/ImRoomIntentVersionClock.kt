/*
 * Holds an atomic version counter starting at zero and a fence-and-join version pair.
 */
package com.zb.live.core.internal

import java.util.concurrent.atomic.AtomicLong

internal class ImRoomIntentVersionClock {
    data class JoinVersions(
        val fence: Long,
        val join: Long,
    )

    private val version = AtomicLong(0L)
}
