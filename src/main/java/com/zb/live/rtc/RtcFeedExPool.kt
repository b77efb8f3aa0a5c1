package com.zb.live.rtc

/**
 * While waiting for join only PHYSICAL_FIRST_FRAME passes; otherwise everything passes.
 */
internal fun shouldKeepFrameSignal(signal: FeedExFrameSignal, waitingForJoin: Boolean): Boolean =
    signal == FeedExFrameSignal.PHYSICAL_FIRST_FRAME || !waitingForJoin
