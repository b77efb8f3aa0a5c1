/*
 * Routes named actions, each carrying JSON parameters, to the SDK runtime, and reports every
 * outcome through a single callback as a numeric code, a message and optional JSON data.
 * `dispatch` picks one branch per action name. Each branch reads its parameters, often trying a
 * camelCase key before a snake_case key. It then calls the room coordinator, the RTC engine, the
 * gift player, auth, system helpers or the runtime hooks. Some branches answer synchronously on
 * the calling thread. Others answer later from `Dispatchers.IO` coroutines in the runtime's main
 * scope, from the main looper, or from a handler's completion lambda. All branches share the
 * runtime plus two process-wide sets kept in the companion.
 */
package com.zb.live.core.internal

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.util.Base64
import com.zb.live.core.log.LiveLog
import com.zb.live.core.media.ImageCompressor
import com.zb.live.core.network.ApiClient
import com.zb.live.core.network.ApiException
import com.zb.live.gift.PreloadPriority
import com.zb.live.sdk.container.LiveContainerMode
import com.zb.live.sdk.container.setEntitlementLoading
import com.zb.live.sdk.feed.FeedAcceptTrace
import com.zb.live.sdk.feed.FeedNavBridge
import com.zb.live.sdk.feed.FeedNavContext
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Holds no state of its own apart from the companion sets. Every action reads and changes the
 * shared `SdkRuntime`.
 */
