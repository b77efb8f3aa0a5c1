package com.zb.live.rtc

import android.content.Context
import android.graphics.Color
import android.graphics.SurfaceTexture
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import com.live.host.app.res.R
import io.agora.rtc2.ChannelMediaOptions
import io.agora.rtc2.Constants
import io.agora.rtc2.IRtcEngineEventHandler
import io.agora.rtc2.RtcConnection
import io.agora.rtc2.RtcEngine
import io.agora.rtc2.RtcEngineConfig
import io.agora.rtc2.RtcEngineEx
import io.agora.rtc2.video.VideoCanvas
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref

/**
 * Agora 音视频管理器：默认通道 + FeedEx 副通道池
 */
class RtcManager(private val context: Context) {

    /**
     * Forwarding entry points, so code that holds only a manager reference can take a session
     * snapshot and post a guarded callback through that instance.
     */
    companion object {
        internal fun captureCallbackSession(manager: RtcManager): RtcCallbackSession = manager.captureSession()

        internal fun postDeferred(uid: Int, session: RtcCallbackSession, manager: RtcManager, tag: String, block: () -> Unit) =
            manager.postGuarded(uid, session, tag, block)
    }

    /**
     * Drawable shown inside the ImageView masks on API levels below 31; refreshVideoMask sets it
     * only when the id is non-zero, otherwise the mask is plain black.
     */
    private val maskDrawableRes = R.drawable.live_ticket_blur_mask

    /**
     * Every delayed or cross-thread task here (canvas probes, the promote timeout, guarded
     * callbacks, runOnMain posts) goes through this handler, so removeCallbacks on it is how those
     * tasks are cancelled.
     */
    internal val mainHandler = Handler(Looper.getMainLooper())

    /** RTC 回调代次令牌：每轮 join/stop 自增，回调先比对 */
    internal val generation = AtomicInteger(0)
    /**
     * stop destroys the engine only when this is false: a stop keeps the engine for the next join,
     * a stop with nothing started since destroys it.
     */
    internal var started = true

    /** 多房间 FeedEx 池 */
    internal val feedPool = RtcFeedExPool(mainHandler, FeedExPoolTagLogger(this), FeedExPoolEmitter(this))

    /**
     * Per-room mask flags read by isVideoMasked; they count only while their roomId equals
     * currentRoomId, and detachContainer clears all three fields.
     */
    internal val videoMaskState = RoomVideoMaskState()
    /**
     * ImageViews laid over textures on API levels below 31; removeMaskViews detaches them and
     * clears maskedTexture and maskedRoomId together with this list.
     */
    private val maskViews: ArrayList<ImageView> = arrayListOf()
    /**
     * Guards the generation increment together with pendingLocalUid and pendingJoinGen, so
     * captureSession never sees a new generation paired with the previous join's markers.
     */
    internal val lock = Any()
    /**
     * -1 means no value; beginNewGeneration, clearPendingJoinMarkers and joinAsAudience reset it
     * under lock, and captureSession copies it into each snapshot.
     */
    @Volatile internal var pendingLocalUid: Int = -1
    /**
     * Set to the join's generation just before joinChannel; on failure it goes back to -1 only if
     * it still holds that generation, so a newer join's marker is left alone.
     */
    @Volatile internal var pendingJoinGen: Int = -1
    /**
     * Holds the default-channel canvas binding; isPrimaryRendering trusts a default-channel stream
     * only once this binding reports a frame for the current generation, room, uid, view and
     * surface.
     */
    internal val frameGate = DefaultCanvasFrameGate()

    /**
     * Volatile because isJoined and the public state properties may be read off the main thread
     * while the main thread changes it.
     */
    @Volatile internal var joined = false
    /**
     * Plain read of the volatile flag, with no lock and no generation check.
     */
    val isJoined: Boolean get() = joined
    /**
     * Set by onHostJoined and by a promote that already has a frame; cleared on stream loss,
     * reset, leaving the default channel and a promote still waiting for its frame.
     */
    internal var hostActive = false
    /** 断流已上报，防止重复回调 */
    internal var leaving = false
    /**
     * onHostFirstFrame compares the previous value with the new one, so the first-frame callbacks
     * fire once until loss, reset or a promote clears it.
     */
    internal var firstFrameSeen = false
    /**
     * Cleared and set together with hostActive; isPrimaryRendering and the renew checks need both
     * to be true.
     */
    internal var hostVisible = false
    /**
     * True once the canvas has been torn down or its surface destroyed; setupRemoteView passes it
     * as the force flag when a primaryTexture exists.
     */
    internal var canvasDetached = false
    /** Default 通道 canvas 已 bind */
    internal var canvasBound = false
    /**
     * At most one probe is pending; bindRemoteCanvas posts a new one only when this is null, and
     * cancels the old one whenever the frame-gate binding changes.
     */
    internal var defaultCanvasProbe: Runnable? = null
    /**
     * Registered on container, or on containerLayout when there is no container;
     * removePreDrawListener looks up the same host in the same order, so both fields must not
     * change while a listener is registered.
     */
    private var preDrawListener: ViewTreeObserver.OnPreDrawListener? = null
    /** promote 后等待首帧的超时任务 */
    internal var promoteRunnable: Runnable? = null
    /**
     * Consumed exactly once by runPendingJoin; a join whose gen no longer matches the counter is
     * dropped there.
     */
    internal var pendingJoin: PendingAudienceJoin? = null
    /** 默认通道离开中，待 onLeaveChannel 后入房 */
    internal var engineIdle = false
    /** 默认通道已离开、仅保留 Ex */
    private var defaultLeft = false
    /** 默认通道静默保留、以 Ex 为主 */
    internal var keepingEx = false
    /**
     * Uid of the host silenced on the default channel; a uid of 0 passed to
     * silenceDefaultKeepingEx keeps this value, so a later reaffirm can still unbind it.
     * resetSession sets it back to 0.
     */
    private var defaultUid = 0

    /**
     * Three of the inputs to applyRemoteGate; each setter stores its flag and then re-runs the
     * gate.
     */
    private var feedPreviewPaused = false
    private var hostBackgrounded = false
    private var h5Muted = false
    /**
     * Room whose audio stays muted by the ticket gate; the gate applies when currentRoomId is null
     * or equals this id.
     */
    internal var ticketRoomId: String? = null
    /**
     * Same rule as ticketRoomId, applied for app access.
     */
    internal var appAccessRoomId: String? = null

    /**
     * Receives the host uid when the first frame arrives on the primary stream, including a
     * promote whose Ex slot has already rendered.
     */
    var onHostStreamActive: ((Int) -> Unit)? = null
    var onRtcError: ((Int, String) -> Unit)? = null
    /**
     * Raised from onPrimaryCanvasBound, and only when isPrimaryRendering holds at that moment.
     */
    var onRemoteVideoReady: ((Int) -> Unit)? = null
    /**
     * Receives the loss reason and the lost uid; the uid falls back to currentHostUid when no
     * remote uid was bound.
     */
    var onStreamLost: ((String, Int) -> Unit)? = null
    /**
     * Receives either the joinChannel error code text or the exception message, and resetSession
     * runs right after it.
     */
    var onJoinFailed: ((String) -> Unit)? = null
    /**
     * Sink for every emitLog line; with no listener set those lines are dropped.
     */
    var onLog: ((String) -> Unit)? = null
    /** Host playback ready on the default channel (uid, via: decoding / surface_frame). */
    var onPlaybackReady: ((Int, String) -> Unit)? = null

    /**
     * A TextureView supplied from outside; while it is set, setupRemoteVideo renders into it
     * instead of creating a texture inside containerLayout.
     */
    internal var primaryTexture: TextureView? = null
    /**
     * Non-null while an Ex connection is the primary stream; the mute, canvas and renew paths use
     * the Ex API on this connection instead of the default-channel calls.
     */
    internal var exConnection: RtcConnection? = null
    /** 默认通道本端 uid */
    internal var localUid = 0
    /**
     * Kept for reference only; the closure installed in feedPool captures the callback directly.
     */
    private var onFeedSecondaryFrame: ((roomId: String, uid: Int) -> Unit)? = null
    /**
     * Like onFeedSecondaryFrame, this copy is not read; the pool's frameListener closure holds the
     * callback.
     */
    private var onFeedExAudio: ((roomId: String, uid: Int) -> Unit)? = null
    var onFeedMuteChanged: ((roomId: String, mute: Boolean) -> Unit)? = null
    /**
     * Only the most recent post-promote probe stays queued; schedulePromoteVideoProbe removes the
     * previous one before posting.
     */
    private var postPromoteProbe: Runnable? = null
    /**
     * Incremented for each scheduled probe and handed to it, so a probe can tell whether it is
     * still the latest one; promoteGeneration exposes it.
     */
    private var promoteProbeSeq = 0

    /**
     * The host ViewGroup given to attachContainer; after attachment its only child is
     * containerLayout.
     */
    internal var container: ViewGroup? = null
    /**
     * Created once and moved between hosts on later attachContainer calls; setupRemoteVideo puts
     * its own TextureView inside it, and tearDownRemote empties it.
     */
    internal var containerLayout: FrameLayout? = null
    /**
     * The texture the primary stream is bound to; setPrimaryTexture is the only writer, and it
     * first clears the mask on the previous texture.
     */
    internal var remoteTexture: TextureView? = null
    /**
     * Texture and room the current mask views were built for; refreshVideoMask rebuilds the masks
     * when either differs.
     */
    private var maskedTexture: TextureView? = null
    private var maskedRoomId: String? = null

    /**
     * Created once by createEngine and only replaced through the engine alias; getRtcEngineEx
     * downcasts it for the Ex calls.
     */
    private var rtcEngine: RtcEngine? = null
    /**
     * Volatile with an internal setter; routing checks such as sameRoute and isPrimaryActiveFor
     * compare against it.
     */
    @Volatile var currentRoomId: String? = null
        internal set
    /**
     * The channel of the current route; sameRoute treats a null or blank value as never matching.
     */
    @Volatile internal var currentChannel: String? = null
    /**
     * Host uid of the current route; onHostStreamLost reports it when remoteUid is already 0.
     */
    @Volatile internal var currentHostUid: Int = 0
    /**
     * Uid whose video is bound to remoteTexture, where 0 means none; bindRemoteCanvas acts only
     * when its uid argument equals this value.
     */
    internal var remoteUid = 0

    /**
     * Created with the manager and passed into the engine config, so the whole engine lifetime
     * uses this one handler instance.
     */
    private val eventHandler: IRtcEngineEventHandler = RtcManagerEventHandler(this)

