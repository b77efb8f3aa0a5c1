package com.zb.live.im

import android.content.Context
import android.os.Handler
import android.os.Looper
import io.agora.CallBack
import io.agora.ChatRoomChangeListener
import io.agora.ConnectionListener
import io.agora.MessageListener
import io.agora.ValueCallBack
import io.agora.chat.ChatClient
import io.agora.chat.ChatMessage
import io.agora.chat.ChatOptions
import io.agora.chat.ChatRoom
import io.agora.chat.Conversation
import io.agora.chat.CursorResult
import io.agora.chat.CustomMessageBody
import io.agora.chat.FetchMessageOption
import io.agora.chat.ImageMessageBody
import io.agora.chat.TextMessageBody
import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Wraps the Agora chat client for one live-room session. All callbacks are posted to the main
 * looper and are dropped once shutdown() or shutdownForReplacement() has run.
 */
class ImManager(private val context: Context) {
    /**
     * Snapshot for callers. Enum names are lowercased with Locale.ROOT, so the strings do not
     * depend on the device locale.
     */
    data class State(
        val account: String,
        val room: String,
        val userId: String?,
        val desiredRoomId: String?,
        val joinedRoomId: String?,
        val errorCode: Int?,
        val errorKind: String?,
        val recoverable: Boolean
    )

    data class ReplacementShutdownResult(
        val success: Boolean,
        val logoutCode: Int,
        val stillLoggedIn: Boolean
    )

    @Volatile
    var roomMessageCallback: ((Map<String, Any?>) -> Unit)? = null
    @Volatile
    var privateMessageCallback: ((Map<String, Any?>) -> Unit)? = null
    @Volatile
    var connectionChangeCallback: (() -> Unit)? = null
    @Volatile
    var stateCallback: ((State) -> Unit)? = null
    /** true: the token ran out (sign in again), false: it runs out soon (renew). */
    var tokenRenewalCallback: ((Boolean) -> Unit)?
        get() = coordinator.tokenRenewalCallback
        set(value) { coordinator.tokenRenewalCallback = value }

    private val mainHandler = Handler(Looper.getMainLooper())
    private val started = AtomicBoolean(false)
    private val messageListenerAttached = AtomicBoolean(false)
    private val shutdown = AtomicBoolean(false)
    private val recentMessageIds = RecentRoomMessageIds()
    private val historyFetches = RoomHistoryFetches()
    /**
     * Room, private and state events share this dispatcher, so invalidating it silences all three
     * at once.
     */
    private val eventDispatcher = BoundCallbackDispatcher(Executor { mainHandler.post(it) })
    /**
     * Kept apart from eventDispatcher so connection events can be invalidated on their own.
     */
    private val connectionEventDispatcher = BoundCallbackDispatcher(Executor { mainHandler.post(it) })

    private val messageListener = object : MessageListener {
        override fun onCmdMessageReceived(messages: MutableList<ChatMessage>?) {
            logIncomingMessages("onCmdMessageReceived", messages)
        }

        override fun onMessageReceived(messages: MutableList<ChatMessage>?) {
            if (messages.isNullOrEmpty()) return
            logIncomingMessages("onMessageReceived", messages)
            messages.forEach { message ->
                if (message.direct() == ChatMessage.Direct.SEND) return@forEach
                when (message.getChatType()) {
                    // Live room messages pass no room override, no generation and isHistory=false,
                    // so they go through the duplicate check in handleChatMessage.
                    ChatMessage.ChatType.ChatRoom -> handleChatMessage(message, null, null, false)
                    ChatMessage.ChatType.Chat -> dispatchPrivate(message)
                    else -> Unit
                }
            }
        }
    }

