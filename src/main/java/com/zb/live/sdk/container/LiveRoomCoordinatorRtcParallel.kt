/*
 * Starts the IM side as a detached job on the SDK main scope's IO dispatcher and runs the RTC work
 * on the main thread. It waits only for the RTC work, then rechecks the generation so that a
 * superseded enter yields null.
 */
package com.zb.live.sdk.container

import android.os.SystemClock
import com.zb.live.core.internal.SdkRuntime
import com.zb.live.sdk.feed.FeedAcceptTrace
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * IM 在 SDK 作用域的 IO 线程上处理，RTC 在主线程并行执行。
 * 代次已失效时返回 null，否则返回 RTC 是否原地升级。
 */
internal suspend fun LiveRoomCoordinator.runRtcAndImParallel(
    entered: LiveEnterSession,
    myGen: Int,
    targetRoomId: String,
    imTicket: SdkRuntime.ImRoomIntentTicket?,
    rtcWork: suspend () -> Boolean
): Boolean? = coroutineScope {
    FeedAcceptTrace.log(
        "COORD_PARALLEL_ENTER start room=${entered.roomId} t=${SystemClock.elapsedRealtime()}"
    )
    // Launched outside coroutineScope, so this call neither waits for the IM side nor is cancelled
    // with it.
    SdkRuntime.mainScope.launch(Dispatchers.IO) {
        runImSide(entered, myGen, targetRoomId, imTicket)
    }
    val upgraded = async(Dispatchers.Main) {
        rtcWork()
    }
    val upgradedInPlace = upgraded.await()
    FeedAcceptTrace.log(
        "COORD_PARALLEL_ENTER rtc_done room=${entered.roomId} upgradedInPlace=$upgradedInPlace t=${SystemClock.elapsedRealtime()}"
    )
    // A newer enter may have started while the RTC work was running.
    if (!isCurrentGeneration(myGen, targetRoomId)) {
        logStaleEnter(myGen, targetRoomId, "after_upgrade")
        null
    } else {
        upgradedInPlace
    }
}