internal class BridgeDispatcher(private val runtime: SdkRuntime) {
    /**
     * Calls the callback exactly once per action in every branch shown, except that
     * `live_seamlessEnter` and the room-entry actions depend on the handler calling its completion
     * lambda. Code 0 means handled. Failures use 400, 404, 500, -1 or 40001, or an HTTP status
     * passed through from an upload.
     */
    fun dispatch(action: String, params: JSONObject, callback: (code: Int, message: String, data: JSONObject?) -> Unit) {
        when (action) {
            "auth_getSession" -> {
                // Token refresh may hit the network, so it runs on the IO dispatcher. The callback
                // therefore fires from a background thread.
                runtime.mainScope.launch(Dispatchers.IO) {
                    try {
                        runtime.auth.ensureValidAccessToken()
                        // The session description from auth is extended with the metrics device id
                        // before it is returned.
                        callback(0, "success", runtime.auth.describeState().put("deviceId", runtime.metrics.deviceId))
                    } catch (e: Throwable) {
                        callback(500, e.message ?: "auth failed", null)
                    }
                }
            }
            "live_firstRechargePromptDismissal" -> {
                // A blank viewerId is rejected before the shared set is touched.
                val viewerId = params.optString("viewerId")
                if (viewerId.isBlank()) {
                    callback(400, "viewerId required", null)
                } else {
                    val dismissed = params.optBoolean("dismiss", false)
                    // Dismissal only ever adds an entry. A call with dismiss=false just reports
                    // whether this viewer was dismissed earlier, so true stays true for the rest
                    // of the process.
                    if (dismissed) dismissedPromptViewers.add(viewerId)
                    callback(0, "ok", JSONObject().put("dismissed", dismissedPromptViewers.contains(viewerId)))
                }
            }
            "live_setGlobalLiveAccess" -> {
                // Falls back to the snake_case key and then to "free". For example,
                // {"access_mode":"paid"} yields "paid", and {} yields "free".
                val accessMode = params.optString("accessMode").ifBlank {
                    params.optString("access_mode", "free")
                }
                // When the "entitled" key is present it wins even if it is false. "active" is
                // consulted only when "entitled" is absent.
                val entitled = if (params.has("entitled")) {
                    params.optBoolean("entitled", false)
                } else {
                    params.optBoolean("active", false)
                }
                // Without a room coordinator nothing is applied, but the branch still answers
                // success with the echoed values.
                runtime.roomCoordinator?.feedController?.setGlobalLiveAccess(accessMode, entitled)
                callback(0, "success", JSONObject()
                    .put("accessMode", accessMode)
                    .put("entitled", entitled))
            }
            "live_setAccessBlocked" -> {
                val blocked = params.optBoolean("blocked", false)
                val ticketId = params.optString("roomId").ifBlank { params.optString("room_id") }
                // Blocking masks the app-access video, mutes the app-access audio and closes the
                // playback gate, all for the same room id. Unblocking reverses all three. A
                // missing roomId passes an empty string.
                runtime.rtc.setAppAccessVideoMasked(ticketId, blocked)
                runtime.rtc.setAppAccessAudioMuted(ticketId, blocked)
                runtime.roomCoordinator?.setPlaybackGate(ticketId, !blocked)
                callback(0, "success", JSONObject().put("blocked", blocked))
            }
            "live_setVideoMasked" -> {
                val masked = params.optBoolean("masked", false)
                val ticketId = params.optString("roomId").ifBlank { params.optString("room_id") }
                runtime.rtc.setTicketVideoMasked(ticketId, masked)
                callback(0, "success", null)
            }
            "live_setTicketAudioMuted" -> {
                val muted = params.optBoolean("muted", false)
                val ticketId = params.optString("roomId").ifBlank { params.optString("room_id") }
                runtime.rtc.setTicketAudioMuted(ticketId, muted)
                callback(0, "success", null)
            }
            "live_setHorizontalGestureLock" -> {
                val locked = params.optBoolean("locked", false)
                // Forwards the lock flag to the `onRecoveryChanged` hook if one is set, and
                // succeeds either way.
                runtime.onRecoveryChanged?.invoke(locked)
                callback(0, "success", JSONObject().put("locked", locked))
            }
            "live_setFeedVisible" -> {
                // Unlike the other flags here, visibility defaults to true when the key is
                // missing.
                val visible = params.optBoolean("visible", true)
                FeedAcceptTrace.logFeedVisibility(visible)
                runtime.onAccountChanged?.invoke(visible)
                callback(0, "success", JSONObject().put("visible", visible))
            }
            "live_setPanelOpen" -> {
                // Either "open" or "blocking" being true counts as open.
                val open = params.optBoolean("open", false) || params.optBoolean("blocking", false)
                runtime.onRoomChanged?.invoke(open)
                callback(0, "success", JSONObject().put("open", open))
            }
            "live_roomEntryPainted", "live_prepareRoomEntry", "live_cancelRoomEntry" -> {
                val entryId = params.optString("entryId")
                val handler = runtime.onRoomRequest
                if (entryId.isBlank() || handler == null) {
                    callback(-1, "room_entry_unavailable", null)
                } else {
                    // The three action names map to the phases "prepare", "painted" and "cancel".
                    // Any name other than the first two becomes "cancel".
                    val phase = when (action) {
                        "live_prepareRoomEntry" -> "prepare"
                        "live_roomEntryPainted" -> "painted"
                        else -> "cancel"
                    }
                    // The reply is deferred until the handler reports whether the entry was
                    // committed. A false result yields -1 "room_entry_cancelled".
                    handler.invoke(phase, entryId) { committed ->
                        callback(if (committed) 0 else -1, if (committed) "success" else "room_entry_cancelled", null)
                    }
                }
            }
            "live_prepareSecondary" -> {
                val page = params.optString("page").trim()
                val handler = runtime.onCredentialRequest
                // With no handler installed the secondary page is treated as accepted, so callers
                // proceed without waiting.
                if (handler == null) {
                    callback(0, "not_required", JSONObject().put("accepted", true))
                } else {
                    handler.invoke(page) { accepted ->
                        callback(
                            if (accepted) 0 else -1,
                            if (accepted) "success" else "presentation_failed",
                            JSONObject().put("accepted", accepted)
                        )
                    }
                }
            }
            "live_setScreenCapturePage" -> {
                val page = params.optString("page").trim()
                val roomVisible = params.optBoolean("roomVisible", false)
                runtime.onBridgeEvent?.invoke(page, roomVisible)
                callback(0, "success", JSONObject().put("page", page).put("roomVisible", roomVisible))
            }
            "live_applyFeedPool" -> {
                // Every feed-pool action below needs the native coordinator. The `return` leaves
                // `dispatch` itself after the 400 reply.
                val coordinator = runtime.roomCoordinator
                if (coordinator == null) {
                    callback(400, "native feed coordinator missing", null)
                    return
                }
                // startRoomId falls back to roomId. An unparseable or missing feedContext falls
                // back to RECOMMEND here, whereas `live_seamlessEnter` leaves it null.
                val startRoomId = params.optString("startRoomId").ifBlank { params.optString("roomId") }
                val feedContextRaw = params.optString("feedContext")
                val feedContext = FeedNavContext.parse(feedContextRaw) ?: FeedNavContext.RECOMMEND
                val roomsArr = params.optJSONArray("rooms")
                if (startRoomId.isBlank() || roomsArr == null || roomsArr.length() == 0) {
                    callback(400, "startRoomId and rooms required", null)
                    return
                }
                val rooms = FeedNavBridge.parseLiveRooms(roomsArr)
                // Catches arrays that were non-empty but from which `parseLiveRooms` produced no
                // rooms.
                if (rooms.isEmpty()) {
                    callback(400, "rooms empty", null)
                    return
                }
                val page = params.optInt("page", 1)
                val hasMore = params.optBoolean("hasMore", false)
                LiveLog.i(
                    "BridgeDispatcher",
                    "live_applyFeedPool context=$feedContext roomId=$startRoomId rooms=${rooms.size} page=$page hasMore=$hasMore"
                )
                // The pool is handed over with page defaulting to 1 and hasMore to false. The
                // reply echoes the resolved context through `bridgeName()`.
                coordinator.applyFeedPool(startRoomId, feedContext, rooms, page, hasMore)
                callback(
                    0,
                    "success",
                    JSONObject().put("roomId", startRoomId).put("feedContext", feedContext.bridgeName())
                )
            }
            "live_feedAcceptTrace" -> {
                val msg = params.optString("event")
                val detail = params.optString("detail", "")
                FeedAcceptTrace.logH5Event(msg, detail)
                callback(0, "ok", null)
            }
            "live_restoreRecommendFeed" -> {
                val coordinator = runtime.roomCoordinator
                if (coordinator == null) {
                    callback(400, "native feed coordinator missing", null)
                    return
                }
                coordinator.restoreRecommendFeed()
                callback(0, "success", null)
            }
            "live_seamlessEnter" -> {
                val coordinator = runtime.roomCoordinator
                if (coordinator == null) {
                    callback(400, "native feed coordinator missing", null)
                    return
                }
                val roomId = params.optString("roomId")
                val feedContextRaw = params.optString("feedContext")
                // Null when the context is absent or unrecognised. In that case rooms are not
                // parsed at all (see below).
                val feedContext = FeedNavContext.parse(feedContextRaw)
                val roomsArr = params.optJSONArray("rooms")
                // Rooms are used only when both the array and a recognised context are present.
                // Otherwise `enterRoomById` receives null rooms.
                val rooms = if (roomsArr != null && feedContext != null) {
                    FeedNavBridge.parseLiveRooms(roomsArr)
                } else {
                    null
                }
                val page = params.optInt("page", 1)
                val hasMore = params.optBoolean("hasMore", false)
                val preferCurrentPool = params.optBoolean("preferCurrentPool", false)
                val maxLookupPages = params.optInt("maxLookupPages", 0)
                // A blank roomId is logged as "current_feed", matching the branch that enters the
                // current feed room.
                val logRoomId = roomId.ifBlank { "current_feed" }
                FeedAcceptTrace.logEnterRoom(logRoomId)
                LiveLog.i(
                    "BridgeDispatcher",
                    "live_seamlessEnter roomId=$roomId feedContext=$feedContext rooms=${rooms?.size} page=$page hasMore=$hasMore preferCurrentPool=$preferCurrentPool maxLookupPages=$maxLookupPages"
                )
                // Deferred as a lambda so the same entry can run either immediately or after the
                // entry handler commits. It answers "accepted" once the coordinator call returns.
                val enter = {
                    if (roomId.isBlank()) {
                        coordinator.enterCurrentFeedRoom()
                    } else {
                        coordinator.enterRoomById(roomId, feedContext, rooms, page, hasMore, preferCurrentPool, maxLookupPages)
                    }
                    callback(0, "accepted", JSONObject().put("roomId", roomId))
                }
                val entryId = params.optString("entryId")
                // Without an entryId the room is entered at once. With one, a missing handler
                // counts as a cancellation rather than a direct entry.
                if (entryId.isBlank()) {
                    enter()
                } else {
                    val handler = runtime.onRoomRequest
                    if (handler == null) {
                        callback(-1, "room_entry_cancelled", null)
                    } else {
                        // Uses the "submit" phase. The room is entered only if the handler reports
                        // the entry as committed.
                        handler.invoke("submit", entryId) { committed ->
                            if (committed) enter() else callback(-1, "room_entry_cancelled", null)
                        }
                    }
                }
            }
            "live_switchRoom" -> {
                val coordinator = runtime.roomCoordinator
                if (coordinator == null) {
                    callback(400, "native feed coordinator missing", null)
                    return
                }
                // A delta of 0, which is also what a missing key gives, is rejected. Any other
                // signed value is passed through unchanged.
                val delta = params.optInt("delta", 0)
                if (delta == 0) {
                    callback(400, "delta required", null)
                    return
                }
                coordinator.releaseFeedSlot(delta)
                callback(0, "accepted", JSONObject().put("delta", delta))
            }
            "live_getContainerState" -> {
                // Null when there is no coordinator or no snapshot. In that case a minimal FEED
                // state is reported, with `playing` taken from the RTC join flag.
                val state = runtime.roomCoordinator?.buildSnapshot()
                if (state == null) {
                    callback(
                            0,
                            "success",
                            JSONObject()
                                    .put("mode", "FEED")
                                    .put("roomId", "")
                                    .put("playing", runtime.rtc.isJoined)
                    )
                    return
                }
                val out = JSONObject()
                        .put("mode", state.mode.name)
                        .put("overlay", state.overlay.name)
                        .put("roomId", state.roomId)
                        .put("playing", state.playing)
                        .put("rtcUpgradedInPlace", state.rtcUpgradedInPlace)
                        .put("switchGeneration", state.switchGeneration)
                        .put("capabilities", JSONObject(state.capabilities.toMap()))
                // Optional fields are added only when present, so callers must treat the keys
                // `errorMessage` and `session` as optional.
                state.errorMessage?.let { out.put("errorMessage", it) }
                state.session?.let { session -> out.put("session", JSONObject(session.toMap())) }
                callback(0, "success", out)
            }
            "live_exitToFeed",
            "live_leaveRoom" -> {
                // Both action names share one exit path. keepPlayback defaults to true and
                // roomClosed to false.
                exitRoom(params.optBoolean("keepPlayback", true), params.optBoolean("roomClosed", false), callback)
            }
            "app_close" -> {
                runtime.exitLiveRoom()
                callback(0, "success", null)
            }
            "system_copyText" -> {
                val text = params.optString("text")
                if (text.isBlank()) {
                    callback(400, "text required", null)
                } else if (text.length > 4096) {
                    callback(400, "text too long", null)
                } else {
                    // Text is limited to 4096 characters and the label is cut to 64. A missing
                    // label becomes "text".
                    val label = params.optString("label", "text").take(64)
                    val copied = runtime.system.copyToClipboard(text, label)
                    if (copied) {
                        callback(0, "success", null)
                    } else {
                        callback(500, "copy failed", null)
                    }
                }
            }
            "live_openUrl" -> {
                val url = params.optString("url")
                // The URL is passed on without a blank check. An empty string simply depends on
                // `openUrl` returning false.
                val opened = runtime.system.openUrl(url)
                if (opened) {
                    callback(0, "success", null)
                } else {
                    callback(-1, "open_url_failed", null)
                }
            }
            "pay_openH5" -> {
                // Accepts either "url" or "pay_url", and trims the result before checking that it
                // is not blank.
                val url = params.optString("url").ifBlank { params.optString("pay_url") }.trim()
                if (url.isBlank()) {
                    callback(400, "url required", null)
                } else {
                    // The open is posted to the main looper, so this callback arrives on the main
                    // thread after the post runs.
                    Handler(Looper.getMainLooper()).post {
                        // The SDK's own pay page (PayH5Activity), as the runtime wired it.
                        val opened = runtime.system.onOpenUrl?.let { open -> runCatching { open(url) }.isSuccess } == true
                        if (opened) {
                            callback(0, "success", null)
                        } else {
                            callback(-1, "pay_h5_open_failed", null)
                        }
                    }
                }
            }
            "live_requestHostTabSwitch" -> {
                val direction = params.optString("direction")
                // Only the exact strings "previous" and "next" are accepted. Case differs, and so
                // do blanks, which are rejected with 400.
                if (direction != "previous" && direction != "next") {
                    callback(400, "invalid host tab direction", null)
                } else {
                    runtime.onErrorReported?.invoke(direction)
                    callback(0, "success", null)
                }
            }



            "http_request" -> {
                // A valid access token is ensured before the request. Any throw, including a token
                // failure, becomes a 500 carrying the exception message.
                runtime.mainScope.launch(Dispatchers.IO) {
                    try {
                        runtime.auth.ensureValidAccessToken()
                        val method = params.optString("method", "GET")
                        val path = params.optString("path")
                        if (path.isBlank()) {
                            callback(400, "path required", null)
                            return@launch
                        }
                        // The body may be rewritten in place for the backpack-use endpoint (see
                        // `normalizeBackpackUseItemId`).
                        val body = normalizeBackpackUseItemId(method, path, params.optJSONObject("body"))
                        val query = params.optJSONObject("query")
                        val resp = ApiClient.requestDefault(
                                gatewayClient = runtime.auth.gatewayClient,
                                method = method,
                                path = path,
                                query = query,
                                body = body,
                                requireAuth = true
                        )
                        // The client's response carries the HTTP status under `_httpStatus`. It is
                        // lifted out, defaulting to 200, and removed so the returned body holds
                        // only the server payload.
                        val httpStatus = resp.optInt("_httpStatus", 200)
                        resp.remove("_httpStatus")
                        callback(
                                0,
                                "success",
                                JSONObject().put("httpStatus", httpStatus).put("body", resp)
                        )
                    } catch (e: Throwable) {
                        callback(500, e.message ?: "http failed", null)
                    }
                }
            }
            "user_pickImage" -> {
                // The picker's result decides the code. "permission_denied" gives 40001, any other
                // non-blank error gives 500, and a blank path means cancellation, reported as
                // success with empty strings.
                runtime.system.dispatchCallback { path, error ->
                    if (error == "permission_denied") {
                        callback(40001, "permission denied", null)
                    } else if (error != null && error.isNotBlank()) {
                        callback(500, error, null)
                    } else if (path.isNullOrBlank()) {
                        callback(0, "success", JSONObject().put("path", "").put("url", "").put("preview", ""))
                    } else {
                        // Decoding and compressing the preview runs off the main thread. Any
                        // failure only drops the preview and still returns the path.
                        runtime.mainScope.launch(Dispatchers.IO) {
                            // Small JPEG data URL preview of the picked image
                            val preview =
                                try {
                                    val bounds =
                                        BitmapFactory.Options().apply {
                                            inJustDecodeBounds = true
                                        }
                                    // A bounds-only decode reads the dimensions without allocating
                                    // pixels. Zero or negative sizes mean the file could not be
                                    // read as an image.
                                    BitmapFactory.decodeFile(path, bounds)
                                    val ow = bounds.outWidth
                                    val oh = bounds.outHeight
                                    if (ow <= 0 || oh <= 0) {
                                        null
                                    } else {
                                        val maxDecodeLong = maxOf(ow, oh)
                                        val maxDecodeSide = 960
                                        var sampleSize = 1
                                        // Doubles the sample size until the long side fits 960.
                                        // For a 4000x3000 image, 4000/1, 4000/2 and 4000/4 are
                                        // still above 960, so sampleSize ends at 8 and the decode
                                        // is about 500 px on the long side.
                                        while (maxDecodeLong / sampleSize > maxDecodeSide) {
                                            sampleSize *= 2
                                        }
                                        val decodeOpts = BitmapFactory.Options().apply { inSampleSize = sampleSize }
                                        val decoded = BitmapFactory.decodeFile(path, decodeOpts)
                                        if (decoded == null) {
                                            null
                                        } else {
                                            val w = decoded.width
                                            val h = decoded.height
                                            val maxEdge = 480f
                                            val maxSide = maxOf(w, h).coerceAtLeast(1)
                                            // Never upscales. Continuing the example, 480/500 =
                                            // 0.96 gives 480x360. An image already within 480 px
                                            // keeps its size and skips the scaled copy.
                                            val scale = minOf(1f, maxEdge / maxSide)
                                            val nw = max(1, (w * scale).toInt())
                                            val nh = max(1, (h * scale).toInt())
                                            val out =
                                                if (nw != w || nh != h) {
                                                    Bitmap.createScaledBitmap(decoded, nw, nh, true)
                                                } else {
                                                    decoded
                                                }
                                            // Once a scaled copy exists, the full decode is freed
                                            // before compression to limit peak memory.
                                            if (out != decoded) decoded.recycle()
                                            val baos = ByteArrayOutputStream()
                                            out.compress(Bitmap.CompressFormat.JPEG, 72, baos)
                                            // Frees whichever bitmap was compressed. Exactly one
                                            // bitmap remains at this point, because the other was
                                            // already recycled above.
                                            if (out != decoded) out.recycle() else decoded.recycle()
                                            "data:image/jpeg;base64," + Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP)
                                        }
                                    }
                                } catch (t: Throwable) {
                                    LiveLog.w("BridgeDispatcher", "chat preview failed: ${t.message}")
                                    null
                                }
                            // `path` and `url` both carry the local path. `preview` is an empty
                            // string when no preview could be built.
                            callback(
                                0,
                                "success",
                                JSONObject().put("path", path).put("url", path).put("preview", preview ?: "")
                            )
                        }
                    }
                }
            }

            "media_upload" -> {
                // Accepts "path" or "localPath". The purpose is trimmed and lowercased first, so "
                // Chat " is checked as "chat".
                val path = params.optString("path").ifBlank { params.optString("localPath") }
                val purpose = params.optString("purpose", "chat")
                    .trim()
                    .lowercase(Locale.ROOT)
                if (path.isBlank()) {
                    callback(400, "path required", null)
                } else if (purpose !in allowedUploadPurposes) {
                    callback(400, "unsupported upload purpose", null)
                } else {
                    runtime.mainScope.launch(Dispatchers.IO) {
                        var upload: ImageCompressor.Result? = null
                        try {
                            val source = File(path)
                            // Missing files and directories are rejected before any compression.
                            // The finally block still runs, but `upload` is still null.
                            if (!source.exists() || !source.isFile) {
                                callback(400, "file not found", null)
                                return@launch
                            }
                            // The runtime must hold an app context, because compressed copies are
                            // written to its cache directory. Without one, `checkNotNull` throws
                            // and the catch reports 500.
                            upload = ImageCompressor.resolveUploadImage(
                                source = source,
                                outputDir = checkNotNull(runtime.appContext) { "LiveSDK is not initialized" }.cacheDir,
                                purpose = purpose
                            )
                            val ret = runtime.auth.uploadFile(
                                file = upload.file,
                                purpose = purpose,
                                contentType = upload.contentType
                            )
                            // A response without a non-blank "path" is turned into a failure, so
                            // callers never receive success without a usable path.
                            if (ret.optString("path").isBlank()) {
                                throw IllegalStateException("upload response missing path")
                            }
                            callback(0, "success", ret)
                        } catch (e: Throwable) {
                            LiveLog.e("BridgeDispatcher", "media_upload failed", e)
                            // An `ApiException` keeps its HTTP status when that status is in
                            // 400..599. Every other failure, including statuses outside that
                            // range, becomes 500.
                            val code = (e as? ApiException)?.httpStatus?.takeIf { it in 400..599 } ?: 500
                            callback(code, e.message ?: "upload failed", null)
                        } finally {
                            // Only a temporary compressed copy is deleted, never the source file
                            upload?.takeIf { it.temporary }?.file?.delete()
                        }
                    }
                }
            }

            "im_connectExisting" -> {
                runtime.mainScope.launch(Dispatchers.IO) {
                    // A throwing connect attempt is logged and treated as a null result, so this
                    // action always answers code 0.
                    val result = try {
                        runtime.ensureImConnectedIfExisting()
                    } catch (e: Throwable) {
                        LiveLog.w("BridgeDispatcher", "im_connectExisting failed", e)
                        null
                    }
                    // Reported as connected only when the account state string is exactly
                    // "connected". With a null result, `exists` becomes JSON null and the states
                    // fall back to "unavailable" and "none".
                    val connected = result?.state?.account == "connected"
                    val existsValue = result?.exists ?: JSONObject.NULL
                    val data = JSONObject()
                        .put("connected", connected)
                        .put("exists", existsValue)
                        .put("started", result?.started == true)
                        .put("accountState", result?.state?.account ?: "unavailable")
                        .put("roomState", result?.state?.room ?: "none")

                    // The message prefers "connected", then "started", and otherwise
                    // "unavailable".
                    val message = when {
                        connected -> "connected"
                        result?.started == true -> "started"
                        else -> "unavailable"
                    }
                    callback(0, message, data)
                }
            }

            "live_muteRemote" -> {
                val mute = params.optBoolean("mute", false)
                runtime.rtc.setRemoteMuted(mute)
                callback(0, "success", null)
            }
            "live_previewStop" -> {
                // When the native feed coordinator is present it owns preview playback, so the
                // stop request is acknowledged but not acted on.
                if (runtime.roomCoordinator != null) {
                    callback(0, "ignored_native_feed", null)
                } else {
                    runtime.rtc.stopAndClearSurface()
                    callback(0, "success", null)
                }
            }
            "live_joinRoom" -> {
                val coordinator = runtime.roomCoordinator
                if (coordinator != null) {
                    val state = coordinator.buildSnapshot()
                    // A duplicate join is skipped only when the snapshot is in ROOM mode and RTC
                    // reports itself joined. Either condition alone falls through to a fresh join.
                    if (state != null && state.mode == LiveContainerMode.ROOM && runtime.rtc.isJoined) {
                        LiveLog.i(
                                "BridgeDispatcher",
                                "live_joinRoom skipped — already in room ${state.roomId}"
                        )
                        callback(
                                0,
                                "already_in_room",
                                JSONObject()
                                        .put("roomId", state.roomId)
                                        .put("rtcUpgradedInPlace", state.rtcUpgradedInPlace)
                        )
                        return
                    }
                }
                val roomId = params.optString("roomId")
                val channel = params.optString("channel")
                val token = params.optString("token")
                val rawUid = params.optInt("uid", 0)
                // A uid of 0 or below, including a missing one, falls back to the token store's
                // uid.
                val uid = resolveUid(rawUid)
                val anchorUid = parseHostUid(params)
                val appId = runtime.tokenStore.appId
                // The appId comes from the token store rather than from the parameters. Checks run
                // in this order: blank appId gives 500, then blank token or channel gives 400.
                if (appId.isBlank()) {
                    callback(500, "agora appId missing — login first", null)
                } else if (token.isNotBlank() && channel.isNotBlank()) {
                    LiveLog.i(
                            "BridgeDispatcher",
                            "live_joinRoom roomId=$roomId channel=$channel rawUid=$rawUid uid=$uid appIdLen=${appId.length} tokenPresent=${token.isNotBlank()}"
                    )
                    // Each IM field tries its keys in order: camelCase, then snake_case, then the
                    // generic aliases. imChannel finally falls back to the room id.
                    val imToken =
                        params.optString("imToken").ifBlank { params.optString("im_token") }
                    val imAppKey =
                            params.optString("imAppKey").ifBlank {
                                params.optString("im_app_key").ifBlank {
                                    params.optString("appkey").ifBlank { params.optString("app_key") }
                                }
                            }
                    val imUserId =
                            params.optString("imUserId").ifBlank {
                                params.optString("im_user_id").ifBlank {
                                    params.optString("userId").ifBlank { params.optString("user_id") }
                                }
                            }
                    val imChannel =
                            params.optString("imChannel").ifBlank {
                                params.optString("im_channel").ifBlank { roomId }
                            }
                    // Records the room-entry intent before joining. Its id is handed to the IM
                    // start, which is then tied to this particular entry.
                    val intentId = runtime.enterRoomIntent(roomId)
                    // The join is asynchronous, and success is reported below without waiting for
                    // either the RTC join or the IM start.
                    runtime.rtc.joinAudienceAsync(uid, anchorUid, roomId, channel, token, appId)
                    // Reads imExpireAt, falls back to token_expire_at, and then to 0.
                    val tokenExpireAt =
                        params.optInt("imExpireAt", params.optInt("token_expire_at", 0))
                    // The IM start runs on IO. `isCurrent` re-checks that RTC is still on this
                    // room id when it is evaluated, and a false result is only logged.
                    runtime.mainScope.launch(Dispatchers.IO) {
                        val ok =
                            runtime.startImAfterRoomEnter(
                                intentId = intentId,
                                appKey = imAppKey,
                                userId = imUserId,
                                userSig = imToken,
                                expireAt = tokenExpireAt,
                                channel = imChannel,
                                isCurrent = { runtime.rtc.currentRoomId == roomId },
                            )
                        if (!ok) {
                            LiveLog.w("BridgeDispatcher", "live_joinRoom IM pending credentials room=$roomId")
                        }
                    }
                    callback(0, "success", JSONObject().put("roomId", roomId))
                } else {
                    callback(400, "channel/token required", null)
                }
            }
            "live_feed_refresh" -> {
                runtime.onLogoutRequested?.invoke()
                callback(0, "success", null)
            }

            "gift_play" -> {
                val url = params.optString("url")
                // Counts below 1 are raised to 1. For example, a count of 0 or -3 plays and
                // reports 1.
                val expectedCount = params.optInt("count", 1)?.coerceAtLeast(1) ?: 1
                // The snake_case key "full_screen" takes precedence when present. Both keys
                // default to true.
                val isFullScreen =
                        if (params.has("full_screen")) {
                            params.optBoolean("full_screen", true)
                        } else {
                            params.optBoolean("fullScreen", true)
                        }
                // The reply waits for the gift player and reports whether the animation actually
                // played.
                runtime.gift.playGift(url, expectedCount, isFullScreen) { played: Boolean ->
                    callback(
                            0,
                            "success",
                            JSONObject().put("played", played).put("count", expectedCount)
                    )
                }
            }
            "gift_stop" -> {
                runtime.gift.stopGift()
                callback(0, "success", null)
            }
            "gift_preload" -> {
                // Blank and whitespace-only URLs are dropped after trimming. The returned count is
                // the number kept, not the array length.
                val urls = mutableListOf<String>()
                val arr = params.optJSONArray("urls")
                if (arr != null) {
                    for (i in 0 until arr.length()) {
                        val value = arr.optString(i, "").trim()
                        if (value.isNotEmpty()) urls.add(value)
                    }
                }
                // Matching ignores case. Any value other than "event" or "visible", including a
                // missing one, gives BACKGROUND.
                val priority =
                        when (params.optString("priority").lowercase(Locale.ROOT)) {
                            "event" -> PreloadPriority.EVENT
                            "visible" -> PreloadPriority.VISIBLE
                            else -> PreloadPriority.BACKGROUND
                        }
                runtime.gift.preloadSources(urls, priority)
                callback(0, "success", JSONObject().put("count", urls.size))
            }
            "metrics_flush" -> {
                LiveLog.i("BridgeDispatcher", "metrics_flush")
                callback(0, "success", null)
            }
            "metrics_track" -> {
                val name = params.optString("name")
                val props = params.optJSONObject("props")
                // Copies the JSON props into a plain map. A missing props object yields an empty
                // map.
                val propsMap = mutableMapOf<String, Any?>()
                props?.keys()?.forEach { key -> propsMap[key] = props.opt(key) }
                runtime.metrics.trackEvent(name, propsMap)
                callback(0, "success", null)
            }
            "live_setEntitlementLoading" -> {
                // Without a coordinator nothing is applied, but the branch still answers success.
                runtime.roomCoordinator?.setEntitlementLoading(
                        params.optString("roomId"),
                        params.optString("requestId"),
                        params.optBoolean("loading"),
                )
                callback(0, "success", null)
            }
            "live_pageRendered" -> {
                val page = params.optString("page").trim()
                val roomVisible = params.optBoolean("roomVisible", false)
                // The `onImStatusChanged` hook gets both values, but only the trimmed page is
                // echoed back.
                runtime.onImStatusChanged?.invoke(page, roomVisible)
                callback(
                    0,
                    "success",
                    JSONObject().put("page", page)
                )
            }
            else -> {
                // Unknown names are logged and answered with 404, and the message includes the
                // action name.
                LiveLog.w("BridgeDispatcher", "unknown action: $action")
                callback(404, "unknown action: $action", null)
            }
        }
    }

    /**
     * Leaves the room either through the coordinator, which keeps the feed container, or by
     * tearing down RTC and gifts directly.
     */
    private fun exitRoom(
        keepPlayback: Boolean,
        roomClosed: Boolean,
        callback: (code: Int, message: String, data: JSONObject?) -> Unit,
    ) {
        val coordinator = runtime.roomCoordinator
        if (coordinator != null) {
            // `announceToRoot` is false on this path. The coordinator answer is "exit_to_feed"
            // rather than "success", which lets callers tell the two paths apart.
            coordinator.exitToFeed(
                keepPlayback = keepPlayback,
                roomClosed = roomClosed,
                announceToRoot = false,
            )
            callback(0, "exit_to_feed", null)
            return
        }
        // Without a native feed coordinator, tear the room down directly
        runtime.leaveRoomIntent(runtime.rtc.currentRoomId.orEmpty())
        // The room intent is released first, using the current RTC room id or an empty string.
        // After that all RTC activity and any playing gift are stopped.
        runtime.rtc.stopAll()
        runtime.gift.stopGift()
        callback(0, "success", null)
    }

    /**
     * Returns the given uid when it is positive. Otherwise it parses the token store's uid text,
     * and a non-numeric text gives 0.
     */
    private fun resolveUid(uid: Int): Int {
        if (uid > 0) return uid
        val fallback = runtime.tokenStore.uidText.toIntOrNull() ?: 0
        return fallback
    }

    /**
     * Accepts the host uid as a number or a numeric string, and clamps anything outside
     * 0..Int.MAX_VALUE to 0. For example, "123" gives 123, -5 gives 0, 3000000000 gives 0, and
     * 12.7 truncates to 12.
     */
    private fun parseHostUid(params: JSONObject): Int {
        if (!params.has("hostUid") || params.isNull("hostUid")) return 0
        val raw = params.opt("hostUid") ?: return 0
        return when (raw) {
            is Int -> raw
            is Long -> raw.takeIf { it in 0..Int.MAX_VALUE }?.toInt() ?: 0
            is Number -> raw.toLong().takeIf { it in 0..Int.MAX_VALUE }?.toInt() ?: 0
            is String -> raw.toLongOrNull()?.takeIf { it in 0..Int.MAX_VALUE }?.toInt() ?: 0
            else -> 0
        }
    }

    companion object {
        /**
         * A thread-safe set in the companion, so dismissals are shared by every dispatcher
         * instance and last for the process. Nothing in this file removes entries.
         */
        private val dismissedPromptViewers = ConcurrentHashMap.newKeySet<String>()
        /**
         * Upload purposes are compared after trimming and lowercasing, so only these five exact
         * values pass.
         */
        private val allowedUploadPurposes = setOf(
            "avatar",
            "room_cover",
            "chat",
            "file",
            "common",
        )
    }
}

/**
 * Mutates and returns the same body object. The only request it changes is a POST to the
 * backpack-use path whose item_id is a string.
 */
internal fun normalizeBackpackUseItemId(method: String, path: String, body: JSONObject?): JSONObject? {
    if (!method.equals("POST", ignoreCase = true) ||
        path != "/activity/api/v1/live/backpack/use" ||
        body == null
    ) {
        return body
    }
    val rawId = body.opt("item_id")
    // A numeric item_id, or one that is missing or not a string, is left untouched.
    if (rawId !is String) return body
    val normalized = rawId.trim()
    // Only positive decimals without a leading zero are converted. " 42 " becomes 42, while "042",
    // "0" and "-1" keep their original string.
    if (!normalized.matches(Regex("[1-9][0-9]*"))) return body
    // A digit string too long for a Long fails `toLongOrNull` and stays a string.
    normalized.toLongOrNull()?.let { body.put("item_id", it) }
    return body
}