    private val sdkAdapter = AgoraChatSdkAdapter()
    /**
     * This lambda reads coordinator, which is declared further down. It must only run after
     * construction has finished.
     */
    private val deliveryGate = RoomMessageDeliveryGate(eventDispatcher) {
        val snapshot = coordinator.snapshot
        RoomMessageDeliveryGate.RoomBinding(snapshot.joinedRoomId, snapshot.currentRoomGeneration)
    }
    private val replacementLogoutRunner = ReplacementLogoutRunner(
        AgoraLogoutCodeAction,
        { sdkAdapter.isLoggedInAs(coordinator.snapshot.currentUserId.orEmpty()) },
        Executors.newSingleThreadExecutor { runnable -> Thread(runnable, "im-replacement-logout") },
        Executor { mainHandler.post(it) }
    )
    private val coordinator = ImConnectionCoordinator(sdkAdapter) { _: String -> }.also { coordinator ->
        coordinator.onConnectionChanged = { _ ->
            connectionEventDispatcher.dispatchBound(connectionChangeCallback) { it() }
        }
        coordinator.onWarmupSuccess = { }
        coordinator.onSnapshotChanged = { snapshot ->
            if (snapshot.room == ImConnectionCoordinator.RoomState.JOINED) {
                val roomId = snapshot.joinedRoomId
                if (roomId != null) {
                    val generation = snapshot.currentRoomGeneration
                    // History is fetched once per room and generation
                    val isNewFetch = synchronized(historyFetches) {
                        if (roomId == historyFetches.roomId && historyFetches.generation == generation) {
                            false
                        } else {
                            historyFetches.roomId = roomId
                            historyFetches.generation = generation
                            true
                        }
                    }
                    if (isNewFetch) {
                        sdkAdapter.fetchRecentRoomMessages(
                            roomId,
                            snapshot.currentRoomGeneration
                        )
                    }
                }
            }
            val state = snapshot.toState()
            eventDispatcher.dispatchBound(stateCallback) { it(state) }
        }
    }

    private inner class AgoraChatSdkAdapter : ImConnectionCoordinator.Sdk {
        val closed = AtomicBoolean(false)
        val sideEffectFence = SdkSideEffectFence(null)
        @Volatile
        var connectionGeneration = 0L
        private var connectionListener: ConnectionListener? = null
        private var roomListener: ChatRoomChangeListener? = null

        override fun registerListeners(listener: ImConnectionCoordinator.Listener) {
            // Each registration gets a new generation. Listeners from earlier registrations
            // compare their captured value and ignore SDK events once a newer registration, or
            // removeListeners(), has bumped the counter.
            connectionGeneration += 1
            val generation = connectionGeneration
            val newConnectionListener = object : ConnectionListener {
                override fun onConnected() {
                    if (generation == connectionGeneration) listener.onConnected()
                }

                override fun onDisconnected(errorCode: Int) {
                    if (generation == connectionGeneration) listener.onDisconnected(errorCode)
                }

                override fun onLogout(errorCode: Int, info: String?) {
                    if (generation == connectionGeneration) listener.onLogout(errorCode)
                }

                override fun onTokenWillExpire() {
                    if (generation == connectionGeneration) listener.onTokenWillExpire()
                }

                override fun onTokenExpired() {
                    if (generation == connectionGeneration) listener.onTokenExpired()
                }
            }
            val newRoomListener = object : ChatRoomChangeListener {
                override fun onChatRoomDestroyed(roomId: String?, roomName: String?) {
                    if (generation == connectionGeneration && roomId != null) listener.onRoomDestroyed(roomId)
                }

                override fun onRemovedFromChatRoom(reason: Int, roomId: String?, roomName: String?, participant: String?) {
                    if (generation == connectionGeneration && roomId != null) listener.onRemovedFromRoom(reason, roomId)
                }

                override fun onMemberJoined(roomId: String?, participant: String?) = Unit

                override fun onMemberExited(roomId: String?, roomName: String?, participant: String?) = Unit

                override fun onMuteListAdded(chatRoomId: String?, mutes: MutableList<String>?, expireTime: Long) = Unit

                override fun onMuteListRemoved(chatRoomId: String?, mutes: MutableList<String>?) = Unit

                override fun onWhiteListAdded(chatRoomId: String?, whitelist: MutableList<String>?) = Unit

                override fun onWhiteListRemoved(chatRoomId: String?, whitelist: MutableList<String>?) = Unit

                override fun onAllMemberMuteStateChanged(chatRoomId: String?, isMuted: Boolean) = Unit

                override fun onAdminAdded(chatRoomId: String?, admin: String?) = Unit

                override fun onAdminRemoved(chatRoomId: String?, admin: String?) = Unit

                override fun onOwnerChanged(chatRoomId: String?, newOwner: String?, oldOwner: String?) = Unit

                override fun onAnnouncementChanged(chatRoomId: String?, announcement: String?) = Unit
            }
            connectionListener = newConnectionListener
            roomListener = newRoomListener
            val client = ChatClient.getInstance()
            client.addConnectionListener(newConnectionListener)
            client.chatroomManager().addChatRoomChangeListener(newRoomListener)
            // The message listener is shared across registrations and is added only once.
            // removeListeners() clears the flag so a later registration adds it again.
            if (messageListenerAttached.compareAndSet(false, true)) {
                client.chatManager().addMessageListener(messageListener)
            }
        }

        override fun initialize(appKey: String, result: StartupResultCallback) {
            val initTask = Runnable {
                val options = ChatOptions()
                // Auto-login is off, so the SDK signs in only through login().
                options.setAutoLogin(false)
                options.setAppKey(appKey)
                ChatClient.getInstance().init(context, options)
                result.onResult(0, null)
            }
            // init runs on the main thread. From any other thread it is posted, and result arrives
            // later on the main thread.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                initTask.run()
            } else {
                mainHandler.post(initTask)
            }
        }