    /** The other revision's names for engine state this class keeps under its own. */
    internal var engine: RtcEngine?
        get() = rtcEngine
        set(value) { rtcEngine = value }
    /**
     * Reads and writes canvasDetached directly, so both names always agree.
     */
    internal var needsRebind: Boolean
        get() = canvasDetached
        set(value) { canvasDetached = value }
    /**
     * Exposes the probe counter read-only.
     */
    internal val promoteGeneration: Int get() = promoteProbeSeq
    /**
     * Aliases: ensureEngine runs createEngine, resetEngineState runs resetSession, resetRemoteView
     * runs tearDownRemote, and clearRemoteCanvas runs cancelDefaultCanvasProbe, which also drops
     * the frame-gate binding.
     */
    internal fun ensureEngine(appId: String) = createEngine(appId)
    internal fun resetEngineState() = resetSession()
    internal fun resetRemoteView() = tearDownRemote()
    internal fun clearRemoteCanvas() = cancelDefaultCanvasProbe()

    /** The default channel's first frame: only the host's, only while no Ex connection is primary. */
    internal fun handleFirstRemoteVideoFrame(uid: Int) {
        if (exConnection == null && uid == remoteUid) {
            // onHostFirstFrame binds the canvas through onHostJoined, and raises the callbacks
            // only for the first such frame.
            onHostFirstFrame(uid)
        }
    }

    /** The host going offline, or its video stopping or failing, ends the default channel's stream. */
    internal fun reportVideoEvent(event: String) {
        // Logged before the Ex and uid checks, so events that are then ignored still show up in
        // the log.
        emitLog("RTC_VIDEO_EVENT event=$event room=${currentRoomId ?: ""} uid=$remoteUid")
        // 'userOffline' is reported as 'offline'; any other event name is passed through, and
        // onHostStreamLost reports only the first loss until the host joins again.
        if (exConnection == null && remoteUid != 0) {
            onHostStreamLost(if (event == "userOffline") "offline" else event)
        }
    }

    /** 远端音视频闸门：后台/暂停/H5/门票/应用权限 */
    fun applyRemoteGate(reason: String) {
        // Ticket gate example: ticketRoomId 'A' with currentRoomId 'B' leaves audio on, while 'A'
        // with null or 'A' mutes it.
        val ticketRoom = ticketRoomId
        val ticketAudio = ticketRoom != null && (currentRoomId == null || currentRoomId == ticketRoom)
        val appRoom = appAccessRoomId
        val appAccessAudio = appRoom != null && (currentRoomId == null || currentRoomId == appRoom)
        val background = hostBackgrounded
        // Audio closes for any of five reasons; video closes only for background or H5 mute, so a
        // paused preview or an access gate keeps the picture running (masking is handled
        // separately).
        val muteAudio = background || feedPreviewPaused || h5Muted || ticketAudio || appAccessAudio
        val muteVideo = background || h5Muted
        // Published to the pool before any engine call, so the pool's own audio paths follow the
        // gate even if the calls below fail.
        feedPool.audioAllowed = !muteAudio
        val connection = exConnection
        val ex = getRtcEngineEx()
        val engine = rtcEngine
        // Engine mutes are applied only while joined: on the Ex connection when one is primary,
        // otherwise on the default channel. Exceptions are swallowed so the slot muting below
        // still runs.
        if (engine != null && joined) {
            try {
                if (connection != null && ex != null) {
                    ex.muteAllRemoteAudioStreamsEx(muteAudio, connection)
                    ex.muteAllRemoteVideoStreamsEx(muteVideo, connection)
                } else {
                    engine.muteAllRemoteAudioStreams(muteAudio)
                    engine.muteAllRemoteVideoStreams(muteVideo)
                }
            } catch (_: Throwable) { }
        }
        // Closing mutes every slot, not just the active one; the default channel loses its audio
        // subscription only when it is the primary route and has not been silenced for Ex.
        if (muteAudio) {
            if (ex != null) {
                feedPool.engine = ex
                val slots = feedPool.slots
                for ((_, slot) in slots) {
                    feedPool.muteRemoteAudio(ex, slot, "feed_hide_mute")
                }
                feedPool.log("RTC_FEED_AUDIO_MUTE_ALL count=${slots.size}")
            }
            if (connection == null && joined && !keepingEx) {
                setDefaultAudioSubscribed(false)
            }
        } else {
            // Opening restores audio to the active slot only when it is joined and has shown a
            // frame; otherwise the default channel gets its audio subscription back.
            var restored = false
            if (ex != null && feedPool.audioAllowed) {
                feedPool.engine = ex
                val active = feedPool.activeRoomId
                if (active != null) {
                    val slot = feedPool.slots[active]
                    if (slot != null && slot.joinState == FeedExJoinState.JOINED && slot.firstFrameSeen) {
                        feedPool.updateSubscription(ex, slot, true, "feed_show_unmute")
                        val uid = slot.remoteUid
                        val slotConnection = slot.connection
                        // Per-uid unmute and full volume need a known remote uid; the all-streams
                        // unmute below is sent even without one.
                        if (uid != 0) {
                            try {
                                ex.muteRemoteAudioStreamEx(uid, false, slotConnection)
                            } catch (_: Throwable) { }
                            feedPool.setPlaybackVolume(ex, slot, 100, "feed_show_unmute")
                        }
                        try {
                            ex.muteAllRemoteAudioStreamsEx(false, slotConnection)
                        } catch (_: Throwable) { }
                        feedPool.log("RTC_FEED_AUDIO_RESTORE room=$active uid=${slot.remoteUid}")
                        restored = true
                    }
                }
            }
            // When an Ex slot took the audio, the default channel stays unsubscribed, so two rooms
            // are never audible together.
            if (!restored && connection == null && joined && !keepingEx) {
                setDefaultAudioSubscribed(true)
            }
        }
        emitLog(
            "RTC_REMOTE_GATE reason=$reason audio=${if (muteAudio) 1 else 0} video=${if (muteVideo) 1 else 0}" +
                " bg=${if (hostBackgrounded) 1 else 0} feedPaused=${if (feedPreviewPaused) 1 else 0}" +
                " h5=${if (h5Muted) 1 else 0} ticketAudio=${if (ticketAudio) 1 else 0}" +
                " appAccessAudio=${if (appAccessAudio) 1 else 0} ex=${if (connection != null) 1 else 0}",
        )
    }

    /**
     * Built under lock, so the generation and the pending-join markers in the snapshot belong to
     * the same session.
     */
    internal fun captureSession(): RtcCallbackSession = synchronized(lock) {
        RtcCallbackSession(
            generation.get(),
            currentRoomId,
            currentChannel,
            currentHostUid,
            pendingLocalUid,
            pendingJoinGen,
        )
    }

    /**
     * started becomes true on every call, even when the engine already exists, so a later stop
     * keeps the engine. The config uses the application context, and only the app id length is
     * logged.
     */
    fun createEngine(appId: String) {
        started = true
        if (rtcEngine == null) {
            val config = RtcEngineConfig()
            config.mContext = context.applicationContext
            config.mAppId = appId
            config.mEventHandler = eventHandler
            rtcEngine = RtcEngine.create(config)
            LiveRtcLog.info("RtcEngine created appIdLen=${appId.length}")
        }
    }

    /**
     * Same as runPendingJoin.
     */
    fun drainPendingJoin() = runPendingJoin()

    /**
     * engineIdle is cleared even when nothing is pending. Example: a join queued at gen 3 followed
     * by a stop that moves the counter to 4 is logged and dropped.
     */
    fun runPendingJoin() {
        engineIdle = false
        val join = pendingJoin ?: return
        pendingJoin = null
        val current = generation.get()
        if (join.gen != current) {
            LiveRtcLog.warn("drop pending join gen=${join.gen} current=${generation.get()} room=${join.roomId}")
        } else {
            joinAsAudience(join)
        }
    }

    /**
     * onHostJoined runs first so the canvas is bound before firstFrameSeen flips; the callbacks
     * and notifyPrimaryFirstFrame fire only when the flag goes from false to true.
     */
    fun onHostFirstFrame(uid: Int) {
        val wasSeen = firstFrameSeen
        onHostJoined(uid)
        firstFrameSeen = true
        if (!wasSeen) {
            LiveRtcLog.info("host stream active uid=$uid via=firstFrame")
            onHostStreamActive?.invoke(uid)
            notifyPrimaryFirstFrame()
        }
    }

    /** 回调切主线程执行，代次已变则丢弃 */
    internal fun postGuarded(uid: Int, session: RtcCallbackSession, tag: String, block: () -> Unit) {
        // Posted even when called on the main thread, so the block always runs on a later loop
        // pass.
        mainHandler.post(CallbackGuardTask(uid, session, this, tag, block, false))
    }

    /** promote 后探测副通道首帧 */
    fun schedulePromoteVideoProbe(uid: Int, roomId: String) {
        // Each call replaces the queued probe: the sequence number is bumped, the old probe
        // removed, and a new one with a fresh counter posted 120 ms later.
        val seq = ++promoteProbeSeq
        postPromoteProbe?.let { mainHandler.removeCallbacks(it) }
        val probe = PostPromoteVideoProbe(seq, this, roomId, Ref.IntRef(), uid)
        postPromoteProbe = probe
        mainHandler.postDelayed(probe, 120L)
    }

    /**
     * Depth-first search in child order; the view itself wins, and the first TextureView found is
     * returned.
     */
    fun findTextureView(view: View): TextureView? {
        if (view is TextureView) return view
        if (view !is ViewGroup) return null
        val childCount = view.childCount
        for (i in 0 until childCount) {
            val found = findTextureView(view.getChildAt(i))
            if (found != null) return found
        }
        return null
    }

    /**
     * A null mask room never masks, and a mask set for another room is ignored after a room
     * switch.
     */
    fun isVideoMasked(): Boolean {
        val state = videoMaskState
        val roomId = currentRoomId
        val maskRoom = state.roomId
        return maskRoom != null && maskRoom == roomId && (state.maskedByApp || state.maskedByTicket)
    }

    /**
     * The slot must exist, the pool must report a frame for the room, and the slot's canvas must
     * be this exact view instance.
     */
    fun isFeedCanvasBound(roomId: String, view: TextureView): Boolean {
        val slot = feedPool.slots[roomId]
        return slot != null && feedPool.isRoomFrameReady(roomId) && feedPool.canvasViewOf(slot) === view
    }

    /**
     * Ready means bound and not detached, the same uid, a texture parented directly in this
     * layout, and a laid-out size greater than zero.
     */
    fun isRemoteCanvasReady(uid: Int, layout: FrameLayout): Boolean {
        val view = remoteTexture ?: return false
        return canvasBound && !canvasDetached && remoteUid == uid && view.parent === layout &&
            view.width > 0 && view.height > 0
    }

    /** 是否正在拉某房间主通道流 */
    fun isPrimaryActiveFor(roomId: String): Boolean =
        currentRoomId == roomId && isPrimaryRendering()

    /**
     * On an Ex primary the flags alone decide. On the default channel the frame-gate binding must
     * match the current generation, room, uid, view and live surface and report a frame; for
     * example, a binding made at gen 5 fails once startAudience moves the counter to 6.
     */
    fun isPrimaryRendering(): Boolean {
        if (!(joined && hostActive && hostVisible)) return false
        val view = remoteTexture
        if (view == null || canvasDetached) return false
        val roomId = currentRoomId ?: return false
        if (exConnection != null) return true
        val gen = generation.get()
        val uid = remoteUid
        val surface = view.surfaceTexture
        val binding = frameGate.binding ?: return false
        return binding.frameSeen && binding.generation == gen && binding.roomId == roomId && binding.uid == uid &&
            binding.view === view && binding.texture === surface && surface != null
    }

