/*
 * Receives Agora engine callbacks and turns them into RtcManager state changes on the main
 * handler. Most handlers first capture a callback session, drop events from uids that session does
 * not accept, and hand the work to RtcManager.postDeferred together with that session. Join
 * success is checked twice: first under rtcManager.lock against the current generation, room,
 * channel and host uid, then again on the main thread through pendingLocalUid before joined is
 * set. Leaving a channel posts runPendingJoin, so a queued join starts only after the engine
 * reports the leave.
 */
package com.zb.live.rtc

import io.agora.rtc2.IRtcEngineEventHandler
import io.agora.rtc2.RtcEngine

/**
 * RTC 引擎事件回调监听器
 *
 * 分支要点：
 * 1. [onJoinChannelSuccess]：会话校验通过后确认 joined=true，并按主播状态处理提升超时。
 * 2. [onFirstRemoteVideoFrame]：只处理期望主播 uid 的首帧，其它 uid 仅记录日志。
 */
class RtcManagerEventHandler(
    private val rtcManager: RtcManager
) : IRtcEngineEventHandler() {

    override fun onConnectionLost() {
        // 无需处理
    }

    override fun onConnectionStateChanged(state: Int, reason: Int) {
        LiveRtcLog.logDebug("connection state=$state reason=$reason")
    }

    /**
     * 引擎内部错误回调。
     *
     * - 错误码 109：先 [emitLog] 打 RTC_TOKEN_INVALID；
     * - join 未成功时由 [onJoinFailed] 通知。
     */
    override fun onError(err: Int) {
        LiveRtcLog.logError("agora error=$err")
        if (err == 109) {
            rtcManager.emitLog(
                "RTC_TOKEN_INVALID room=${rtcManager.currentRoomId ?: ""} err=$err"
            )
        }
        // Join failure is reported only while joined is false. This call runs on the callback
        // thread, while onRtcError below is posted to the main handler.
        if (!rtcManager.joined) {
            rtcManager.onJoinFailed?.invoke("agora error $err")
        }
        rtcManager.mainHandler.post { rtcManager.onRtcError?.invoke(err, RtcEngine.getErrorDescription(err)) }
    }

    override fun onFirstRemoteVideoFrame(uid: Int, width: Int, height: Int, elapsed: Int) {
        // The session is captured once, so the log line and the deferred work use the same
        // snapshot of room and expected host uid.
        val session = RtcManager.captureCallbackSession(rtcManager)
        // uidMatch is 1 only on equality. For example, uid 1001 against an expected 1001 logs 1,
        // and against 2002 logs 0.
        rtcManager.emitLog(
            "RTC_FRAME_CALLBACK path=default callbackRoom=${session.roomId ?: ""} " +
                "currentRoom=${rtcManager.currentRoomId ?: ""} " +
                "uidMatch=${if (uid == session.expectedHostUid) 1 else 0} " +
                "size=${width}x$height elapsed=$elapsed"
        )
        LiveRtcLog.logDebug(
            "first frame uid=$uid ${width}x$height elapsed=$elapsed expectedHost=${rtcManager.currentHostUid}"
        )
        // A rejected uid returns here, so handleFirstRemoteVideoFrame is never scheduled for it.
        if (!session.acceptsHostUid(uid)) {
            LiveRtcLog.logInfo(
                "ignore first frame uid=$uid expectedHost=${rtcManager.currentHostUid}" +
                    " \u2014 video will decode but not bind TextureView"
            )
            return
        }
        RtcManager.postDeferred(uid, session, rtcManager, "onFirstRemoteVideoFrame") {
            rtcManager.handleFirstRemoteVideoFrame(uid)
        }
    }

    override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
        val session = RtcManager.captureCallbackSession(rtcManager)
        LiveRtcLog.logDebug("join ok channel=$channel uid=$uid elapsed=$elapsed")
        // A null or blank channel name skips this comparison; a non-blank name must equal the
        // session's channel.
        if (!channel.isNullOrBlank() && channel != session.channel) {
            return
        }
        // Only a session that is awaiting a default-channel join in its own generation goes on.
        if (session.awaitingDefaultJoinGeneration != session.generation) {
            return
        }
        // The comparisons and the two writes run as one step with respect to other code holding
        // rtcManager.lock.
        val accepted = synchronized(rtcManager.lock) {
            val gen = session.generation
            if (rtcManager.generation.get() != gen ||
                rtcManager.pendingJoinGen != gen ||
                session.roomId != rtcManager.currentRoomId ||
                session.channel != rtcManager.currentChannel ||
                session.expectedHostUid != rtcManager.currentHostUid
            ) {
                return@synchronized false
            }
            // pendingLocalUid receives the generation number, not a uid, and onJoined later
            // compares it with session.generation. Resetting pendingJoinGen to -1 makes a repeated
            // success callback for the same generation fail the check above.
            rtcManager.pendingLocalUid = gen
            rtcManager.pendingJoinGen = -1
            true
        }
        if (!accepted) {
            return
        }
        val onJoined: () -> Unit = onJoined@{
            // On the main thread, a success whose generation has since been replaced in
            // pendingLocalUid does nothing.
            if (rtcManager.pendingLocalUid != session.generation) return@onJoined
            rtcManager.joined = true
            rtcManager.localUid = uid
            rtcManager.applyRemoteGate("join_success")
            rtcManager.emitLog(
                "RTC_JOIN_OK room=${rtcManager.currentRoomId ?: ""} " +
                    "ch=${channel ?: ""} agoraElapsed=${elapsed}ms"
            )
            // Both branches cancel any earlier promote task; only when no host is active is a new
            // one armed.
            if (rtcManager.hostActive) {
                rtcManager.cancelPromoteRunnable()
            } else {
                rtcManager.cancelPromoteRunnable()
                // 15 秒后按当前 generation 执行提升
                val gen = rtcManager.generation.get()
                // The task calls onHostStreamLost("promote_timeout") only if, after 15000 ms, the
                // generation still equals gen and no host became active. For example, a generation
                // change from 5 to 6 turns the gen-5 task into a no-op.
                val promote = Runnable {
                    if (rtcManager.generation.get() == gen && !rtcManager.hostActive) {
                        rtcManager.onHostStreamLost("promote_timeout")
                    }
                }
                rtcManager.promoteRunnable = promote
                rtcManager.mainHandler.postDelayed(promote, 15000L)
            }
        }
        rtcManager.mainHandler.post(
            CallbackGuardTask(0, session, rtcManager, "onJoinChannelSuccess", onJoined, false)
        )
    }

    override fun onLeaveChannel(stats: IRtcEngineEventHandler.RtcStats?) {
        rtcManager.mainHandler.post { rtcManager.runPendingJoin() }
    }

    override fun onUserJoined(uid: Int, elapsed: Int) {
        val session = RtcManager.captureCallbackSession(rtcManager)
        LiveRtcLog.logDebug("remote joined uid=$uid expectedHost=${rtcManager.currentHostUid}")
        if (!session.acceptsHostUid(uid)) {
            LiveRtcLog.logInfo("ignore remote joined uid=$uid (host filter)")
            return
        }
        RtcManager.postDeferred(uid, session, rtcManager, "onUserJoined") {
            // The host comes up on the default channel only while no Ex connection is primary.
            if (rtcManager.exConnection == null) rtcManager.onHostJoined(uid)
            // onVideoLayerReady runs whether or not onHostJoined was called.
            rtcManager.onVideoLayerReady()
        }
    }

    override fun onUserOffline(uid: Int, reason: Int) {
        val session = RtcManager.captureCallbackSession(rtcManager)
        LiveRtcLog.logDebug("remote offline uid=$uid reason=$reason")
        if (!session.acceptsHostUid(uid)) {
            return
        }
        RtcManager.postDeferred(uid, session, rtcManager, "onUserOffline") {
            // A host that quit ends the room; a dropped host only loses the stream.
            if (reason == 0 && rtcManager.exConnection == null && rtcManager.remoteUid != 0) {
                rtcManager.notifyRoomClosed() // 0: the user quit
            }
            rtcManager.reportVideoEvent("userOffline")
        }
    }

    /**
     * Host connection remote video 状态。
     *
     * | state        | 动作                                           |
     * |--------------|------------------------------------------------|
     * | 0 STOPPED    | reason 为 0 或 7 时 videoStopped               |
     * | 1 STARTING   | setupRemoteView                                |
     * | 2 DECODING   | onHostStreamActive 成立时回调 "decoding"        |
     * | 4 FAILED     | videoFailed                                    |
     */
    override fun onRemoteVideoStateChanged(uid: Int, state: Int, reason: Int, elapsed: Int) {
        val session = RtcManager.captureCallbackSession(rtcManager)
        if (!session.acceptsHostUid(uid)) {
            // Filtered uids return silently for every state; only STARTING and DECODING leave a
            // log line.
            if (state == 1 || state == 2) {
                LiveRtcLog.logInfo("ignore remote video state=$state uid=$uid expectedHost=${rtcManager.currentHostUid}")
            }
            return
        }
        when (state) {
            // STOPPED
            0 -> {
                // STOPPED with any other reason posts nothing.
                if (reason == 0 || reason == 7) {
                    RtcManager.postDeferred(uid, session, rtcManager, "remoteVideoStopped") {
                        rtcManager.reportVideoEvent("videoStopped")
                    }
                }
            }
            // STARTING
            1 -> {
                RtcManager.postDeferred(uid, session, rtcManager, "remoteVideoStarting") {
                    // Setting remoteUid also arms the room-close branch in onUserOffline, which
                    // requires remoteUid != 0.
                    rtcManager.remoteUid = uid
                    rtcManager.setupRemoteView(uid)
                }
            }
            // DECODING
            2 -> {
                RtcManager.postDeferred(uid, session, rtcManager, "remoteVideoDecoding") {
                    // onHostJoined returns a Boolean; only a true result logs and invokes
                    // onFeedExFailure with "decoding".
                    if (rtcManager.onHostJoined(uid)) {
                        LiveRtcLog.logDebug("host playback ready uid=$uid via=decoding")
                        rtcManager.onFeedExFailure?.invoke(uid, "decoding")
                    }
                }
            }
            // FAILED
            4 -> RtcManager.postDeferred(uid, session, rtcManager, "remoteVideoFailed") {
                rtcManager.reportVideoEvent("videoFailed")
            }
        }
    }
}
