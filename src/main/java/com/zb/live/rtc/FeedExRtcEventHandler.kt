/*
 * Receives Agora RTC engine callbacks for one pooled slot and hands each one to the pool's
 * main-thread handler as a task object. Remote-user events go through only when acceptsUid
 * approves the uid for this slot and pool. Join and leave events are not filtered. Frame and
 * video-state events read the slot's generation before posting, so the task gets the value current
 * when the event arrived.
 */
package com.zb.live.rtc

import com.zb.live.rtc.RtcFeedExPool.Companion.acceptsUid
import io.agora.rtc2.Constants
import io.agora.rtc2.IRtcEngineEventHandler

internal class FeedExRtcEventHandler(
    private val slot: RtcFeedExPool.Slot,
    private val pool: RtcFeedExPool
) : IRtcEngineEventHandler() {

    override fun onFirstRemoteVideoFrame(uid: Int, width: Int, height: Int, elapsed: Int) {
        if (!acceptsUid(pool, slot, uid)) {
            return
        }
        val generation = slot.generation
        pool.logger(
            "RTC_FRAME_CALLBACK path=ex room=${slot.roomId} " +
                "active=${pool.activeRoomId ?: ""} uidMatch=${if (uid == slot.hostUid) 1 else 0} " +
                "size=${width}x$height elapsed=$elapsed"
        )
        pool.mainHandler.post(
            PhysicalFirstFrameTask(pool, slot, generation, uid, width, height)
        )
    }

    override fun onUserJoined(uid: Int, elapsed: Int) {
        if (!acceptsUid(pool, slot, uid)) {
            return
        }
        pool.mainHandler.post(TextureBindTask(pool, slot, uid))
    }

    override fun onUserOffline(uid: Int, reason: Int) {
        if (!acceptsUid(pool, slot, uid)) {
            return
        }
        // Offline and leave both post RtcDispatchTask, and only the first argument tells them
        // apart: 0 here, 1 on leave.
        pool.mainHandler.post(RtcDispatchTask(0, pool, slot))
    }

    override fun onFirstRemoteAudioFrame(uid: Int, elapsed: Int) {
        if (!acceptsUid(pool, slot, uid)) {
            return
        }
        pool.mainHandler.post(FirstAudioTask(pool, slot, uid, elapsed))
    }

    override fun onRemoteVideoStateChanged(uid: Int, state: Int, reason: Int, elapsed: Int) {
        if (!acceptsUid(pool, slot, uid)) {
            return
        }
        val generation = slot.generation
        // Only STARTING and DECODING post a task; every other remote video state is dropped.
        if (state == Constants.REMOTE_VIDEO_STATE_STARTING || state == Constants.REMOTE_VIDEO_STATE_DECODING) {
            pool.mainHandler.post(
                DecodingFrameTask(pool, slot, generation, uid, state)
            )
        }
    }

    override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
        // Both fields are written on the callback thread before the post, so they are already set
        // when RtcJoinTask runs.
        slot.joinState = FeedExJoinState.JOINED
        slot.localUid = uid
        pool.mainHandler.post(RtcJoinTask(pool, slot, channel, uid))
    }

    override fun onLeaveChannel(stats: IRtcEngineEventHandler.RtcStats?) {
        pool.mainHandler.post(RtcDispatchTask(1, pool, slot))
    }
}