    /**
     * Taken under lock like every other write to these markers.
     */
    fun clearPendingJoinMarkers() {
        synchronized(lock) {
            pendingLocalUid = -1
            pendingJoinGen = -1
        }
    }

    /** 双通道副通道已加入 */
    fun isFeedWarm(roomId: String): Boolean = feedPool.isRoomJoined(roomId)

    /** 副通道加入中或已加入 */
    fun isFeedActive(roomId: String): Boolean {
        // A missing slot counts as inactive.
        val slot = feedPool.slots[roomId] ?: return false
        return slot.joinState == FeedExJoinState.JOINING || slot.joinState == FeedExJoinState.JOINED
    }

    /** 主通道已接该房间 */
    fun isPrimaryJoinedFor(roomId: String): Boolean =
        exConnection != null && currentRoomId == roomId && feedPool.isRoomJoined(roomId)

    /** 是否仍需 preloadFeedSecondary */
    fun needsFeedRefresh(roomId: String): Boolean {
        // JOINING always needs a refresh. A JOINED active room needs one until the slot's own
        // first frame; any other JOINED room needs one until the pool reports a frame. Other
        // states and a missing slot need none.
        val slot = feedPool.slots[roomId] ?: return false
        return when (slot.joinState) {
            FeedExJoinState.JOINING -> true
            FeedExJoinState.JOINED ->
                if (roomId == feedPool.activeRoomId) !slot.firstFrameSeen else !feedPool.isRoomFrameReady(roomId)
            else -> false
        }
    }

    /**
     * Always a full restart through startAudience; no token renewal is tried on this path.
     */
    fun joinAudienceAsync(uid: Int, hostUid: Int, roomId: String, channel: String, token: String, appId: String) {
        startAudience(uid, hostUid, roomId, channel, token, appId)
    }

    /** 观众入房入口：同房同频道时续期 token，否则重新 join */
    fun joinAudience(
        uid: Int,
        hostUid: Int,
        roomId: String,
        channel: String,
        token: String,
        appId: String,
    ): Boolean {
        // Off the main thread no renewal is attempted; a restart is queued and false is returned.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            joinAudienceAsync(uid, hostUid, roomId, channel, token, appId)
            return false
        }
        // A null or blank current channel never matches, so a route with no recorded channel
        // always restarts.
        fun sameRoute(): Boolean =
            !currentChannel.isNullOrBlank() && currentChannel == channel && currentRoomId == roomId

