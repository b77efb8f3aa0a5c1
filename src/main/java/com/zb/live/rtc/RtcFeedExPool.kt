/*
 * Keeps one Slot per room in a LinkedHashMap, each on its own RtcConnection of an RtcEngineEx, and
 * tracks which TextureView each slot renders into through a two-way lease registry plus a
 * view-to-room map. Remote video is bound only when resolveView confirms the slot still holds its
 * view, and bind calls return silently until nudgeVideo, syncSlotVideo or syncActiveAudio has
 * stored the engine. Rooms other than the active one are muted with audio unsubscribed, and the
 * active room gets audio only after a first frame shows on a leased view. Insertion order doubles
 * as recency, because touchRoom moves a room to the end.
 */
package com.zb.live.rtc

import android.os.Handler
import android.view.TextureView
import io.agora.rtc2.ChannelMediaOptions
import io.agora.rtc2.Constants
import io.agora.rtc2.IRtcEngineEventHandler
import io.agora.rtc2.RtcConnection
import io.agora.rtc2.RtcEngineEx
import io.agora.rtc2.video.VideoCanvas
import java.util.IdentityHashMap

/**
 * A physical first frame is always kept; any other signal is kept only when not waiting for a
 * join. revealFirstFrame passes the slot's recycled flag here, so a synthesized reveal is refused
 * on a view taken over from another room.
 */
internal fun shouldKeepFrameSignal(signal: FeedExFrameSignal, waitingForJoin: Boolean): Boolean =
    signal == FeedExFrameSignal.PHYSICAL_FIRST_FRAME || !waitingForJoin

internal fun canAcceptRemoteFrame(signal: FeedExFrameSignal, waitingForJoin: Boolean) = shouldKeepFrameSignal(signal, waitingForJoin)

