/*
 * Runs an RTC callback's block only if the session snapshot still matches the manager's current
 * room, generation, host uid and channel. Otherwise it logs the drop. The generation is read once,
 * so the match test and the drop log report the same value. Strict mode also requires the manager
 * to be in a quiet, fully joined state.
 */
package com.zb.live.rtc

/**
 * RTC 回调守卫任务：快照与当前房间、代次、主播 uid、频道匹配时执行 [block]，否则记 RTC_CALLBACK_DROP。
 * strict=true 时还要求快照默认代次与回调代次一致、pendingLocalUid 等于当前代次、engineIdle 为 false、
 * 无 pendingJoin、无 exConnection、未 keepingEx。
 */
internal class CallbackGuardTask(
    val uid: Int,
    val snapshot: RtcCallbackSession,
    val manager: RtcManager,
    val event: String,
    val block: () -> Unit,
    val strict: Boolean
) : Runnable {
    override fun run() {
        // Read once so that a generation change during the checks cannot make the match and the
        // logged currentGen disagree.
        val currentGeneration = manager.generation.get()
        val ok = if (strict) {
            // All strict conditions are joined with &&, so the manager's pending and ex fields are
            // read only after the snapshot match succeeds.
            snapshot.matches(manager.currentRoomId, currentGeneration, manager.currentHostUid, manager.currentChannel, uid) &&
                snapshot.activeDefaultGeneration == snapshot.generation &&
                manager.pendingLocalUid == currentGeneration &&
                !manager.engineIdle &&
                manager.pendingJoin == null &&
                manager.exConnection == null &&
                !manager.keepingEx
        } else {
            snapshot.matches(manager.currentRoomId, currentGeneration, manager.currentHostUid, manager.currentChannel, uid)
        }
        // uidMatch compares the callback uid with the current host uid, for example 1 when both
        // are 1234 and 0 otherwise.
        if (!ok) {
            manager.emitLog(
                "RTC_CALLBACK_DROP event=$event callbackRoom=${snapshot.roomId.orEmpty()} " +
                    "currentRoom=${manager.currentRoomId.orEmpty()} " +
                    "uidMatch=${if (uid == manager.currentHostUid) 1 else 0} " +
                    "callbackGen=${snapshot.generation} currentGen=$currentGeneration"
            )
            // A dropped callback never runs block.
            return
        }
        block()
    }
}