        // On an Ex primary with the same route, a blank token keeps the connection as it is and
        // returns true, while a non-blank token swaps only the token on that connection.
        if (exConnection != null && joined && sameRoute() &&
            (isPrimaryRendering() || hostActive && hostVisible && remoteUid != 0)
        ) {
            if (token.isBlank()) {
                emitLog("RTC_UPGRADE_EX_RETAIN room=$roomId ch=$channel")
                return true
            }
            return renewTokenEx(uid, hostUid, roomId, channel, token, appId)
        }
        if (exConnection != null && joined && sameRoute()) {
            if (token.isBlank()) {
                emitLog("RTC_UPGRADE_EX_RETAIN room=$roomId ch=$channel")
                return true
            }
            return renewTokenEx(uid, hostUid, roomId, channel, token, appId)
        }
        // Renewing on the default channel needs the engine, the same route and a non-blank token;
        // a blank token falls through to a full restart.
        if (exConnection == null && joined && rtcEngine != null && sameRoute() && !token.isBlank() &&
            hostActive && remoteUid != 0
        ) {
            return renewToken(uid, hostUid, roomId, channel, token, appId)
        }
        if (exConnection == null && joined && rtcEngine != null && sameRoute() && !token.isBlank()) {
            return renewToken(uid, hostUid, roomId, channel, token, appId)
        }
        // Any other case restarts; false here means a new join is under way, not that it failed.
        startAudience(uid, hostUid, roomId, channel, token, appId)
        return false
    }

    /**
     * destroyEngine is read before the generation bump, and the bump makes guarded callbacks from
     * the old session stale before the stop runs.
     */
    fun stop() {
        val destroyEngine = !started
        beginNewGeneration()
        stopInternal(destroyEngine)
    }

    /**
     * Runs on the main thread, and synchronously when already there.
     */
    private fun stopInternal(destroyEngine: Boolean) = runOnMain(StopInternalAction(this, destroyEngine))

    /** 离开默认主通道，保留 Ex 副通道 */
    fun leaveDefaultPrimaryKeepingEx() = runOnMain {
        // With an Ex primary nothing is left or cleared; the call only logs and returns.
        if (exConnection != null) {
            emitLog("RTC_LEAVE_DEFAULT_KEEP_EX skip mode=ex_primary room=$currentRoomId")
            return@runOnMain
        }
        if (joined) {
            if (joined || keepingEx) {
                // With warm Ex slots the default connection stays up but silenced; with none it
                // leaves the channel and marks defaultLeft.
                if (feedPool.slots.size > 0) {
                    silenceDefaultKeepingEx(remoteUid, "leave_primary_with_ex")
                } else {
                    try {
                        rtcEngine?.leaveChannel()
                    } catch (_: Throwable) { }
                    joined = false
                    defaultLeft = true
                    keepingEx = false
                }
            }
        }
        // The route is cleared whether or not a channel was left, so the next joinAudience sees no
        // sameRoute and rejoins.
        clearPendingJoinMarkers()
        cancelPromoteRunnable()
        cancelDefaultCanvasProbe()
        hostActive = false
        hostVisible = false
        firstFrameSeen = false
        canvasDetached = true
        canvasBound = false
        removePreDrawListener()
        // Also clears the mask on the old texture.
        setPrimaryTexture(null)
        remoteUid = 0
        currentRoomId = null
        currentChannel = null
        currentHostUid = 0
        primaryTexture = null
        emitLog("RTC_LEAVE_DEFAULT_KEEP_EX mode=leave_default warms=${feedPool.describeWarms()}")
    }

    fun leaveFeedExForColdPrimary(roomId: String) = runOnMain {
        val ex = getRtcEngineEx()
        // The slot is left, no room stays active, and slot audio is resynced with no active room.
        if (ex != null) {
            feedPool.leaveRoom(ex, roomId, "leave")
            feedPool.activeRoomId = null
            feedPool.syncActiveAudio(ex)
        }
        // The Ex primary is dropped only when it was this room, so later calls go back to the
        // default-channel API.
        if (exConnection != null && currentRoomId == roomId) {
            exConnection = null
        }
    }

    /** 释放其余 feed 的 Ex 频道，保留 [keepRoomId] */
    fun leaveSecondaryFeeds(keepRoomId: String?) = runOnMain {
        // The keys are filtered into a separate list first, so leaving rooms does not walk the
        // live key set.
        val ex = getRtcEngineEx()
        if (ex != null) {
            feedPool.slots.keys.filter { it != keepRoomId }.toList().forEach { roomId ->
                feedPool.leaveRoom(ex, roomId, "cancel_warm")
            }
        }
        // A null keep id means no Ex connection can remain primary.
        if (keepRoomId == null) {
            exConnection = null
            feedPool.activeRoomId = null
        }
    }

    /**
     * leaving stays true while the teardown runs, so a stream-loss event arriving in between is
     * not reported. tearDownRemote runs before remoteUid is zeroed because it needs the uid to
     * unbind the canvas, and the Ex slots are left before exConnection is dropped. The generation
     * is not bumped here.
     */
    fun resetSession() {
        clearPendingJoinMarkers()
        pendingJoin = null
        defaultLeft = false
        cancelPromoteRunnable()
        joined = false
        hostActive = false
        leaving = true
        canvasDetached = true
        hostVisible = false
        firstFrameSeen = false
        tearDownRemote()
        remoteUid = 0
        // Leaves every warm Ex room, so a reset does not keep any preview connection alive.
        getRtcEngineEx()?.let { feedPool.leaveAll(it) }
        exConnection = null
        rtcEngine?.let {
            try {
                it.leaveChannel()
            } catch (_: Throwable) { }
        }
        localUid = 0
        currentRoomId = null
        currentChannel = null
        currentHostUid = 0
        leaving = false
        keepingEx = false
        defaultUid = 0
    }

    /**
     * The promote timeout is cancelled even when the loss is a duplicate; leaving stays set until
     * onHostJoined or resetSession clears it.
     */
    fun onHostStreamLost(reason: String) {
        cancelPromoteRunnable()
        if (leaving) return
        leaving = true
        val wasActive = hostActive
        var lostUid = remoteUid
        // Example: remoteUid 0 with currentHostUid 42 reports uid 42 to onStreamLost.
        if (lostUid == 0) lostUid = currentHostUid
        hostActive = false
        canvasDetached = true
        hostVisible = false
        firstFrameSeen = false
        tearDownRemote()
        remoteUid = 0
        LiveRtcLog.info("host stream lost reason=$reason wasActive=$wasActive")
        emitLog("RTC_STREAM_LOST room=${currentRoomId ?: ""} reason=$reason")
        onStreamLost?.invoke(reason, lostUid)
    }

    fun nudgeFeedExVideo(roomId: String): Boolean {
        val ok = Ref.BooleanRef()
        // From the main thread the action runs before the result is read; from another thread it
        // is only posted, so false is returned regardless of the outcome.
        runOnMain(NudgeFeedExVideoLambda(this, ok, roomId))
        return ok.element
    }

    /**
     * Makes the layers visible and lays them out again, then rebinds the canvas for the bound uid.
     */
    fun onVideoLayerReady() = runOnMain {
        container?.let {
            it.visibility = View.VISIBLE
            it.requestLayout()
        }
        containerLayout?.visibility = View.VISIBLE
        containerLayout?.requestLayout()
        val uid = remoteUid
        // With no remote uid only visibility and layout are restored.
        if (uid == 0) return@runOnMain
        setupRemoteView(uid)
        remoteTexture?.let { scheduleRemoteVideoSetup(it, uid) }
    }

    /** 双通道副通道预热：已是当前 Ex 主通道则仅换 canvas，否则 joinChannelEx */
    fun preloadFeedSecondary(
        roomId: String,
        channel: String,
        token: String,
        appId: String,
        uid: Int,
        hostUid: Int,
        textureView: TextureView,
    ) = runOnMain {
        // The room is already the joined Ex primary, so only the canvas moves to the new view and
        // the mask follows it; no join takes place.
        if (currentRoomId == roomId && exConnection != null && joined) {
            primaryTexture = textureView
            setPrimaryTexture(textureView)
            refreshVideoMask()
            feedPool.rebindCanvas(roomId, textureView, false)
            return@runOnMain
        }

        // Also sets started, so a later stop keeps the engine.
        createEngine(appId)
        val ex = getRtcEngineEx()
        if (ex == null) {
            emitLog("RTC_DUAL_JOIN_FAIL reason=engine_not_ex")
            return@runOnMain
        }

        // 避开 Ex 池已占用及主连接的 uid
        var exUid = uid
        // Example: requested uid 5 is already used by a slot, so the room id's hash is tried ('ab'
        // gives 3105). The mask keeps it non-negative, it is bumped past reserved values for at
        // most 64 steps, and it never ends at 0 or below.
        val exInUse = feedPool.slots.values.map { it.localUid }.filter { it != 0 }
        val reserved = exInUse.toSet() + localUid
        if (exUid <= 0 || reserved.contains(exUid)) {
            exUid = roomId.hashCode() and 0x7fffffff
            if (exUid <= 0) exUid = 1
            var n = 0
            while (reserved.contains(exUid) && n < 64) {
                exUid++
                exUid = exUid and 0x7fffffff
                if (exUid <= 0) exUid = 2
                n++
            }
        }

        // The pool uses this Ex engine for the calls below.
        feedPool.engine = ex
        // Protects the current room, the active room and the requested room from eviction.
        val keepRoomIds = buildSet {
            currentRoomId?.let { add(it) }
            feedPool.activeRoomId?.let { add(it) }
            add(roomId)
        }

        val slots = feedPool.slots
        val existing = slots[roomId]
        val log = feedPool.log
        // Reuse needs the same room and channel and a slot that is joining or joined; anything
        // else leaves the old slot and joins again.
        val code: Int = if (existing != null && existing.roomId == roomId && existing.channel == channel &&
            (existing.joinState == FeedExJoinState.JOINING || existing.joinState == FeedExJoinState.JOINED)
        ) {
            feedPool.touch(roomId)
            val canvasChanged = feedPool.attachCanvas(ex, existing, textureView)
            existing.hostUid = hostUid
            // A joined slot that lacks video or still carries audio is brought back to a
            // video-only warm state.
            if (existing.joinState == FeedExJoinState.JOINED &&
                (!existing.videoSubscribed || existing.audioSubscribed)
            ) {
                feedPool.updateSubscription(ex, existing, false, "preload_upgrade_warm")
            }
            feedPool.syncSlotVideo(ex, existing, "preload_reuse")
            val remote = existing.remoteUid
            if (remote != 0) {
                // A new canvas gets its video set up at once and again 48 ms later; the second
                // attempt runs only if the slot keeps its generation, state, uid and view.
                if (canvasChanged) {
                    feedPool.setupSlotVideo(existing, remote)
                    val boundUid = existing.remoteUid
                    val slotGeneration = existing.generation
                    val boundView = feedPool.canvasViewOf(existing)
                    if (boundView != null) {
                        feedPool.handler.postDelayed({
                            if (existing.generation == slotGeneration &&
                                existing.joinState == FeedExJoinState.JOINED &&
                                existing.remoteUid == boundUid &&
                                feedPool.canvasViewOf(existing) === boundView
                            ) {
                                feedPool.setupSlotVideo(existing, boundUid)
                            }
                        }, 48L)
                    }
                } else {
                    feedPool.refreshSlotVideo(existing, remote)
                }
            }
            log(
                "RTC_DUAL_JOIN room=$roomId code=0 reuse=1 state=${existing.joinState} " +
                    "localUid=${existing.localUid}",
            )
            0
        } else {
            // Eviction prefers unprotected rooms, then any room that is not active; if neither
            // exists the loop stops, even with the pool still at its limit.
            val active = feedPool.activeRoomId
            val protectedIds = (keepRoomIds + roomId) +
                (if (active.isNullOrEmpty()) emptySet() else setOf(active))
            while (slots.size >= feedPool.maxSlots) {
                val victim = slots.keys.firstOrNull { !protectedIds.contains(it) }
                    ?: slots.keys.firstOrNull { it != feedPool.activeRoomId }
                    ?: break
                feedPool.leaveRoom(ex, victim, "evict")
            }
            // A slot for this room with another channel or a settled state is left before joining
            // again.
            if (existing != null) {
                feedPool.leaveRoom(ex, roomId, "rejoin")
            }
            val connection = RtcConnection()
            connection.channelId = channel
            connection.localUid = exUid
            // The slot is stored as JOINING before joinChannelEx, so callbacks through its handler
            // find it in the map.
            val slot = RtcFeedExPool.Slot(roomId, channel, connection, hostUid, exUid, FeedExJoinState.JOINING)
            slot.handler = feedPool.createHandler(slot)
            slots[roomId] = slot
            feedPool.attachCanvas(ex, slot, textureView)
            feedPool.touch(roomId)
            // The warm join subscribes to video only and publishes nothing, so a preview stays
            // silent until it is promoted.
            val options = ChannelMediaOptions()
            options.channelProfile = 1
            options.clientRoleType = 2
            options.autoSubscribeVideo = true
            options.autoSubscribeAudio = false
            options.publishCameraTrack = false
            options.publishMicrophoneTrack = false
            options.audienceLatencyLevel = 1
            slot.videoSubscribed = true
            slot.audioSubscribed = false
            val result = ex.joinChannelEx(token, connection, options, slot.handler)
            feedPool.syncSlotVideo(ex, slot, "preload_requested")
            feedPool.onApiTrace("ex.join", "room=$roomId code=$result localUid=$exUid reqUid=$uid")
            log("RTC_DUAL_JOIN room=$roomId code=$result localUid=$exUid reqUid=$uid")
            // Rollback happens only if the map still holds this slot. It removes the canvas lease
            // in both directions, marks the slot LEAVING and bumps its generation, so checks such
            // as the 48 ms rebind above see it as stale.
            if (result != 0 && slots[roomId] === slot) {
                slots.remove(roomId)
                val leases = feedPool.canvasLeases
                val leasedView = leases.canvasByOwner.remove(slot)
                if (leasedView != null && leases.ownerByCanvas[leasedView] === slot) {
                    leases.ownerByCanvas.remove(leasedView)
                }
                slot.joinState = FeedExJoinState.LEAVING
                slot.generation++
                slot.firstFrameSeen = false
                slot.textureView = null
            }
            result
        }
        // Every non-zero code, whether from the join or a rollback, is reported; the reuse branch
        // always yields 0.
        if (code != 0) {
            emitLog("RTC_DUAL_JOIN_FAIL reason=code_$code room=$roomId localUid=$exUid reqUid=$uid")
        }
    }

    /** Stops the stream and drops the surface it was drawn on (stopAll). */
    fun stopAndClearSurface() = stopAll()

    /**
     * Differs from stop only by dropping primaryTexture first; started is read before anything
     * changes.
     */
    fun stopAll() {
        val wasStarted = started
        primaryTexture = null
        beginNewGeneration()
        stopInternal(!wasStarted)
    }

    /**
     * A null view also clears primaryTexture before the reattach runs.
     */
    fun reattachFeedSurface(view: TextureView?) = runOnMain {
        if (view == null) primaryTexture = null
        ReattachFeedSurfaceLambda(view, this)()
    }

    /** 主画布交换：副通道 attach canvas */
    fun rebindFeedExCanvas(
        roomId: String,
        texture: TextureView,
        force: Boolean,
    ) = runOnMain {
        // Only the current room's view becomes the primary texture; other rooms just get their
        // pool canvas moved.
        val isCurrent = currentRoomId == roomId
        if (isCurrent) {
            primaryTexture = texture
            setPrimaryTexture(texture)
            refreshVideoMask()
        }
        // For the current room the remote video is unmuted on the Ex connection before the bind
        // result is used.
        val bound = feedPool.rebindCanvas(roomId, texture, force)
        if (isCurrent && remoteUid != 0) {
            val conn = exConnection
            val ex = getRtcEngineEx()
            if (ex != null && conn != null) {
                try {
                    ex.muteRemoteVideoStreamEx(remoteUid, false, conn)
                } catch (_: Throwable) { }
            }
            // When the pool bound the view, only the canvas-bound bookkeeping runs; otherwise
            // bindRemoteCanvas tries the pool again and then falls back to setupRemoteVideoEx.
            if (bound) {
                onPrimaryCanvasBound(remoteUid, texture)
            } else {
                bindRemoteCanvas(texture, remoteUid)
            }
        }
    }

    /** Ex 主连接续期：仅换 token */
    private fun renewTokenEx(
        uid: Int,
        hostUid: Int,
        roomId: String,
        channel: String,
        token: String,
        appId: String,
    ): Boolean {
        // Sends the token with audio subscription on through updateChannelMediaOptionsEx. A
        // non-zero code, an exception or a missing connection restarts the audience join; the
        // route fields change only on success.
        val ex = getRtcEngineEx()
        val connection = exConnection
        if (ex != null && connection != null) {
            return try {
                val opts = ChannelMediaOptions()
                opts.token = token
                opts.autoSubscribeAudio = true
                val code = ex.updateChannelMediaOptionsEx(opts, connection)
                LiveRtcLog.info("renewTokenEx code=$code room=$roomId channel=$channel")
                if (code != 0) {
                    LiveRtcLog.warn("renewTokenEx failed code=$code — fallback rejoin")
                    emitLog("RTC_RENEW_EX_FAIL code=$code room=$roomId")
                    startAudience(uid, hostUid, roomId, channel, token, appId)
                    return false
                }
                // The channel is recorded too, unlike the default-channel renew.
                currentRoomId = roomId
                currentChannel = channel
                currentHostUid = hostUid
                emitLog("RTC_RENEW_EX_OK room=$roomId ch=$channel")
                true
            } catch (e: Throwable) {
                emitLog("RTC_RENEW_EX_FAIL reason=exception room=$roomId")
                startAudience(uid, hostUid, roomId, channel, token, appId)
                false
            }
        }
        emitLog("RTC_RENEW_EX_FAIL reason=no_ex_connection room=$roomId")
        startAudience(uid, hostUid, roomId, channel, token, appId)
        return false
    }

    /** 默认通道续期：仅换 token */
    private fun renewToken(
        uid: Int,
        hostUid: Int,
        roomId: String,
        channel: String,
        token: String,
        appId: String,
    ): Boolean {
        // A null engine throws at the !! and takes the catch path, which restarts the join.
        return try {
            val engine = rtcEngine!!
            val code = engine.renewToken(token)
            LiveRtcLog.info("renewToken code=$code room=$roomId channel=$channel")
            if (code != 0) {
                LiveRtcLog.warn("renewToken failed code=$code — fallback rejoin")
                startAudience(uid, hostUid, roomId, channel, token, appId)
                return false
            }
            currentRoomId = roomId
            currentHostUid = hostUid
            // A different host means a restart; for example, hostUid 7 against a bound remoteUid
            // 9.
            if (hostUid != 0 && remoteUid != 0 && remoteUid != hostUid) {
                LiveRtcLog.warn("renewToken hostUid=$hostUid != remoteUid=$remoteUid — rejoin")
                startAudience(uid, hostUid, roomId, channel, token, appId)
                return false
            }
            // Rebinds the view for the current uid, which may still be 0 if no host has joined
            // yet.
            setupRemoteView(remoteUid)
            canvasDetached = false
            emitLog("RTC_RENEW_OK room=$roomId ch=$channel")
            true
        } catch (e: Throwable) {
            startAudience(uid, hostUid, roomId, channel, token, appId)
            false
        }
    }

    internal fun emitLog(message: String) {
        onLog?.invoke(message)
    }

    /**
     * Asks all three layers for layout, each only if present.
     */
    private fun requestContainerLayout() {
        container?.requestLayout()
        containerLayout?.requestLayout()
        remoteTexture?.requestLayout()
    }

    /**
     * Also drops the frame-gate binding, so on the default channel isPrimaryRendering stays false
     * until the canvas is bound again.
     */
    fun cancelDefaultCanvasProbe() {
        defaultCanvasProbe?.let { mainHandler.removeCallbacks(it) }
        defaultCanvasProbe = null
        frameGate.binding = null
    }

    /**
     * Only lays the views out again and schedules setup; it needs the same uid and a texture
     * parented directly in this layout.
     */
    fun rebindExistingRemoteCanvas(uid: Int, layout: FrameLayout): Boolean {
        val view = remoteTexture ?: return false
        if (remoteUid == uid && view.parent === layout) {
            requestContainerLayout()
            scheduleRemoteVideoSetup(view, uid)
            return true
        }
        return false
    }

    /**
     * Synchronous on the main thread, posted otherwise; callers that read a result right after
     * this call get it only in the synchronous case.
     */
    private fun runOnMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post { block() }
    }

    /** 等待 TextureView 布局完成后再 bind 远端画布 */
    fun scheduleRemoteVideoSetup(view: TextureView, uid: Int) {
        // The old pre-draw listener goes first; with neither container nor layout nothing is
        // scheduled.
        removePreDrawListener()
        val host: View = container ?: containerLayout ?: return
        val ensureSetup = TextureBindTask(this, uid, view)
        view.post(ensureSetup)
        // The same TextureBindTask is triggered three ways: a post on the view, a global layout
        // listener on the view, and a pre-draw listener on the host.
        view.viewTreeObserver.addOnGlobalLayoutListener(RemoteVideoSetupListener(view, ensureSetup))
        val listener = PreDrawBindListener(ensureSetup)
        preDrawListener = listener
        host.viewTreeObserver.addOnPreDrawListener(listener)
        requestContainerLayout()
    }

    /**
     * Runs on the main thread; video masking has its own path through setAppAccessVideoMasked.
     */
    fun setAppAccessAudioMuted(roomId: String, muted: Boolean) =
        runOnMain(AppAccessAudioMuteAction(this, roomId, muted))

    fun setAppAccessVideoMasked(roomId: String, masked: Boolean) =
        setRoomVideoMasked(RoomVideoMaskState.Source.APP_ACCESS, masked, roomId)

    /**
     * Mask changes for both app access and ticket go through RoomVideoMaskAction on the main
     * thread.
     */
    private fun setRoomVideoMasked(source: RoomVideoMaskState.Source, masked: Boolean, roomId: String) =
        runOnMain(RoomVideoMaskAction(this, source, masked, roomId))

    /**
     * Without an engine nothing happens and nothing is logged.
     */
    fun setDefaultAudioSubscribed(enabled: Boolean) {
        val engine = rtcEngine ?: return
        try {
            val options = ChannelMediaOptions()
            options.autoSubscribeAudio = enabled
            // Video subscription is set back on every time, so toggling audio never drops the
            // picture.
            options.autoSubscribeVideo = true
            engine.updateChannelMediaOptions(options)
        } catch (_: Throwable) { }
        val uid = remoteUid
        // The per-uid mute follows the subscription only when a remote uid is known.
        if (uid != 0) {
            try {
                engine.muteRemoteAudioStream(uid, !enabled)
            } catch (_: Throwable) { }
        }
        emitLog("RTC_DEFAULT_AUDIO_SUB enabled=${if (enabled) 1 else 0} uid=$remoteUid")
    }

    /**
     * The new value becomes the gen of the next join, and the markers are reset in the same locked
     * section.
     */
    fun beginNewGeneration(): Int {
        synchronized(lock) {
            val current = generation.incrementAndGet()
            pendingLocalUid = -1
            pendingJoinGen = -1
            return current
        }
    }

    /** 暂停/恢复双通道拉流预览 */
    fun setFeedPreviewPaused(paused: Boolean) = runOnMain {
        // Setting the same value does nothing, so the gate is not re-run and nothing is logged.
        if (feedPreviewPaused == paused) return@runOnMain
        feedPreviewPaused = paused
        emitLog("RTC_FEED_PREVIEW_PAUSED paused=${if (paused) 1 else 0}")
        applyRemoteGate("feed_preview")
    }

    /** 主播上线：返回是否由非活跃变为活跃 */
    fun onHostJoined(uid: Int): Boolean {
        // Returns true when the host was not active, visible and attached before; for example
        // after a loss canvasDetached is true, so the next join returns true.
        cancelPromoteRunnable()
        // leaving is cleared below, so the next loss is reported again.
        val wasActive = hostActive && hostVisible && !canvasDetached
        leaving = false
        canvasDetached = false
        hostActive = true
        hostVisible = true
        remoteUid = uid
        setupRemoteView(uid)
        remoteTexture?.let { bindRemoteCanvas(it, uid) }
        return !wasActive
    }

    /**
     * Unlike the preview pause, this re-runs the gate even when the value did not change.
     */
    fun setHostBackgrounded(backgrounded: Boolean) = runOnMain {
        hostBackgrounded = backgrounded
        applyRemoteGate(if (backgrounded) "host_background" else "host_foreground")
    }

    /** 视频遮罩：API 31+ 直接作用于 TextureView，低版本叠加 ImageView */
    fun refreshVideoMask() {
        // The layout is made visible even when there is no texture to mask.
        containerLayout?.visibility = View.VISIBLE
        val view = remoteTexture ?: return
        view.visibility = View.VISIBLE
        // From API 31 the mask is applied to the TextureView itself, and any overlay views are
        // removed.
        if (Build.VERSION.SDK_INT >= 31) {
            removeMaskViews()
            VideoTextureMask.setMasked(view, isVideoMasked(), false)
        } else if (isVideoMasked()) {
            // Masks built for another texture or room are removed before any reuse check.
            if (!(maskedTexture === view && maskedRoomId == currentRoomId)) {
                removeMaskViews()
            }
            var mask: ImageView? = maskViews.firstOrNull()
            // Existing masks are reused only if every one is still attached and they belong to
            // this texture and room.
            if (!(mask != null && maskViews.all { it.parent != null } &&
                    maskedTexture === view && maskedRoomId == currentRoomId)
            ) {
                removeMaskViews()
                // When the view is the primaryTexture, every other TextureView found among its
                // frame's siblings in the grandparent is masked as well.
                val targets: List<TextureView> = if (view !== primaryTexture) {
                    listOf(view)
                } else {
                    val frame = view.parent as? ViewGroup
                    if (frame == null) {
                        listOf(view)
                    } else {
                        val grand = frame.parent as? ViewGroup
                        if (grand == null) {
                            listOf(view)
                        } else {
                            val list = arrayListOf(view)
                            val childCount = grand.childCount
                            for (i in 0 until childCount) {
                                val found = findTextureView(grand.getChildAt(i))
                                if (found != null && found !== view && !list.contains(found)) {
                                    list.add(found)
                                }
                            }
                            list
                        }
                    }
                }
                for (target in targets) {
                    val parent = target.parent as? ViewGroup ?: continue
                    val image = ImageView(target.context)
                    image.setBackgroundColor(Color.BLACK)
                    if (maskDrawableRes != 0) {
                        image.setImageResource(maskDrawableRes)
                    }
                    image.scaleType = ImageView.ScaleType.FIT_XY
                    image.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
                    image.isClickable = false
                    image.isFocusable = false
                    var index = parent.indexOfChild(target)
                    // The mask goes just above the target in z-order, or on top when the target is
                    // not a child; it fills the parent.
                    index = if (index >= 0) index + 1 else parent.childCount
                    parent.addView(image, index, FrameLayout.LayoutParams(-1, -1))
                    maskViews.add(image)
                }
                // No target had a parent, so nothing records the texture and room, and the next
                // refresh tries again.
                if (maskViews.isEmpty()) {
                    mask = null
                } else {
                    maskedTexture = view
                    maskedRoomId = currentRoomId
                    mask = maskViews.first()
                }
            }
            if (mask != null) {
                for (image in maskViews) {
                    image.visibility = View.VISIBLE
                }
            }
        } else {
            removeMaskViews()
        }
    }

    /**
     * Replaces the pool's frameListener. For the current Ex primary, a slot that already has a
     * frame counts as the host's first frame, otherwise a video probe is scheduled; the callback
     * then runs for every room.
     */
    fun setOnFeedExFirstAudio(callback: ((String, Int) -> Unit)?) {
        onFeedExAudio = callback
        feedPool.frameListener = { roomId, uid ->
            emitLog("RTC_FIRST_AUDIO room=$roomId uid=$uid")
            if (currentRoomId == roomId && exConnection != null) {
                val snapshot = feedPool.getSlotSnapshot(roomId)
                if (snapshot != null && snapshot.firstFrame && uid != 0) {
                    onHostFirstFrame(uid)
                } else if (uid != 0) {
                    schedulePromoteVideoProbe(uid, roomId)
                }
            }
            callback?.invoke(roomId, uid)
        }
    }

    /**
     * The layout is created once, with a transparent background and full size.
     */
    fun attachContainer(viewGroup: ViewGroup) = runOnMain {
        container = viewGroup
        val layout = containerLayout
        if (layout == null) {
            containerLayout = FrameLayout(viewGroup.context).apply {
                layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                )
                setBackgroundColor(Color.TRANSPARENT)
            }
        } else {
            (layout.parent as? ViewGroup)?.removeView(layout)
        }
        // The new host is emptied, so containerLayout becomes its only child.
        viewGroup.removeAllViews()
        viewGroup.addView(containerLayout)
    }

    fun setOnFeedSecondaryFrame(callback: ((String, Int) -> Unit)?) {
        onFeedSecondaryFrame = callback
        // An Ex first frame counts as the primary first frame only when its room is the current
        // room and an Ex connection is primary; the callback runs for every room.
        feedPool.firstFrameListener = { roomId, uid ->
            if (currentRoomId == roomId && exConnection != null) {
                onHostFirstFrame(uid)
            }
            callback?.invoke(roomId, uid)
        }
    }

    fun setupRemoteVideo(uid: Int, force: Boolean) {
        // With an external texture, setup binds straight into it, and unless forced stops when it
        // is already bound to the same view.
        val primary = primaryTexture
        if (primary != null) {
            val sameView = remoteTexture === primary
            setPrimaryTexture(primary)
            remoteUid = uid
            refreshVideoMask()
            if (!force && canvasBound && sameView) return
            bindRemoteCanvas(primary, uid)
            primary.post(RtcDispatchTask(2, this, primary))
            return
        }
        // Without the engine or the layout nothing is created, and the uid is not recorded.
        if (rtcEngine == null) return
        val layout = containerLayout ?: return
        // Unless forced, a ready canvas only has its mask refreshed, and an existing texture in
        // this layout is laid out again instead of replaced.
        if (!force && isRemoteCanvasReady(uid, layout)) {
            refreshVideoMask()
            return
        }
        if (!force && rebindExistingRemoteCanvas(uid, layout)) return
        // From here on the layout's children are replaced with a fresh TextureView, and binding
        // waits until its surface exists.
        canvasBound = false
        removePreDrawListener()
        remoteUid = uid
        clearVideoMask()
        layout.removeAllViews()
        val texture = TextureView(layout.context)
        setPrimaryTexture(texture)
        layout.addView(texture, FrameLayout.LayoutParams(-1, -1))
        // A surface callback from a texture made for another uid is ignored; a destroyed surface
        // marks the canvas detached and lets the view release it.
        texture.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                if (remoteUid != uid) return
                bindRemoteCanvas(texture, uid)
                emitLog("RTC_CANVAS_BIND room=${currentRoomId ?: ""} size=${width}x$height")
            }

            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                canvasDetached = true
                canvasBound = false
                return true
            }

            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
            }
        }
        // A surface that is already available and sized is bound at once; otherwise binding waits
        // for layout.
        if (texture.isAvailable && texture.width > 0 && texture.height > 0) {
            bindRemoteCanvas(texture, uid)
        } else {
            requestContainerLayout()
            scheduleRemoteVideoSetup(texture, uid)
        }
        refreshVideoMask()
        LiveRtcLog.info("setupRemoteVideo uid=$uid force=$force")
    }

    fun setRemoteMuted(mute: Boolean) = runOnMain {
        // H5 mute closes audio and video together through the gate.
        h5Muted = mute
        applyRemoteGate("h5_mute")
    }

    internal fun cancelPromoteRunnable() {
        // Removes only the currently stored timeout task.
        promoteRunnable?.let { mainHandler.removeCallbacks(it) }
        promoteRunnable = null
    }

    fun setPrimaryTexture(view: TextureView?) {
        // The old texture is unmasked through VideoTextureMask on every API level before it is
        // replaced.
        val old = remoteTexture
        if (old !== view && old != null) {
            VideoTextureMask.setMasked(old, false, false)
        }
        remoteTexture = view
    }

    fun removePreDrawListener() {
        // Uses the same host lookup order as scheduleRemoteVideoSetup.
        val host: View? = container ?: containerLayout
        val listener = preDrawListener
        if (host != null && listener != null) {
            host.viewTreeObserver.removeOnPreDrawListener(listener)
        }
        preDrawListener = null
    }

    fun setTicketAudioMuted(roomId: String, muted: Boolean) =
        runOnMain(TicketAudioMuteAction(this, roomId, muted))

    fun removeMaskViews() {
        // Each drawable is released before its view is removed from its parent.
        for (image in maskViews) {
            image.setImageDrawable(null)
            (image.parent as? ViewGroup)?.removeView(image)
        }
        maskViews.clear()
        maskedTexture = null
        maskedRoomId = null
    }

    fun setTicketVideoMasked(roomId: String, masked: Boolean) =
        setRoomVideoMasked(RoomVideoMaskState.Source.TICKET, masked, roomId)

    fun clearVideoMask() {
        // From API 31 only the current texture is unmasked here; overlay views are removed on any
        // level.
        if (Build.VERSION.SDK_INT >= 31) {
            remoteTexture?.let { VideoTextureMask.setMasked(it, false, false) }
        }
        removeMaskViews()
        remoteTexture?.visibility = View.VISIBLE
    }

    /** 默认通道停止订阅并解绑画布，连接保留 */
    fun silenceDefaultKeepingEx(uid: Int, reason: String) {
        // A uid of 0 keeps the previously stored defaultUid.
        val engine = rtcEngine ?: return
        if (uid != 0) defaultUid = uid
        try {
            val options = ChannelMediaOptions()
            options.autoSubscribeAudio = false
            options.autoSubscribeVideo = false
            // Audio and video subscriptions both stop while the connection stays up.
            engine.updateChannelMediaOptions(options)
        } catch (_: Throwable) { }
        val silencedUid = defaultUid
        // A null view unbinds the stored host's canvas on the default channel.
        if (silencedUid != 0) {
            try {
                engine.setupRemoteVideo(VideoCanvas(null, Constants.RENDER_MODE_HIDDEN, silencedUid))
            } catch (_: Throwable) { }
        }
        // Set even when the engine calls failed, so later gate calls leave the default audio
        // alone.
        keepingEx = true
        emitLog(
            "RTC_SILENCE_DEFAULT_KEEP_EX reason=$reason defaultUid=$defaultUid room=${currentRoomId ?: ""} " +
                "ex=${feedPool.slots.size}",
        )
    }

    fun bindRemoteCanvas(view: TextureView, uid: Int) {
        // Acts only when this uid and view are already current, so callers set remoteUid and
        // remoteTexture first (setupRemoteVideo and onHostJoined do).
        val engine = rtcEngine ?: return
        if (remoteUid == uid && remoteTexture === view) {
            refreshVideoMask()
            val conn = exConnection
            val ex = getRtcEngineEx()
            // On an Ex primary the pool's canvas for the current room is tried first, and
            // setupRemoteVideoEx is used only when that fails.
            if (conn != null && ex != null) {
                val roomId = currentRoomId
                val bound = roomId != null && feedPool.rebindCanvas(roomId, view, false)
                if (!bound) {
                    ex.setupRemoteVideoEx(VideoCanvas(view, Constants.RENDER_MODE_HIDDEN, uid), conn)
                }
            } else {
                val roomId = currentRoomId
                if (roomId != null) {
                    // 跟踪 default 通道画布首帧
                    val surface = view.surfaceTexture
                    // A new binding cancels the previous frame probe; if no frame has been seen,
                    // one probe is posted for the new binding.
                    val previous = frameGate.binding
                    val gen = generation.get()
                    // A failure reading the timestamp gives null instead of throwing.
                    val timestamp = if (surface != null) runCatching { surface.timestamp }.getOrNull() else null
                    val binding = frameGate.bind(gen, roomId, uid, view, surface, timestamp)
                    if (previous !== binding) {
                        defaultCanvasProbe?.let { mainHandler.removeCallbacks(it) }
                        defaultCanvasProbe = null
                    }
                    if (!binding.frameSeen && defaultCanvasProbe == null) {
                        val probe = DefaultCanvasFrameProbe(this, roomId, view, uid, binding)
                        defaultCanvasProbe = probe
                        mainHandler.post(probe)
                    }
                }
                // The canvas is set after the probe bookkeeping, and a null current room skips
                // only the probe.
                engine.setupRemoteVideo(VideoCanvas(view, Constants.RENDER_MODE_HIDDEN, uid))
            }
            // Runs on both paths, marking the canvas bound and checking playback readiness.
            onPrimaryCanvasBound(uid, view)
        }
    }

    fun startAudience(
        uid: Int,
        hostUid: Int,
        roomId: String,
        channel: String,
        token: String,
        appId: String,
    ) {
        // The counter is bumped on the calling thread before the post, so snapshots taken earlier
        // are already stale when the start runs.
        val gen = beginNewGeneration()
        runOnMain(AudienceStartAction(this, appId, channel, token, uid, hostUid, roomId, gen))
    }

    fun onPrimaryCanvasBound(uid: Int, view: TextureView) {
        // The mask is refreshed before the flags change and the readiness check below runs.
        refreshVideoMask()
        canvasDetached = false
        canvasBound = true
        emitLog(
            "RTC_CANVAS_BIND path=primary room=${currentRoomId ?: ""} uidMatch=${if (uid == currentHostUid) 1 else 0}" +
                " view=${System.identityHashCode(view)} size=${view.width}x${view.height}" +
                " ex=${if (exConnection != null) 1 else 0}",
        )
        view.post(RtcDispatchTask(2, this, view))
        // Readiness is reported only when the full rendering check passes; on the default channel
        // that needs a frame on the bound surface.
        if (uid != 0 && isPrimaryRendering()) {
            onRemoteVideoReady?.invoke(uid)
        }
    }

    fun synthesizeFeedExFirstFrame(roomId: String): Boolean {
        // As with nudgeFeedExVideo, a call from another thread returns false because the action
        // has only been posted.
        val ok = Ref.BooleanRef()
        runOnMain(FeedFirstFrameSynthesis(this, roomId, "dual_fallback", ok))
        return ok.element
    }

    fun detachContainer() = runOnMain {
        // Bumps the generation and stops while destroying the engine; being on the main thread
        // already, the stop runs before the views are cleared.
        beginNewGeneration()
        stopInternal(true)
        clearVideoMask()
        container?.removeAllViews()
        container = null
        containerLayout = null
        setPrimaryTexture(null)
        videoMaskState.roomId = null
        videoMaskState.maskedByApp = false
        videoMaskState.maskedByTicket = false
    }

    /** 将已预热的副通道提升为主通道 */
    fun tryPromoteFeedSecondary(roomId: String): Boolean {
        // A room that is not joined fails before any main-thread work.
        if (!feedPool.isRoomJoined(roomId)) return false
        val ex = getRtcEngineEx()
        if (ex == null) {
            emitLog("RTC_PROMOTE_FAIL reason=engine_not_ex room=$roomId")
            return false
        }
        // Set inside runOnMain, so a call from another thread returns false even when the promote
        // later succeeds.
        var ok = false
        runOnMain {
            // The default channel is primary for another room; its uid is captured here before
            // remoteUid is overwritten below.
            val fromDefault = exConnection == null && joined && currentRoomId != roomId
            val silenceUid = if (fromDefault) remoteUid else 0

            val slots = feedPool.slots
            val slot = slots[roomId]
            val log = feedPool.log
            var promoted = false
            if (slot == null) {
                log("RTC_PROMOTE_FAIL reason=no_slot room=$roomId")
            } else if (slot.joinState != FeedExJoinState.JOINED) {
                log("RTC_PROMOTE_FAIL reason=not_joined room=$roomId")
            } else if (feedPool.canvasViewOf(slot) == null) {
                log("RTC_PROMOTE_FAIL reason=no_canvas room=$roomId")
            } else {
                feedPool.engine = ex
                feedPool.touch(roomId)
                // The room is already active with audio and video, so only slot audio is resynced;
                // if the gate is closed, the slot is muted and brought back to video only.
                if (feedPool.activeRoomId == roomId && slot.videoSubscribed && slot.audioSubscribed) {
                    feedPool.syncActiveAudio(ex)
                    if (!feedPool.audioAllowed) {
                        feedPool.muteRemoteAudio(ex, slot, "feed_hide_active")
                        feedPool.updateSubscription(ex, slot, false, "feed_hide_active")
                        log(
                            "RTC_PROMOTE_SECONDARY room=$roomId uid=${slot.remoteUid} mode=already_active_paused" +
                                " frame=${if (slot.firstFrameSeen) 1 else 0} audio=0",
                        )
                    } else {
                        log(
                            "RTC_PROMOTE_SECONDARY room=$roomId uid=${slot.remoteUid} mode=already_active" +
                                " frame=${if (slot.firstFrameSeen) 1 else 0} audio=1",
                        )
                        log("RTC_AUDIO_READY room=$roomId uid=${slot.remoteUid} via=already_active")
                    }
                } else {
                    // The previous active room and every other slot holding audio or a known uid
                    // are demoted to video-only warm.
                    val previous = feedPool.activeRoomId
                    if (!previous.isNullOrEmpty() && previous != roomId) {
                        val old = slots[previous]
                        if (old != null) {
                            feedPool.muteRemoteAudio(ex, old, "demote_warm")
                            feedPool.updateSubscription(ex, old, false, "demote_warm")
                            log("RTC_SWITCH_SUB demote_warm room=$previous uid=${old.remoteUid}")
                        }
                    }
                    for ((key, value) in slots) {
                        if (key != roomId && key != previous && (value.audioSubscribed || value.remoteUid != 0)) {
                            feedPool.muteRemoteAudio(ex, value, "demote_warm")
                            feedPool.updateSubscription(ex, value, false, "demote_warm")
                        }
                    }
                    // A slot with no remote uid yet borrows its host uid, so unmute and canvas
                    // setup have a target.
                    if (slot.remoteUid == 0) {
                        val host = slot.hostUid
                        if (host != 0) slot.remoteUid = host
                    }
                    // Audio opens only after the slot has a frame and the gate allows it;
                    // otherwise the slot stays muted until a frame arrives.
                    val withAudio = slot.firstFrameSeen && feedPool.audioAllowed
                    feedPool.updateSubscription(ex, slot, withAudio, "switch_sub")
                    val videoUid = slot.remoteUid
                    val slotConnection = slot.connection
                    if (videoUid != 0) {
                        try {
                            ex.muteRemoteVideoStreamEx(videoUid, false, slotConnection)
                        } catch (_: Throwable) { }
                    }
                    if (withAudio) {
                        val audioUid = slot.remoteUid
                        if (audioUid != 0) {
                            try {
                                ex.muteRemoteAudioStreamEx(audioUid, false, slotConnection)
                            } catch (_: Throwable) { }
                            feedPool.setPlaybackVolume(ex, slot, 100, "switch_sub")
                        }
                        try {
                            ex.muteAllRemoteAudioStreamsEx(false, slotConnection)
                        } catch (_: Throwable) { }
                    } else {
                        feedPool.muteRemoteAudio(ex, slot, "switch_sub_wait_frame")
                    }
                    val setupUid = slot.remoteUid
                    if (setupUid != 0) {
                        feedPool.setupSlotVideo(slot, setupUid)
                    }
                    // The active room changes only after subscriptions and canvas are set.
                    feedPool.activeRoomId = roomId
                    log(
                        "RTC_PROMOTE_SECONDARY room=$roomId uid=${slot.remoteUid} mode=switch_sub" +
                            " primaryWas=${previous ?: ""} frame=${if (slot.firstFrameSeen) 1 else 0}" +
                            " audio=${if (withAudio) 1 else 0}",
                    )
                    if (withAudio) {
                        log("RTC_AUDIO_READY room=$roomId uid=${slot.remoteUid} via=switch_sub_warm")
                    }
                }
                promoted = true
            }
            ok = promoted
            if (!ok) return@runOnMain

            // The manager takes the slot's room, channel, host, uid, view and connection as its
            // primary route.
            val snapshot = feedPool.getSlotSnapshot(roomId) ?: return@runOnMain
            cancelDefaultCanvasProbe()
            currentRoomId = snapshot.roomId
            currentChannel = snapshot.channel
            currentHostUid = snapshot.hostUid
            clearPendingJoinMarkers()
            remoteUid = snapshot.remoteUid
            setPrimaryTexture(snapshot.textureView)
            primaryTexture = snapshot.textureView
            refreshVideoMask()
            joined = true
            leaving = false
            canvasDetached = false
            exConnection = snapshot.connection
            defaultLeft = false
            // Coming from the default channel, the old host is silenced; an earlier silenced
            // default is silenced again with its stored uid.
            if (fromDefault) {
                silenceDefaultKeepingEx(silenceUid, "after_ex_promote")
            } else if (keepingEx) {
                silenceDefaultKeepingEx(defaultUid, "reaffirm_after_ex_switch")
            }
            // 解除 default 通道残留的视频 mute
            val engine = rtcEngine
            // A video mute left on the default channel is cleared for the Ex uid, or for
            // defaultUid when the slot has no uid.
            if (engine != null) {
                var clearUid = snapshot.remoteUid
                if (clearUid == 0) clearUid = defaultUid
                if (clearUid != 0) {
                    try {
                        engine.muteRemoteVideoStream(clearUid, false)
                    } catch (_: Throwable) { }
                    emitLog("RTC_CLEAR_DEFAULT_VIDEO_MUTE uid=$clearUid lingering=${if (keepingEx) 1 else 0}")
                }
            }
            feedPool.syncActiveAudio(ex)
            applyRemoteGate("ex_promote")
            // A slot that already rendered marks the host active at once and fires
            // onHostStreamActive, but not notifyPrimaryFirstFrame.
            if (snapshot.firstFrame) {
                val activeUid = snapshot.remoteUid
                if (activeUid != 0) {
                    hostActive = true
                    hostVisible = true
                    firstFrameSeen = true
                    canvasBound = true
                    onHostStreamActive?.invoke(activeUid)
                    return@runOnMain
                }
            }
            // Otherwise the frame is awaited: if the host is still inactive in the same generation
            // after 15000 ms, the stream is reported lost with 'promote_timeout'.
            hostActive = false
            hostVisible = false
            firstFrameSeen = false
            canvasBound = snapshot.remoteUid != 0
            cancelPromoteRunnable()
            val gen = generation.get()
            val timeout = Runnable {
                if (generation.get() == gen && !hostActive) {
                    onHostStreamLost("promote_timeout")
                }
            }
            promoteRunnable = timeout
            mainHandler.postDelayed(timeout, 15000L)
            // The probe targets the remote uid, then the host uid, then 0.
            val probeUid = if (snapshot.remoteUid != 0) {
                snapshot.remoteUid
            } else if (snapshot.hostUid != 0) {
                snapshot.hostUid
            } else {
                0
            }
            schedulePromoteVideoProbe(probeUid, roomId)
        }
        // True only when the promote ran synchronously on the main thread and succeeded.
        return ok
    }

    fun tearDownRemote() {
        // The canvas is unbound on whichever channel is primary, so an Ex stream is cleared on its
        // own connection.
        cancelDefaultCanvasProbe()
        val uid = remoteUid
        if (uid != 0) {
            try {
                val conn = exConnection
                val ex = getRtcEngineEx()
                if (conn != null && ex != null) {
                    ex.setupRemoteVideoEx(VideoCanvas(null, Constants.RENDER_MODE_HIDDEN, uid), conn)
                } else {
                    rtcEngine?.setupRemoteVideo(
                        VideoCanvas(null, Constants.RENDER_MODE_HIDDEN, uid),
                    )
                }
            } catch (_: Throwable) { }
        }
        clearVideoMask()
        canvasBound = false
        removePreDrawListener()
        setPrimaryTexture(null)
        canvasDetached = true
        // Only the manager's own layout is emptied; an external primaryTexture is dropped from
        // remoteTexture but stays in its parent.
        containerLayout?.removeAllViews()
    }

    fun getRtcEngineEx(): RtcEngineEx? {
        // Logs on every call where the engine is not an RtcEngineEx.
        val engine = rtcEngine
        val ex = engine as? RtcEngineEx
        if (ex == null && engine != null) {
            emitLog("RTC_ENGINE_EX_NULL type=${rtcEngine?.javaClass?.simpleName}")
        }
        return ex
    }

    fun setupRemoteView(uid: Int) {
        // With an external texture, a detached canvas forces a rebind.
        if (primaryTexture != null) {
            setupRemoteVideo(uid, canvasDetached)
            return
        }
        val layout = containerLayout ?: return
        if (isRemoteCanvasReady(uid, layout)) {
            refreshVideoMask()
            return
        }
        if (rebindExistingRemoteCanvas(uid, layout)) return
        setupRemoteVideo(uid, false)
    }

    fun joinAsAudience(join: PendingAudienceJoin) {
        // The generation is checked here and again under lock just before joining, so a stop in
        // between drops the join.
        if (join.gen != generation.get()) return
        try {
            val engine = rtcEngine ?: return
            engine.enableVideo()
            engine.enableAudio()
            engine.muteLocalAudioStream(true)
            engine.muteLocalVideoStream(true)
            val options = ChannelMediaOptions()
            options.channelProfile = 1
            options.clientRoleType = 2
            // Audio subscription starts off when the ticket gate covers the current room, the same
            // rule as applyRemoteGate.
            val ticketRoom = ticketRoomId
            options.autoSubscribeAudio =
                !(ticketRoom != null && (currentRoomId == null || currentRoomId == ticketRoom))
            options.autoSubscribeVideo = true
            options.publishCameraTrack = false
            options.publishMicrophoneTrack = false
            options.audienceLatencyLevel = 1
            val gen = join.gen
            // pendingJoinGen is recorded only if the join is still current.
            val stillCurrent = synchronized(lock) {
                if (generation.get() != gen) {
                    false
                } else {
                    pendingLocalUid = -1
                    pendingJoinGen = gen
                    true
                }
            }
            if (!stillCurrent) return
            val code = engine.joinChannel(join.token, join.channel, join.uid, options)
            LiveRtcLog.info(
                "joinChannel code=$code room=${join.roomId} channel=${join.channel} uid=${join.uid} " +
                    "hostUid=${join.hostUid}",
            )
            // A failed join clears its own marker, reports through onJoinFailed and resets the
            // whole session.
            if (code != 0) {
                synchronized(lock) {
                    if (pendingJoinGen == join.gen) pendingJoinGen = -1
                }
                onJoinFailed?.invoke("joinChannel failed code=$code")
                resetSession()
            }
        } catch (e: Throwable) {
            synchronized(lock) {
                if (pendingJoinGen == join.gen) pendingJoinGen = -1
            }
            onJoinFailed?.invoke(e.message ?: "rtc join failed")
            resetSession()
        }
    }

    fun findPrimaryFeedRoom(): String? {
        // Returns the last key in the pool's iteration order that is not the active room.
        val active = feedPool.activeRoomId
        return feedPool.slots.keys.toList().reversed().firstOrNull { it != active }
    }

    /**
     * A join request stamped with the generation it was made in; runPendingJoin and joinAsAudience
     * drop it once the counter moves on.
     */
    data class PendingAudienceJoin(
        val gen: Int,
        val roomId: String,
        val channel: String,
        val token: String,
        val appId: String,
        val uid: Int,
        val hostUid: Int,
    ) {
        /**
         * Same value as gen.
         */
        val generation: Int get() = gen
    }
    // region Members the native feed, the player controller and the room coordinator read
    // (sdk/feed, sdk/player, sdk/container).

    /** The room on the primary channel (default, or an Ex channel promoted to it). */
    val primaryRoomId: String? get() = currentRoomId
    /**
     * Channel of the current primary route.
     */
    val rtcChannel: String? get() = currentChannel
    /** The room the current RTC session works for; callers compare it with a room id. */
    val supervisorJob: String? get() = currentRoomId
    /**
     * True only while an engine has been started and a channel is joined.
     */
    val active: Boolean get() = started && joined
    /**
     * Joined with an active host; unlike isPrimaryRendering it does not check the canvas or
     * frames.
     */
    val playing: Boolean get() = joined && hostActive
    /**
     * Joined and routed to a room.
     */
    val isInRoom: Boolean get() = joined && currentRoomId != null
    /**
     * Same as joined; it does not tell whether the default channel or an Ex connection is primary.
     */
    val isPrimaryJoined: Boolean get() = joined
    /**
     * Whether the current room has a joined Ex slot; false when there is no current room.
     */
    val isFeedRtcJoined: Boolean get() = currentRoomId?.let { feedPool.isRoomJoined(it) } == true
    /**
     * A looser check than isPrimaryRendering: a texture, a uid and an active host, with no frame
     * or generation check.
     */
    val isPrimaryRenderable: Boolean get() = remoteTexture != null && remoteUid != 0 && hostActive
    /**
     * First frame seen on the primary route, cleared on loss, reset and a promote still waiting
     * for its frame.
     */
    val hasFirstFrame: Boolean get() = firstFrameSeen
    /**
     * Pending while a join is queued, or while joined before the host is active.
     */
    val streamPending: Boolean get() = pendingJoin != null || (joined && !hostActive)
    /**
     * Reads the flag that setFeedPreviewPaused sets.
     */
    val isPreviewPaused: Boolean get() = feedPreviewPaused
    /**
     * Reads and writes primaryTexture directly, without the mask handling of setPrimaryTexture.
     */
    var primaryTextureView: TextureView?
        get() = primaryTexture
        set(value) { primaryTexture = value }
    /** The Ex pool under the names the feed reads it by (warm rooms, uids, joined dual channels). */
    internal val warmPool: RtcFeedExPool get() = feedPool
    /**
     * The same pool instance as feedPool and warmPool.
     */
    internal val uidRegistry: RtcFeedExPool get() = feedPool
    internal val dualChannel: RtcFeedExPool get() = feedPool

    /**
     * Joined and routed to this room, whichever channel carries it.
     */
    fun isJoined(roomId: String): Boolean = joined && currentRoomId == roomId
    val mainView: TextureView? get() = remoteTexture

    /** Fires with the room id when the primary channel shows its first remote frame. */
    var onPrimaryFirstFrame: ((String) -> Unit)? = null
    /**
     * Receives the room id and true from notifyPrimaryFirstFrame.
     */
    private var roomReadyListener: ((String, Boolean) -> Unit)? = null
    /**
     * Receives the room id from notifyRoomClosed.
     */
    private var roomClosedListener: ((String) -> Unit)? = null

    fun setRoomReadyListener(listener: ((String, Boolean) -> Unit)?) {
        roomReadyListener = listener
    }

    fun setRoomClosedListener(listener: ((String) -> Unit)?) {
        roomClosedListener = listener
    }

    // Names the container and the surface reattach use for members above.
    fun setBackgrounded(backgrounded: Boolean) = setHostBackgrounded(backgrounded)
    /**
     * Delegates to onHostStreamActive, so assigning either name replaces the other.
     */
    var onFirstFrame: ((Int) -> Unit)? by ::onHostStreamActive
    /** Host playback ready (surface frame or decoding), under the name the probes fire it by. */
    var onFeedExFailure: ((Int, String) -> Unit)? by ::onPlaybackReady
    fun onSurfaceRecovered() = refreshSurfaces()
    fun bindFeedTexture(view: TextureView?) = setPrimaryTexture(view)
    fun refreshFeedPanelMask() = refreshVideoMask()
    fun onFeedCanvasRebound(uid: Int, view: TextureView) = onPrimaryCanvasBound(uid, view)
    fun shouldNotifyRemoteVideoReady(): Boolean = isPrimaryRendering()
    @get:JvmName("rtcEngineExOrNull") val rtcEngineEx: RtcEngineEx? get() = getRtcEngineEx()
    /**
     * Reads and writes canvasBound directly.
     */
    internal var feedPanelBound by ::canvasBound
    /**
     * The inverse of canvasDetached.
     */
    internal var feedPanelAttached: Boolean
        get() = !canvasDetached
        set(value) { canvasDetached = !value }

    /** The container's names for the feed's listeners: room ready, room closed, first frame. */
    fun setFeedListener(listener: ((String, Boolean) -> Unit)?) = setRoomReadyListener(listener)
    /**
     * Stores the listener that notifyRoomClosed calls.
     */
    fun setPreviewListener(listener: ((String) -> Unit)?) = setRoomClosedListener(listener)
    /**
     * Delegates to onPrimaryFirstFrame.
     */
    var feedCallback: ((String) -> Unit)? by ::onPrimaryFirstFrame

    /** An Ex room other than the primary one; the active Ex room first. */
    fun secondaryRoomId(): String? =
        feedPool.activeRoomId?.takeIf { it != currentRoomId } ?: feedPool.slots.keys.firstOrNull { it != currentRoomId }

    /** The room whose remote streams are subscribed now. */
    fun subscribedRoomId(): String? = feedPool.activeRoomId ?: currentRoomId

    /** Joined on an Ex channel but no frame yet. */
    fun isDualPending(roomId: String): Boolean {
        // A missing slot is never pending.
        val slot = feedPool.slots[roomId] ?: return false
        return slot.joinState == FeedExJoinState.JOINED && !slot.firstFrameSeen
    }

    /**
     * A missing slot compares as null, which gives false.
     */
    fun isSecondaryJoining(roomId: String): Boolean = feedPool.slots[roomId]?.joinState == FeedExJoinState.JOINING

    /**
     * Same check as isFeedWarm.
     */
    fun isExConnected(roomId: String): Boolean = feedPool.isRoomJoined(roomId)

    fun hasExSlot(roomId: String): Boolean = feedPool.slots.containsKey(roomId)

    /**
     * Same check as isFeedCanvasBound.
     */
    fun isFeedBoundTo(roomId: String, view: TextureView): Boolean = isFeedCanvasBound(roomId, view)

    /**
     * Same as setFeedPreviewPaused, including the no-op on an unchanged value.
     */
    fun setPreviewPaused(paused: Boolean) = setFeedPreviewPaused(paused)

    /** The paid-access video mask of the feed's centre room. */
    fun setAccessMaskRequired(roomId: String, required: Boolean) = setAppAccessVideoMasked(roomId, required)

    /** The room's media gate: muted audio and masked video until access is allowed. */
    fun setRemoteAudioForRoom(roomId: String, muted: Boolean) = setAppAccessAudioMuted(roomId, muted)

    /**
     * Same as setRemoteVideoForRoom's namesake for masks: the app-access video mask for that room.
     */
    fun setRemoteVideoForRoom(roomId: String, masked: Boolean) = setAppAccessVideoMasked(roomId, masked)

    /**
     * True when either texture reference is set, even if nothing is bound.
     */
    fun hasSurface(): Boolean = remoteTexture != null || primaryTexture != null

    /**
     * Same as reattachFeedSurface.
     */
    fun attachPrimarySurface(view: TextureView?) = reattachFeedSurface(view)

    /** Rebinds the primary canvas and reapplies the mask after the surfaces moved. */
    fun refreshSurfaces() = runOnMain {
        // bindRemoteCanvas acts only when the texture is still bound to this uid; onVideoResynced
        // fires whenever a uid and texture exist, whether or not a bind took place.
        val uid = remoteUid
        remoteTexture?.let { if (uid != 0) bindRemoteCanvas(it, uid) }
        refreshVideoMask()
        if (uid != 0 && remoteTexture != null) onVideoResynced?.invoke(uid)
    }

    /**
     * Same condition as playing.
     */
    fun isStreamActive(): Boolean = joined && hostActive

    /** Hides the video layer RTC renders the primary stream into, or shows it again. */
    fun setSurfaceHidden(hidden: Boolean) = runOnMain {
        // INVISIBLE keeps the layout's space, so showing it again does not change the layout size.
        containerLayout?.visibility = if (hidden) View.INVISIBLE else View.VISIBLE
    }

    /**
     * Same as setSurfaceHidden.
     */
    fun setVideoHidden(hidden: Boolean) = setSurfaceHidden(hidden)

    /**
     * Hides only containerLayout; an external primaryTexture outside it stays visible.
     */
    fun hideVideo() = setSurfaceHidden(true)

    /** Fires with the host uid when the surfaces were rebound to a stream already playing. */
    var onVideoResynced: ((Int) -> Unit)? = null

    /** Preview join of a feed room on the primary channel. */
    fun joinPrimary(uid: Int, hostUid: Int, roomId: String, channel: String, token: String, appId: String) =
        joinAudienceAsync(uid, hostUid, roomId, channel, token, appId)

    /**
     * Same as leaveDefaultPrimaryKeepingEx, including the early return on an Ex primary.
     */
    fun releaseStalePrimary() = leaveDefaultPrimaryKeepingEx()

    /**
     * Shares nudgeFeedExVideo's return rule for calls off the main thread.
     */
    fun refreshExVideo(roomId: String) = nudgeFeedExVideo(roomId)

    /** Counts an Ex room's current picture as its first frame. */
    fun synthesizeFrame(roomId: String): Boolean =
        feedPool.revealFirstFrame(feedPool.getRemoteUid(roomId), roomId, "synthesized")

    /** The feed tab is visible again: the preview's audio gate comes back. */
    fun onFeedResumed() = setFeedPreviewPaused(false)

    /**
     * Goes through onLog like every other line here.
     */
    fun logTrace(message: String) = emitLog(message)

    /** Renews the token of the room already joined; false when the route differs. */
    fun renewEnterToken(appId: String, userId: String, roomId: String, token: String, signature: String, uid: String): Boolean {
        // Only the room already current with a non-blank token is renewed; a uid string that is
        // not a number falls back to localUid (for example 'abc'), and joinAudience's false can
        // also mean a restart has started.
        if (currentRoomId != roomId || token.isBlank()) return false
        val channel = currentChannel ?: return false
        return joinAudience(uid.toIntOrNull() ?: localUid, currentHostUid, roomId, channel, token, appId)
    }

    /**
     * With no current room neither listener is called; the room-ready listener gets true.
     */
    private fun notifyPrimaryFirstFrame() {
        val roomId = currentRoomId ?: return
        onPrimaryFirstFrame?.invoke(roomId)
        roomReadyListener?.invoke(roomId, true)
    }

    /**
     * Uses the room still current at the time of the call; with none, nothing is called.
     */
    internal fun notifyRoomClosed() {
        currentRoomId?.let { roomClosedListener?.invoke(it) }
    }
    // endregion
}