internal class RtcFeedExPool(
    val mainHandler: Handler,
    val apiLogger: (String, String) -> Unit,
    val logger: (String) -> Unit
) {
    // textureView is the resolved lease, so it is null whenever the slot no longer holds its view.
    data class SlotSnapshot(
        val roomId: String,
        val channel: String,
        val hostUid: Int,
        val remoteUid: Int,
        val textureView: TextureView?,
        val connection: RtcConnection,
        val firstFrame: Boolean,
        val joined: Boolean,
        val localUid: Int
    )

    // generation is bumped each time the slot gains or loses a view, so work posted earlier can
    // compare a captured value. recycled marks a view last claimed by another room, and remoteUid
    // stays NO_UID until a uid is resolved.
    class Slot(
        val roomId: String,
        val channel: String,
        val connection: RtcConnection,
        var hostUid: Int,
        var localUid: Int,
        var joinState: FeedExJoinState
    ) {
        var textureView: TextureView? = null
        var remoteUid: Int = RtcFeedExPool.NO_UID
        var firstFrameSeen: Boolean = false
        var videoSubscribed: Boolean = false
        var audioSubscribed: Boolean = false
        var handler: IRtcEngineEventHandler? = null
        var generation: Int = 0
        var recycled: Boolean = false
    }

    var engine: RtcEngineEx? = null
    var activeRoomId: String? = null
    var audioAllowed: Boolean = true
    var frameListener: ((String, Int) -> Unit)? = null
    var firstFrameListener: ((String, Int) -> Unit)? = null
    val maxSlots: Int = 3
    val slots = LinkedHashMap<String, Slot>()
    val canvasLeases = CanvasLeaseRegistry<Slot, TextureView>()
    // Remembers the last room that claimed each view and is not cleared on leave, so claimCanvas
    // can tell when a view moves between rooms.
    val canvasRoomMap = IdentityHashMap<TextureView, String>()

    fun isInPool(roomId: String): Boolean = slots.containsKey(roomId)

    fun roomIds(): List<String> = slots.keys.toList()

    fun isJoined(roomId: String): Boolean = isRoomJoined(roomId)

    fun uidOf(roomId: String): Int = getRemoteUid(roomId)

    fun warmedCount(): Int = slots.values.count { it.joinState == FeedExJoinState.JOINED }

    fun isRoomJoined(roomId: String): Boolean {
        return slots[roomId]?.joinState == FeedExJoinState.JOINED
    }

    fun getRemoteUid(roomId: String): Int {
        return slots[roomId]?.remoteUid ?: NO_UID
    }

    fun getSlotSnapshot(roomId: String): SlotSnapshot? {
        val slot = slots[roomId] ?: return null
        return SlotSnapshot(
            roomId = slot.roomId,
            channel = slot.channel,
            hostUid = slot.hostUid,
            remoteUid = slot.remoteUid,
            textureView = resolveView(slot),
            connection = slot.connection,
            firstFrame = slot.firstFrameSeen,
            joined = slot.joinState == FeedExJoinState.JOINED,
            localUid = slot.localUid
        )
    }

    // Only a joined room whose view is still leased can be revealed. The uid comes from the
    // argument, then remoteUid, then hostUid, skipping NO_UID: uid 0, remoteUid 0 and hostUid 77
    // resolve to 77, and false is returned when all three are 0. Video is rebound on every call,
    // while the log and listener fire only on the first reveal.
    fun revealFirstFrame(uid: Int, roomId: String, via: String): Boolean {
        val slot = slots[roomId] ?: return false
        if (slot.joinState != FeedExJoinState.JOINED || resolveView(slot) == null) {
            return false
        }

        val resolvedUid = when {
            canAcceptRemoteFrame(FeedExFrameSignal.SYNTHESIZED, slot.recycled) -> uid.takeIf { it != NO_UID }
                ?: slot.remoteUid.takeIf { it != NO_UID }
                ?: slot.hostUid.takeIf { it != NO_UID }
            else -> {
                logger("RTC_FRAME_REVEAL_BLOCK room=$roomId via=$via reason=recycled_canvas")
                null
            }
        } ?: return false

        slot.remoteUid = resolvedUid
        val firstSeen = !slot.firstFrameSeen
        slot.firstFrameSeen = true
        bindVideo(slot, resolvedUid)
        // enableAudioAfterVideo repeats this and its other checks, so audio opens only once.
        if (activeRoomId == roomId) {
            enableAudioAfterVideo(slot)
        }
        if (firstSeen) {
            logger("RTC_DUAL_FIRST_FRAME room=$roomId uid=$resolvedUid via=$via")
            firstFrameListener?.invoke(roomId, resolvedUid)
        }
        return true
    }

    // Clears the uid's canvas and then binds it to the leased view. Each engine call is wrapped on
    // its own, so a throwing clear still lets the bind run.
    fun hardBindVideo(slot: Slot, uid: Int) {
        val ex = engine ?: return
        val view = resolveView(slot) ?: return
        val roomId = slot.roomId
        val connection = slot.connection

        runCatching {
            ex.setupRemoteVideoEx(VideoCanvas(null, Constants.RENDER_MODE_HIDDEN, uid), connection)
        }
        runCatching {
            ex.setupRemoteVideoEx(VideoCanvas(view, Constants.RENDER_MODE_HIDDEN, uid), connection)
            logger(
                "RTC_CANVAS_BIND path=ex room=$roomId active=${activeRoomId ?: ""} " +
                    "uidMatch=${if (uid == slot.hostUid) 1 else 0} view=${System.identityHashCode(view)} hard=1"
            )
            apiLogger("ex.hardBindVideo", "uid=$uid room=$roomId")
        }
    }

    // Binds like hardBindVideo but without clearing the uid's canvas first.
    fun bindVideo(slot: Slot, uid: Int) {
        val ex = engine ?: return
        val view = resolveView(slot) ?: return
        val roomId = slot.roomId
        runCatching {
            ex.setupRemoteVideoEx(VideoCanvas(view, Constants.RENDER_MODE_HIDDEN, uid), slot.connection)
            logger(
                "RTC_CANVAS_BIND path=ex room=$roomId active=${activeRoomId ?: ""} " +
                    "uidMatch=${if (uid == slot.hostUid) 1 else 0} view=${System.identityHashCode(view)} hard=0"
            )
            apiLogger("ex.bindVideo", "uid=$uid room=$roomId")
        }
    }

    fun isRoomFrameReady(roomId: String): Boolean {
        val slot = slots[roomId] ?: return false
        // A joined state, a shown first frame, subscribed video, a held lease and a known uid are
        // all required.
        return slot.joinState == FeedExJoinState.JOINED &&
            slot.firstFrameSeen &&
            slot.videoSubscribed &&
            resolveView(slot) != null &&
            slot.remoteUid != NO_UID
    }

    // With no active room, every slot is muted and unsubscribed.
    fun muteWarmRooms(engine: RtcEngineEx) {
        val active = activeRoomId
        slots.forEach { (roomId, slot) ->
            if (active == null || roomId != active) {
                hardMuteAndSubscribe(engine, slot, "mute_warm")
            }
        }
    }

    fun muteIfNotReady(engine: RtcEngineEx, slot: Slot, phase: String) {
        // Only the active room, with audio allowed and already subscribed, keeps its audio.
        val isActiveReady =
            audioAllowed &&
                activeRoomId == slot.roomId &&
                slot.audioSubscribed
        if (!isActiveReady) {
            hardMuteAudio(engine, slot, phase)
        }
    }

    // The per-uid mute and the volume of 0 need a known remote uid, while the mute of all remote
    // streams on the connection always runs.
    fun hardMuteAudio(engine: RtcEngineEx, slot: Slot, phase: String) {
        val uid = slot.remoteUid
        val connection = slot.connection
        if (uid != NO_UID) {
            runCatching { engine.muteRemoteAudioStreamEx(uid, true, connection) }
            setUserVolume(engine, slot, 0, phase)
        }
        runCatching { engine.muteAllRemoteAudioStreamsEx(true, connection) }
        val roomId = slot.roomId
        apiLogger("ex.audioHardMute", "room=$roomId uid=${slot.remoteUid} phase=$phase")
        logger("RTC_EX_AUDIO_HARD_MUTE room=$roomId uid=${slot.remoteUid} phase=$phase")
    }

    // Video is always auto-subscribed and audio follows the flag. A thrown call is logged with
    // code -1, and the slot's two flags are set whatever the code.
    fun updateSubscription(engine: RtcEngineEx, slot: Slot, audio: Boolean, phase: String) {
        val options = ChannelMediaOptions().apply {
            autoSubscribeVideo = true
            autoSubscribeAudio = audio
        }
        val code =
            runCatching { engine.updateChannelMediaOptionsEx(options, slot.connection) }
                .getOrElse {
                    LiveRtcLog.logDebug("updateChannelMediaOptionsEx failed phase=$phase")
                    -1
                }
        slot.videoSubscribed = true
        slot.audioSubscribed = audio
        apiLogger(
            "ex.sub",
            "room=${slot.roomId} " +
                "v=true a=$audio phase=$phase code=$code"
        )
    }

    // Runs only for the active room, with audio allowed, a shown first frame, a held lease and
    // audio not yet subscribed, so repeat calls do nothing once audio is on. It then subscribes
    // audio, unmutes the uid at volume 100 and unmutes all streams on the connection.
    fun enableAudioAfterVideo(slot: Slot) {
        val isActive = activeRoomId == slot.roomId
        if (!isActive || !audioAllowed) {
            return
        }
        if (!slot.firstFrameSeen || resolveView(slot) == null || slot.audioSubscribed) {
            return
        }
        val engine = engine ?: return
        updateSubscription(engine, slot, true, "audio_after_video")
        val uid = slot.remoteUid
        val connection = slot.connection
        if (uid != NO_UID) {
            runCatching {
                engine.muteRemoteAudioStreamEx(uid, false, connection)
            }
            setUserVolume(engine, slot, 100, "audio_after_video")
        }
        runCatching {
            engine.muteAllRemoteAudioStreamsEx(false, connection)
        }
        val roomId = slot.roomId
        logger("RTC_AUDIO_AFTER_VIDEO room=$roomId uid=${slot.remoteUid}")
        logger("RTC_AUDIO_READY room=$roomId uid=${slot.remoteUid} via=audio_after_video")
    }

    fun setUserVolume(engine: RtcEngineEx, slot: Slot, volume: Int, phase: String) {
        val uid = slot.remoteUid
        // Returns early without a known uid; a code of -1 in the log means the engine call threw.
        if (uid == NO_UID) {
            return
        }
        val code =
            runCatching { engine.adjustUserPlaybackSignalVolumeEx(uid, volume, slot.connection) }
                .getOrElse { -1 }
        apiLogger(
            "ex.userVolume",
            "room=${slot.roomId} uid=${slot.remoteUid} volume=$volume " +
                "phase=$phase code=$code"
        )
        logger("RTC_EX_USER_VOLUME room=${slot.roomId} uid=${slot.remoteUid} volume=$volume phase=$phase code=$code")
    }

    // Leases the view to the slot in both maps and returns whether the slot's view changed.
    // Example: view V is leased to room a's slot, and room b's slot claims it. B held no view, so
    // put returns a's slot as displaced; a loses its entry, gets generation+1 and no view, and its
    // uid is unbound. B is changed and gets generation+1, firstFrameSeen false, and recycled true
    // because V was last claimed by room a.
    fun claimCanvas(ex: RtcEngineEx, slot: Slot, canvas: TextureView): Boolean {
        val previousRoomId = canvasRoomMap[canvas]
        val nextRoomId = slot.roomId
        val reassigned = previousRoomId != null && previousRoomId != nextRoomId

        // Lease the canvas to this slot; a lease held by another slot on the same canvas is taken over.
        val canvasByOwner = canvasLeases.canvasByOwner
        val ownerByCanvas = canvasLeases.ownerByCanvas
        val previousCanvas = canvasByOwner[slot]
        var displacedOwner: Slot? = null
        // Skips the map edits when the slot already holds this view in both directions.
        if (previousCanvas !== canvas || ownerByCanvas[canvas] !== slot) {
            // The slot's old view is released only while the slot still owns it, so it is never
            // taken from another slot.
            if (previousCanvas != null && ownerByCanvas[previousCanvas] === slot) {
                ownerByCanvas.remove(previousCanvas)
            }
            displacedOwner = ownerByCanvas.put(canvas, slot)
            if (displacedOwner != null && displacedOwner !== slot) {
                canvasByOwner.remove(displacedOwner)
            }
            canvasByOwner[slot] = canvas
        }

        var changed = previousCanvas !== canvas
        // Clearing firstFrameSeen makes isRoomFrameReady false for the displaced room until it
        // claims a view again and is revealed.
        displacedOwner?.takeIf { it !== slot }?.let { displaced ->
            displaced.generation++
            displaced.firstFrameSeen = false
            displaced.recycled = false
            displaced.textureView = null
            val uid = displaced.remoteUid
            if (uid != NO_UID) {
                runCatching {
                    ex.setupRemoteVideoEx(
                        VideoCanvas(null, Constants.RENDER_MODE_HIDDEN, uid),
                        displaced.connection
                    )
                }
            }
            logger(
                "RTC_CANVAS_RELEASE room=${displaced.roomId} " +
                    "canvas=${System.identityHashCode(canvas)} reason=reassigned_to_$nextRoomId"
            )
        }

        // Reclaiming the same view leaves generation, firstFrameSeen and recycled unchanged.
        if (changed) {
            slot.generation++
            slot.firstFrameSeen = false
            slot.recycled = reassigned
        }

        slot.textureView = canvas
        canvasRoomMap[canvas] = nextRoomId

        // Also logs when this claim took the view from another slot although this slot's own view
        // did not change.
        if (changed || displacedOwner != null) {
            logger("RTC_CANVAS_CLAIM room=$nextRoomId canvas=${System.identityHashCode(canvas)} changed=${if (changed) 1 else 0}")
        }

        return changed
    }

    // Moves the room to the end of the order and claims the view before checking the uid, so the
    // lease is taken even when an unknown uid returns false. With the same view and a first frame
    // already shown, only force leads to a rebind. A changed view posts CanvasRebindFrameTask
    // after 48 ms with the generation captured at that point.
    fun rebindCanvas(roomId: String, view: TextureView, force: Boolean): Boolean {
        val slot = slots[roomId] ?: return false
        val engine = engine ?: return false
        touchRoom(roomId)
        val sameCanvas = resolveView(slot) === view
        val canvasChanged = claimCanvas(engine, slot, view)
        val uid = slot.remoteUid
        if (uid == NO_UID) {
            return false
        }
        if (!force && sameCanvas && slot.firstFrameSeen) {
            logger("RTC_REBIND skip_same_canvas room=$roomId")
            return true
        }
        runCatching {
            engine.muteRemoteVideoStreamEx(uid, false, slot.connection)
        }
        hardBindVideo(slot, slot.remoteUid)
        if (canvasChanged) {
            val animUid = slot.remoteUid
            val animGen = slot.generation
            resolveView(slot)?.let { animView ->
                mainHandler.postDelayed(
                    CanvasRebindFrameTask(this, slot, animGen, animView, animUid),
                    48L
                )
            }
        }
        if (force) {
            logger("RTC_REBIND force room=$roomId uid=${slot.remoteUid} same=${if (sameCanvas) 1 else 0}")
        }
        return true
    }

    // Audio is muted before the subscription is updated to drop audio.
    fun hardMuteAndSubscribe(engine: RtcEngineEx, slot: Slot, phase: String) {
        hardMuteAudio(engine, slot, phase)
        updateSubscription(engine, slot, false, phase)
    }

    // Moves the room to the end of the insertion order.
    fun touchRoom(roomId: String) {
        val slot = slots.remove(roomId) ?: return
        slots[roomId] = slot
    }

    // Also stores the engine for later binds. The uid falls back from remoteUid to hostUid and is
    // stored on the slot; the call returns false for a room that is not joined or has neither uid.
    fun nudgeVideo(engine: RtcEngineEx, roomId: String): Boolean {
        val slot = slots[roomId] ?: return false
        if (slot.joinState != FeedExJoinState.JOINED) {
            return false
        }
        this.engine = engine
        // Turns on video while keeping the slot's current audio choice.
        if (!slot.videoSubscribed) {
            updateSubscription(engine, slot, slot.audioSubscribed, "nudge_video")
        }
        val uid = slot.remoteUid.takeIf { it != NO_UID }
            ?: slot.hostUid.takeIf { it != NO_UID }
            ?: return false
        slot.remoteUid = uid
        runCatching {
            engine.muteRemoteVideoStreamEx(uid, false, slot.connection)
        }
        hardBindVideo(slot, uid)
        logger("RTC_NUDGE_VIDEO room=$roomId uid=$uid frame=${if (slot.firstFrameSeen) 1 else 0}")
        return true
    }

    fun leaveAll(ex: RtcEngineEx) {
        // Iterates over a copy of the keys, because leaveRoom removes entries from slots.
        val roomIds = slots.keys.toList()
        for (roomId in roomIds) {
            leaveRoom(ex, roomId, "leave_all")
        }
        activeRoomId = null
    }

    fun getOtherRoomIds(): ArrayList<String> {
        val activeId = activeRoomId
        val others = ArrayList<String>()
        for (id in slots.keys) {
            if (id != activeId) {
                others.add(id)
            }
        }
        return others
    }

    // A slot that has left, or that was replaced under its room id, resolves to null even while
    // its own fields still point at a view.
    fun resolveView(slot: Slot): TextureView? {
        if (slots[slot.roomId] !== slot) {
            return null
        }
        // Only a lease held in both directions counts, and it must still be the slot's own canvas.
        val canvas = canvasLeases.canvasByOwner[slot]
            ?.takeIf { canvasLeases.ownerByCanvas[it] === slot }
            ?: return null
        return if (slot.textureView === canvas) canvas else null
    }

    fun leaveRoom(ex: RtcEngineEx, roomId: String, reason: String) {
        // The slot is removed and its lease dropped first, so resolveView returns null for it at
        // once. The generation bump lets posted work that holds the old value see the change.
        val slot = slots.remove(roomId) ?: return
        slot.joinState = FeedExJoinState.LEAVING
        val releasedCanvas = canvasLeases.canvasByOwner.remove(slot)
        // The reverse entry is dropped only if no other slot has taken the view since.
        if (releasedCanvas != null && canvasLeases.ownerByCanvas[releasedCanvas] === slot) {
            canvasLeases.ownerByCanvas.remove(releasedCanvas)
        }
        slot.generation++
        slot.firstFrameSeen = false
        slot.recycled = false
        slot.textureView = null
        if (activeRoomId == roomId) {
            activeRoomId = null
        }
        apiLogger("ex.leave", "room=$roomId reason=$reason")
        val uid = slot.remoteUid
        val connection = slot.connection
        // Clearing the canvas and leaving the channel share one wrapped block, so a throwing clear
        // also skips leaveChannelEx.
        runCatching {
            if (uid != NO_UID) {
                ex.setupRemoteVideoEx(VideoCanvas(null, Constants.RENDER_MODE_HIDDEN, uid), connection)
            }
            ex.leaveChannelEx(connection)
        }
    }

    // Names the manager uses for the pool's work.
    val log: (String) -> Unit get() = logger
    val handler: Handler get() = mainHandler

    fun onApiTrace(tag: String, detail: String) = apiLogger(tag, detail)

    fun touch(roomId: String) = touchRoom(roomId)

    fun canvasViewOf(slot: Slot): TextureView? = resolveView(slot)

    fun attachCanvas(ex: RtcEngineEx, slot: Slot, view: TextureView): Boolean = claimCanvas(ex, slot, view)

    fun setPlaybackVolume(ex: RtcEngineEx, slot: Slot, volume: Int, phase: String) = setUserVolume(ex, slot, volume, phase)

    fun muteRemoteAudio(ex: RtcEngineEx, slot: Slot, phase: String) = hardMuteAudio(ex, slot, phase)

    fun setupSlotVideo(slot: Slot, uid: Int) = hardBindVideo(slot, uid)

    fun refreshSlotVideo(slot: Slot, uid: Int) = bindVideo(slot, uid)

    fun createHandler(slot: Slot): IRtcEngineEventHandler = FeedExRtcEventHandler(slot, this)

    /** A slot's audio stays muted unless it is the active ready room; a known uid gets its canvas. */
    fun syncSlotVideo(ex: RtcEngineEx, slot: Slot, phase: String) {
        // Stores the engine so later bind and reveal calls can reach it.
        engine = ex
        muteIfNotReady(ex, slot, phase)
        if (slot.remoteUid != NO_UID) bindVideo(slot, slot.remoteUid)
    }

    /** Warm rooms are muted; the active room opens its audio once its first frame is shown. */
    fun syncActiveAudio(ex: RtcEngineEx) {
        engine = ex
        muteWarmRooms(ex)
        activeRoomId?.let { slots[it] }?.let { enableAudioAfterVideo(it) }
    }

    fun describeWarms(): String = slots.values.joinToString(",", "[", "]") {
        "${it.roomId}:${it.joinState}:${if (it.firstFrameSeen) 1 else 0}"
    }

    companion object {
        /**
         * 0 marks an unknown uid across the pool, both for remoteUid and hostUid.
         */
        const val NO_UID = 0

        // A slot without a known host accepts any uid.
        fun acceptsUid(pool: RtcFeedExPool, slot: Slot, uid: Int): Boolean {
            return slot.hostUid == NO_UID || uid == slot.hostUid
        }
    }
}