        override fun login(userId: String, token: String, result: StartupResultCallback) {
            // runGuarded returns null when the fence did not run the block, for example after
            // release. The caller then gets code -1 instead of waiting forever.
            val executed = sideEffectFence.runGuarded {
                ChatClient.getInstance().loginWithToken(userId, token, object : CallBack {
                    override fun onSuccess() {
                        result.onResult(0, null)
                    }

                    override fun onError(code: Int, error: String?) {
                        result.onResult(code, error)
                    }

                    override fun onProgress(progress: Int, status: String?) = Unit
                })
            }
            if (executed == null) {
                result.onResult(-1, null)
            }
        }

        override fun renewToken(token: String, result: ImConnectionCoordinator.ResultCallback) {
            val executed = sideEffectFence.runGuarded {
                ChatClient.getInstance().renewToken(token)
                result.onResult(0, null)
            }
            if (executed == null) {
                result.onResult(-1, null)
            }
        }

        override fun joinRoom(roomId: String, result: ConvergeRoomCallback) {
            val executed = sideEffectFence.runGuarded {
                ChatClient.getInstance().chatroomManager().joinChatRoom(roomId, object : ValueCallBack<ChatRoom> {
                    override fun onSuccess(value: ChatRoom?) {
                        result.onResult(0, null)
                    }

                    override fun onError(error: Int, errorMsg: String?) {
                        result.onResult(error, errorMsg)
                    }
                })
            }
            if (executed == null) {
                result.onResult(-1, null)
            }
        }

        fun fetchRecentRoomMessages(roomId: String, generation: Long) {
            sideEffectFence.runGuarded {
                // Paging starts from an empty cursor with fresh buffers on every fetch.
                fetchRecentRoomMessagesPage(roomId, generation, FetchMessageOption(), "", ArrayList(), HashSet())
            }
        }

        private fun fetchRecentRoomMessagesPage(
            roomId: String,
            generation: Long,
            option: FetchMessageOption,
            cursor: String,
            collected: MutableList<ChatMessage>,
            seenCursors: MutableSet<String>
        ) {
            // Checked before every page so paging stops once the adapter is closed.
            if (closed.get()) return
            // A cursor seen before means paging went in a circle
            if (!seenCursors.add(cursor)) {
                completeRecentRoomMessages(generation, roomId, collected)
                return
            }
            // Caps the total at 100 messages. For example, 0 collected gives a page of 50, 80
            // collected gives 20, and 100 or more gives 0, which ends the paging.
            val pageSize = minOf(50, 100 - collected.size)
            if (pageSize <= 0) {
                completeRecentRoomMessages(generation, roomId, collected)
                return
            }
            try {
                ChatClient.getInstance().chatManager().asyncFetchHistoryMessages(
                    roomId,
                    Conversation.ConversationType.ChatRoom,
                    pageSize,
                    cursor,
                    option,
                    object : ValueCallBack<CursorResult<ChatMessage>> {
                        override fun onSuccess(value: CursorResult<ChatMessage>?) {
                            val page = value?.data.orEmpty()
                            collected.addAll(page)
                            val nextCursor = value?.cursor.orEmpty()
                            // An empty page or a blank cursor means there is no more history.
                            if (page.isEmpty() || nextCursor.isBlank()) {
                                completeRecentRoomMessages(generation, roomId, collected)
                            } else {
                                fetchRecentRoomMessagesPage(roomId, generation, option, nextCursor, collected, seenCursors)
                            }
                        }

                        // Errors and exceptions still complete with whatever was collected, so
                        // history_complete is always scheduled.
                        override fun onError(error: Int, errorMsg: String?) {
                            completeRecentRoomMessages(generation, roomId, collected)
                        }
                    }
                )
            } catch (_: Throwable) {
                completeRecentRoomMessages(generation, roomId, collected)
            }
        }

