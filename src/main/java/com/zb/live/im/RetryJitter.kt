package com.zb.live.im

import java.util.concurrent.ThreadLocalRandom

// Picks a delay within 20% either side of the given one.
internal object RetryJitter : (Long) -> Long {

    /**
     * For 1000 this returns 800 to 1200 inclusive; the +1 makes 1200 reachable.
     */
    override fun invoke(delay: Long): Long =
        ThreadLocalRandom.current().nextLong(delay * 4 / 5, delay * 6 / 5 + 1)
}
