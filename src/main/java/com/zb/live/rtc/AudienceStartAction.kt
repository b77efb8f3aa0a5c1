/*
 * Switches the manager to audience playback of a new room. It checks credentials, leaves the
 * previous feed connection, resets the remote view, and records the room, channel and host. It
 * then joins at once, or leaves the old channel and waits 800 ms first. A generation check at the
 * start, and again before the room is recorded, drops a superseded start.
 */
package com.zb.live.rtc

internal class AudienceStartAction(
    private val manager: RtcManager,
    private val appId: String,
    private val channel: String,
    private val token: String,
    private val uid: Int,
    private val hostUid: Int,
    private val roomId: String,
    private val gen: Int,
) : () -> Unit {
    override fun invoke() {
        if (gen != manager.generation.get()) return
        if (appId.isBlank()) {
            manager.onJoinFailed?.invoke("agora appId missing")
            return
        }
        if (channel.isBlank() || token.isBlank()) {
            manager.onJoinFailed?.invoke("rtc credentials missing")
            return
        }

        manager.pendingJoin = null
        // Read before exConnection and keepingEx are cleared below, because together they pick
        // needDelay.
        val hadEngine = manager.exConnection != null
        val exKeepAlive = manager.keepingEx
        val ourFeed = manager.getRtcEngineEx()
        if (ourFeed != null) {
            // With keep-alive the pool leaves every room. Otherwise it leaves this roomId, clears
            // the active room and mutes the warm rooms.
            if (exKeepAlive) {
                manager.feedPool.leaveAll(ourFeed)
                manager.emitLog("RTC_EX_LEAVE_ALL reason=clear_before_default_leave room=$roomId")
            } else {
                manager.feedPool.leaveRoom(ourFeed, roomId, "leave")
                manager.feedPool.activeRoomId = null
                manager.feedPool.muteWarmRooms(ourFeed)
            }
        }
        manager.exConnection = null
        // Keep-alive or an existing join means a delay, and a previous ex connection means joining
        // at once. Otherwise the join is delayed if the engine is idle or a channel is still set.
        // For example, keepingEx=false, exConnection=null and joined=true give needDelay=true.
        val needDelay = when {
            exKeepAlive -> {
                manager.keepingEx = false
                true
            }

            hadEngine -> {
                manager.engineIdle = false
                false
            }

            manager.joined -> true
            else -> manager.engineIdle || !manager.currentChannel.isNullOrBlank()
        }
        val stalePrimary = manager.currentRoomId?.takeIf { it.isNotBlank() && it != roomId }
        if (stalePrimary != null) {
            manager.primaryTexture = null
            manager.emitLog("RTC_CLEAR_FEED_TEXTURE prev=$stalePrimary target=$roomId")
        }
        // 重置上一路的画面与状态
        manager.resetRemoteView()
        manager.cancelPromoteRunnable()
        manager.hostActive = false
        manager.leaving = true
        manager.needsRebind = true
        manager.hostVisible = false
        manager.firstFrameSeen = false
        manager.clearRemoteCanvas()
        manager.remoteUid = 0
        manager.leaving = false
        if (gen != manager.generation.get()) return
        manager.currentRoomId = roomId
        manager.currentChannel = channel
        manager.currentHostUid = hostUid
        manager.remoteUid = 0
        manager.joined = false
        manager.hostActive = false
        manager.leaving = false
        manager.cancelPromoteRunnable()
        try {
            manager.ensureEngine(appId)
            val eng = manager.engine ?: return
            val pending = RtcManager.PendingAudienceJoin(gen, roomId, channel, token, appId, uid, hostUid)
            // The pending join stays on the manager while leaveChannel runs. A RtcJoinTask for the
            // same generation, room and channel is posted 800 ms later.
            if (needDelay) {
                // 先离开当前频道，延迟后再加入
                manager.pendingJoin = pending
                manager.engineIdle = true
                eng.leaveChannel()
                manager.mainHandler.postDelayed(
                    RtcJoinTask(manager, gen, roomId, channel),
                    800L,
                )
            } else {
                manager.joinAsAudience(pending)
            }
        } catch (t: Throwable) {
            // Any failure in engine setup or joining is reported, and the engine state is reset.
            manager.onJoinFailed?.invoke(t.message ?: "rtc start failed")
            manager.resetEngineState()
        }
    }
}