        fun completeRecentRoomMessages(generation: Long, roomId: String, messages: List<ChatMessage>) {
            if (closed.get()) return
            // Sorted by time, with the message id breaking ties, oldest first. Only the first 100
            // of that order are kept.
            val recent = messages
                .sortedWith(compareBy<ChatMessage> { it.getMsgTime() }.thenBy { it.getMsgId() })
                .take(100)
            if (verboseLogging) {
                recent.forEach { message ->
                    when (val body = message.getBody()) {
                        is TextMessageBody -> trimForLog(body.getMessage())
                        is CustomMessageBody -> {
                            trimForLog(body.event())
                            trimForLog(body.getParams())
                        }
                        else -> Unit
                    }
                    trimForLog(message.ext())
                }
            }
            // Only text messages and "chat" custom events with content are revealed, at most the
            // first 5 in sorted order.
            val revealed = recent.filter { hasDisplayableContent(it) }.take(5)
            val count = revealed.size.coerceAtLeast(0)
            // The first message shows at once, the second 100 ms later, each further one 500 ms apart
            val schedule = if (count != 0) {
                val delays = ArrayList<Long>(count)
                var delay = 0L
                for (index in 0 until count) {
                    if (index > 0) {
                        delay += if (index == 1) 100L else 500L
                    }
                    delays.add(delay)
                }
                // Completion comes one more step after the last message. For 3 messages the delays
                // are 0, 100 and 600 ms, and completion is at 1100 ms. For 1 message the delay is
                // 0 and completion is at 100 ms. With none, completion is at 0.
                RoomHistoryRevealSchedule(delays, delay + if (count == 1) 100L else 500L)
            } else {
                RoomHistoryRevealSchedule(emptyList(), 0L)
            }
            revealed.forEachIndexed { index, message ->
                mainHandler.postDelayed({
                    // The delayed post can run after shutdown, so closed is checked again when it
                    // fires.
                    if (!closed.get()) {
                        // Passing roomId and generation makes handleChatMessage drop the message
                        // if the room changed during the delay. isHistory=true skips the
                        // duplicate-id check.
                        handleChatMessage(message, roomId, generation, true)
                    }
                }, schedule.delays[index])
            }
            // dispatchHistoryComplete checks the room again, so a stale completion is dropped.
            mainHandler.postDelayed({ dispatchHistoryComplete(roomId, generation, revealed.size) }, schedule.completeDelay)
        }

        override fun leaveRoom(roomId: String) {
            sideEffectFence.runGuarded {
                ChatClient.getInstance().chatroomManager().leaveChatRoom(roomId)
            }
        }

        override fun logout() {
            sideEffectFence.runGuarded {
                ChatClient.getInstance().logout(true)
            }
        }

        override fun isLoggedInAs(userId: String): Boolean {
            val client = ChatClient.getInstance()
            return runCatching {
                // The user must match and the client must be connected. Any exception from the SDK
                // counts as not logged in.
                client.currentUser == userId && client.isConnected
            }.getOrDefault(false)
        }

        override fun release() {
            removeListeners()
        }

        fun removeListeners() {
            // Bumped first so events already queued on the removed listeners are ignored by their
            // generation check.
            connectionGeneration += 1
            val client = ChatClient.getInstance()
            connectionListener?.let { listener ->
                runCatching { client.removeConnectionListener(listener) }
            }
            roomListener?.let { listener ->
                runCatching { client.chatroomManager().removeChatRoomListener(listener) }
            }
            if (messageListenerAttached.compareAndSet(true, false)) {
                runCatching { client.chatManager().removeMessageListener(messageListener) }
            }
            connectionListener = null
            roomListener = null
        }

        private fun trimForLog(value: Any?): String {
            return (value?.toString() ?: "").replace('\n', ' ').replace('\r', ' ').take(2500)
        }
    }

    fun shutdown() {
        // Only the first call does anything.
        if (!shutdown.compareAndSet(false, true)) return
        // Callbacks are cleared and the dispatchers invalidated first, so nothing queued reaches
        // the caller during teardown.
        roomMessageCallback = null
        privateMessageCallback = null
        stateCallback = null
        eventDispatcher.invalidate()
        connectionChangeCallback = null
        connectionEventDispatcher.invalidate()
        // closed is set before the fence is released, which stops history paging and pending
        // reveals.
        sdkAdapter.closed.set(true)
        val fence = sdkAdapter.sideEffectFence
        // The release happens under the fence lock and only once, so onRelease runs at most once
        // even if both shutdown paths race.
        synchronized(fence.lock) {
            if (!fence.released) {
                fence.released = true
                fence.onRelease?.invoke()
            }
        }
        sdkAdapter.removeListeners()
        coordinator.closed = true
        coordinator.executor.shutdown()
        // shutdownNow drops any replacement logout that has not started yet. This path itself
        // never logs out.
        replacementLogoutRunner.logoutExecutor.shutdownNow()
    }

    fun connectWithGeneration(
        generation: Long,
        appKey: String,
        userId: String,
        token: String
    ) {
        // Blank credentials are ignored without changing state or reporting an error.
        if (appKey.isBlank() || userId.isBlank() || token.isBlank()) return
        val credentials = ImConnectionCoordinator.Credentials(appKey, userId, token)
        coordinator.connect(generation, credentials)
    }

    fun connect(appKey: String, userId: String, token: String) {
        if (appKey.isBlank() || userId.isBlank() || token.isBlank()) return
        val credentials = ImConnectionCoordinator.Credentials(appKey, userId, token)
        coordinator.connect(credentials)
    }

    fun currentState(): State {
        return coordinator.snapshot.toState()
    }

    fun handleChatMessage(
        message: ChatMessage,
        conversationIdOverride: String?,
        roomGeneration: Long?,
        isHistory: Boolean
    ) {
        // The room id comes from the override first, then the message target, then the
        // conversation id. If none is set, the message is dropped.
        val conversationId = conversationIdOverride ?: message.getTo() ?: message.conversationId() ?: return
        val snapshot = coordinator.snapshot
        // Messages are delivered only for the room that is currently joined.
        val currentRoomId = snapshot.joinedRoomId ?: return
        if (currentRoomId != conversationId) {
            return
        }
        // History messages carry the generation they were fetched for. Live ones pass null and
        // skip this check.
        if (roomGeneration != null && snapshot.currentRoomGeneration != roomGeneration) {
            return
        }
        if (!isHistory) {
            val messageId = message.getMsgId().orEmpty()
            // Live duplicates are keyed as "room|messageId". A blank id is always delivered. A
            // capacity below 1 still keeps the key just added.
            val shouldDeliver = synchronized(recentMessageIds) {
                if (messageId.isBlank()) {
                    true
                } else if (recentMessageIds.keys.add("$conversationId|$messageId")) {
                    // Keep only the newest keys, dropping the oldest first
                    while (recentMessageIds.keys.size > recentMessageIds.capacity.coerceAtLeast(1)) {
                        val iterator = recentMessageIds.keys.iterator()
                        iterator.next()
                        iterator.remove()
                    }
                    true
                } else {
                    false
                }
            }
            if (!shouldDeliver) {
                return
            }
        }
        val displayMessage = when (val body = message.getBody()) {
            is CustomMessageBody -> {
                val eventName = body.event().orEmpty()
                if (eventName.isBlank()) {
                    null
                } else {
                    customEventPayload(message, body, eventName)
                }
            }
            is TextMessageBody -> {
                // Text is trimmed, and whitespace-only text is not shown.
                val content = body.getMessage()?.trim().orEmpty()
                if (content.isEmpty()) {
                    null
                } else {
                    mapOf(
                        "customEvent" to "chat",
                        "type" to "chat",
                        "nickname" to (
                            message.getStringAttribute("nickname", "").ifBlank { message.getFrom() ?: "用户" }
                        ),
                        "content" to content
                    )
                }
            }
            else -> null
        } ?: return
        val payload = LinkedHashMap<String, Any?>(displayMessage).apply {
            put("channelId", conversationId)
            put("messageId", message.getMsgId())
            put("isMine", message.getFrom() == snapshot.currentUserId)
            put("isHistory", isHistory)
        }
        // The gate gets the generation taken from the snapshot above, together with the callback
        // current at this moment.
        deliveryGate.post(conversationId, snapshot.currentRoomGeneration, payload, roomMessageCallback)
    }

    private fun dispatchPrivate(message: ChatMessage) {
        val ext: Map<String, Any?> = message.ext() ?: emptyMap()
        val body = message.getBody()
        // msg_type wins over msgType. A number is used as is, and an unparsable string falls back
        // to 1. With no type in ext, text means 1 and anything else means 2. For example, "abc"
        // gives 1.
        val rawType = ext["msg_type"] ?: ext["msgType"]
        val msgType = when {
            rawType is Number -> rawType.toInt()
            rawType is String -> rawType.toIntOrNull() ?: 1
            body is TextMessageBody -> 1
            else -> 2
        }
        val content = when (body) {
            is TextMessageBody -> body.getMessage()?.trim().orEmpty()
            is ImageMessageBody -> {
                // The remote URL comes first, then the thumbnail, then text taken from ext.
                val imageUrl = body.getRemoteUrl()?.trim().orEmpty().ifBlank {
                    body.getThumbnailUrl()?.trim().orEmpty()
                }
                imageUrl.ifBlank { ext.extractMessageText() }
            }
            else -> ext.extractMessageText()
        }
        val fromUserId = message.getFrom().orEmpty()
        val toUserId = message.getTo().orEmpty()
        val payload = mapOf(
            "id" to message.getMsgId(),
            "fromUserId" to fromUserId,
            "toUserId" to toUserId,
            "content" to content,
            "msgType" to msgType,
            "isMine" to (fromUserId == coordinator.snapshot.currentUserId),
            "createdAt" to message.getMsgTime()
        )
        eventDispatcher.dispatchBound(privateMessageCallback) { it(payload) }
    }

    private fun dispatchHistoryComplete(roomId: String, generation: Long, chatCount: Int) {
        val snapshot = coordinator.snapshot
        if (snapshot.room != ImConnectionCoordinator.RoomState.JOINED ||
            snapshot.joinedRoomId != roomId ||
            snapshot.currentRoomGeneration != generation
        ) {
            return
        }
        // Nothing is posted when no room callback is set.
        val callback = roomMessageCallback ?: return
        // A negative count is reported as 0. Both key spellings carry the same value.
        val safeCount = if (chatCount < 0) 0 else chatCount
        deliveryGate.post(roomId, generation, mapOf(
            "customEvent" to "history_complete",
            "type" to "history_complete",
            "channelId" to roomId,
            "messageId" to "history-complete:$roomId:$generation",
            "roomGeneration" to generation,
            "historyChatCount" to safeCount,
            "history_chat_count" to safeCount,
            "isHistory" to true
        ), callback)
    }

    private fun customEventPayload(message: ChatMessage, body: CustomMessageBody, eventName: String): Map<String, Any?>? {
        val params = body.getParams() ?: emptyMap()
        // Missing or malformed JSON gives an empty object, so every opt lookup below returns its
        // default.
        val payload = parseJsonObject(params["payload"])
        val payloadNickname = payload.optString("nickname")
        val nickname = if (payloadNickname.isBlank()) {
            val uid = payload.opt("uid")
            // The nickname is taken from the payload, then built from the uid, then the sender id,
            // then a fixed label.
            if (uid != null) "用户$uid" else message.getFrom() ?: "用户"
        } else {
            payloadNickname
        }
        val result = LinkedHashMap<String, Any?>().apply {
            put("customEvent", eventName)
            put("type", eventName)
            put("nickname", nickname)
            put("nick", nickname)
            put("sender_im_user_id", message.getFrom())
            put("senderImUserId", message.getFrom())
            put("uid", payload.opt("uid"))
            val avatar = payload.optString("avatar")
            put("avatar", if (avatar.isBlank()) null else avatar)
            put("level", payload.opt("level"))
            put("guard_type", payload.opt("guard_type") ?: payload.opt("guardType"))
            // Copies the value just stored, so both keys always match.
            put("guardType", get("guard_type"))
            put("display_id", payload.opt("display_id") ?: payload.opt("displayId"))
            // params room_id wins over the payload's.
            put("room_id", params["room_id"] ?: payload.opt("room_id"))
        }
        when (eventName) {
            "follow" -> result.put("content", "关注了主播")
            "ticket" -> {
                result.put("order_id", payload.opt("order_id"))
                result.put("show_id", payload.opt("show_id"))
                result.put("theme", payload.optString("theme"))
                result.put("price", payload.opt("price"))
                result.put("buyer_count", payload.opt("buyer_count"))
                val avatars = payload.opt("buyer_avatars") as? JSONArray
                val buyerAvatars = if (avatars == null) {
                    emptyList()
                } else {
                    (0 until avatars.length()).mapNotNull { index ->
                        val item = avatars.opt(index)
                        if (item != null && item != JSONObject.NULL) {
                            item.toString().trim().ifEmpty { null }
                        } else {
                            null
                        }
                    }
                }
                result.put("buyer_avatars", buyerAvatars)
                val content = payload.optString("content")
                result.put("content", if (content.isBlank()) "购买了门票" else content)
            }
            "program" -> {
                val name = payload.optString("name")
                result.put("program_name", if (name.isBlank()) "节目" else name)
                result.put("name", name)
                result.put("program_id", payload.opt("program_id"))
                // duration falls back to duration_sec, then to 5.
                result.put("duration", asInt(payload.opt("duration")) ?: asInt(payload.opt("duration_sec")) ?: 5)
            }
            "exp" -> result.put("exp", payload.opt("exp"))
            "chat" -> {
                val content = payload.optString("content").trim()
                if (content.isEmpty()) {
                    // A chat event without content drops the whole message.
                    return null
                }
                result.put("content", content)
            }
            "gift" -> {
                result.put("gift_id", payload.opt("gift_id"))
                // Payload keys are tried first, then the same keys in params. An empty string is
                // the result if none is set.
                val giftName = listOf("gift_name", "giftName").asSequence()
                    .map { payload.optString(it) }
                    .firstOrNull { it.isNotBlank() }
                    .orEmpty()
                    .ifBlank {
                        listOf("gift_name", "giftName").asSequence()
                            .map { params[it].orEmpty() }
                            .firstOrNull { it.isNotBlank() }
                            .orEmpty()
                    }
                result.put("gift_name", giftName)
                result.put("giftName", giftName)
                result.put("count", asInt(payload.opt("count")) ?: 1)
                result.put("full_screen", payload.optBoolean("full_screen"))
                val giftIcon = listOf("gift_icon", "icon", "icon_url").asSequence()
                    .map { payload.optString(it) }
                    .firstOrNull { it.isNotBlank() }
                result.put("gift_icon", giftIcon ?: "")
                // The first non-blank key in this order wins. An empty string is used if none is
                // set.
                val animationUrl = listOf("svga_url", "mp4_url", "vap_url", "animation_url", "effect_url", "url")
                    .asSequence()
                    .map { payload.optString(it) }
                    .firstOrNull { it.isNotBlank() }
                result.put("animationUrl", animationUrl ?: "")
                result.put("content", "送出")
            }
            "like" -> result.put("count", asInt(payload.opt("count")) ?: 1)
            "enter" -> {
                result.put("content", "来了")
                result.put("online", payload.opt("online"))
            }
            "guard" -> result.put("renew", payload.optBoolean("renewed"))
            "mute", "unmute", "kick" -> {
                // Numeric uids, and strings that parse as numbers, become Long. For example, " 42
                // " gives 42. Anything else keeps the raw value.
                val uid = when (val rawUid = payload.opt("uid")) {
                    is Long -> rawUid
                    is Int -> rawUid.toLong()
                    is Number -> rawUid.toLong()
                    is String -> rawUid.trim().toLongOrNull()
                    else -> null
                }
                result.put("uid", uid ?: payload.opt("uid"))
            }
            else -> return null
        }
        return result
    }

    private fun hasDisplayableContent(message: ChatMessage): Boolean {
        return when (val body = message.getBody()) {
            is TextMessageBody -> !body.getMessage().isNullOrBlank()
            is CustomMessageBody -> {
                // Matches the chat rule in customEventPayload, so revealed history messages always
                // produce a payload.
                if (body.event() == "chat") {
                    parseJsonObject(body.getParams()?.get("payload")).optString("content").isNotBlank()
                } else {
                    false
                }
            }
            else -> false
        }
    }

    fun joinRoom(generation: Long, roomId: String) {
        if (roomId.isBlank()) return
        coordinator.joinRoom(generation, roomId)
    }

    fun leaveRoom(generation: Long) {
        coordinator.leaveRoom(generation)
    }

    fun reconcile() {
        coordinator.reconcile()
    }

    fun renewToken(token: String) {
        if (token.isBlank()) return
        coordinator.renewToken(token)
    }

    fun setForeground(foreground: Boolean) {
        coordinator.setForeground(foreground)
    }

    /**
     * This runs even after shutdown(). It uses the same teardown order, plus leaving rooms and a
     * logout.
     */
    fun shutdownForReplacement(onComplete: (ReplacementShutdownResult) -> Unit) {
        roomMessageCallback = null
        privateMessageCallback = null
        stateCallback = null
        eventDispatcher.invalidate()
        connectionChangeCallback = null
        connectionEventDispatcher.invalidate()
        val snapshot = coordinator.snapshot
        // Rooms are left before the fence is released. Those leave calls are guarded, so they
        // would be skipped afterwards. setOfNotNull leaves one entry when the joined and desired
        // rooms are the same.
        val rooms = setOfNotNull(snapshot.joinedRoomId, snapshot.desiredRoomId)
        for (roomId in rooms) {
            sdkAdapter.leaveRoom(roomId)
        }
        sdkAdapter.closed.set(true)
        val fence = sdkAdapter.sideEffectFence
        synchronized(fence.lock) {
            if (!fence.released) {
                fence.released = true
                fence.onRelease?.invoke()
            }
        }
        sdkAdapter.removeListeners()
        coordinator.closed = true
        coordinator.executor.shutdown()
        val runner = replacementLogoutRunner
        val onOutcome: (ReplacementLogoutOutcome) -> Unit = { outcome ->
            onComplete(
                ReplacementShutdownResult(
                    success = outcome.completed,
                    logoutCode = outcome.logoutCode,
                    stillLoggedIn = outcome.stillLoggedIn
                )
            )
        }
        // A logout that already finished is reported again instead of being run a second time.
        val finished = runner.terminalResult
        if (finished != null) {
            runner.callbackExecutor.execute { onOutcome(finished) }
        } else {
            // execute throws if the logout executor was already shut down, for example by
            // shutdown().
            val submitted = runCatching {
                runner.logoutExecutor.execute { runner.runLogout(onOutcome) }
            }
            if (submitted.exceptionOrNull() != null) {
                // The logout could not be scheduled, so report a failed logout that may still be signed in
                val outcome = runner.terminalResult ?: ReplacementLogoutOutcome(false, -1, true)
                runner.callbackExecutor.execute { onOutcome(outcome) }
            }
        }
    }

    private fun ImConnectionCoordinator.Snapshot.toState(): State {
        return State(
            account = account.name.lowercase(Locale.ROOT),
            room = room.name.lowercase(Locale.ROOT),
            userId = currentUserId,
            desiredRoomId = desiredRoomId,
            joinedRoomId = joinedRoomId,
            errorCode = errorCode,
            errorKind = errorKind?.name?.lowercase(Locale.ROOT),
            recoverable = recovering
        )
    }

    private fun Map<String, Any?>.extractMessageText(): String {
        // Text is taken from content first, then url, then image_url, and is empty if none is set.
        return this["content"]?.toString()?.trim()
            .orEmpty()
            .ifBlank { this["url"]?.toString()?.trim().orEmpty() }
            .ifBlank { this["image_url"]?.toString()?.trim().orEmpty() }
    }

    private fun logIncomingMessages(source: String, messages: List<ChatMessage>?) {
        if (!verboseLogging) return
        for (message in messages ?: emptyList()) {
            if (message.getChatType() == ChatMessage.ChatType.ChatRoom) {
                when (val body = message.getBody()) {
                    is TextMessageBody -> logLines(body.getMessage())
                    is CustomMessageBody -> {
                        logLines(body.event())
                        logLines(body.getParams())
                    }
                    else -> Unit
                }
                logLines(message.ext())
            }
        }
    }

    companion object {
        @Volatile
        @JvmField
        var verboseLogging = false

        @Volatile
        @JvmField
        var sharedToken: String? = null

        @JvmField
        val stateLock = Any()

        /**
         * Other numbers are truncated, so 2.9 gives 2. Strings are trimmed, so " 7 " gives 7.
         */
        private fun asInt(value: Any?): Int? {
            return when (value) {
                is Int -> value
                is Number -> value.toInt()
                is String -> value.trim().toIntOrNull()
                else -> null
            }
        }

        internal fun dispatchHistoryComplete(manager: ImManager, roomId: String, generation: Long, chatCount: Int) =
            manager.dispatchHistoryComplete(roomId, generation, chatCount)

        private fun parseJsonObject(rawValue: String?): JSONObject {
            if (rawValue.isNullOrBlank()) {
                return JSONObject()
            }
            return try {
                JSONObject(rawValue)
            } catch (_: Throwable) {
                JSONObject()
            }
        }

        private fun logLines(value: Any?) {
            val normalized = (value?.toString() ?: "").replace('\n', ' ').replace('\r', ' ')
            val parts = normalized.lines().ifEmpty { listOf("") }
            parts.forEach { _ -> }
        }
    }
}
