/*
 * Holds the live SDK's state for the whole process and rebuilds it on each install. The token
 * store, metrics, domain router, auth, package runtime and system helpers are recreated each time,
 * while the RTC and gift managers are kept from the first install. Asynchronous work reads the
 * generation when it starts and stops once the generation differs. The chat path runs through room
 * tickets. enterRoomIntent issues a ticket, and startImAfterRoomEnter saves the room's credentials
 * under imMutex and joins. Otherwise it hands the request to scheduleRoomCredentialRecovery, which
 * retries with backoff. Bridge events reach the H5 side only through the main-thread handler.
 */
package com.zb.live.core.internal

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.os.Handler
import android.os.Looper
import com.zb.live.core.auth.AuthManager
import com.zb.live.core.auth.TokenStore
import com.zb.live.core.client.DomainRouter
import com.zb.live.core.log.LiveLog
import com.zb.live.core.metrics.MetricsTracker
import com.zb.live.core.network.DefaultNetworkState
import com.zb.live.core.network.NetworkReadinessGate
import com.zb.live.core.runtime.PackageRuntime
import com.zb.live.gift.GiftManager
import com.zb.live.im.ImManager
import com.zb.live.rtc.RtcManager
import com.zb.live.sdk.LiveConfig
import com.zb.live.sdk.LiveContainerCallback
import com.zb.live.sdk.LiveTheme
import com.zb.live.sdk.container.LiveRoomCoordinator
import com.zb.live.system.SystemCapability
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONObject

/**
 * The live SDK's process-wide state. [install] builds the managers and wires them together;
 * every install starts a new [runtimeGeneration], and work captured under an older one is
 * dropped.
 */
internal object SdkRuntime {
    /** The H5 bridge the container bound; events go to it on the main thread. */
    class BridgeBinding(val emit: (event: String, data: Map<String, Any>) -> Unit)

    /**
     * Pairs the token store and auth manager of one install; install replaces currentSession with
     * a new pair.
     */
    class ImRuntimeSession(val tokenStore: TokenStore, val auth: AuthManager)

    /**
     * Chat credentials from a room entry or from the gateway. The recovery loop compares requests
     * by identity, so each instance stands for one pending attempt.
     */
    class RoomCredentialRequest(
        val session: ImRuntimeSession,
        val expireAt: Int,
        val appKey: String,
        val userId: String,
        val token: String,
    )

    class ImRoomIntentState(val request: RoomCredentialRequest?)

    /**
     * exists is null when the gateway gave no answer and false when it has no credentials. started
     * is true once credentials are saved or already held.
     */
    class ImConnectExistingResult(val state: ImManager.State?, val exists: Boolean?, val started: Boolean)

    /** The room the viewer means to be in, as of one [enterRoomIntent]. */
    data class ImRoomIntentTicket(val businessRoomId: String, val version: Long, val generation: Long)

    val runtimeGeneration = AtomicLong(0L)
    /**
     * Monitor for the owner claim, the IM manager swap and the replacement flags.
     */
    val lock = Any()
    /**
     * Serializes saving chat credentials against the existing-credentials query, so neither sees
     * the other half done.
     */
    val imMutex = Mutex()
    /**
     * Takes each published IM manager and the room request waiting for credentials, together with
     * the generation they belong to; install resets it.
     */
    val publicationGate = ImIntentPublicationGate<ImManager, ImRoomIntentState, Job, Deferred<*>>()
    val networkState = DefaultNetworkState<Network>(null)
    /**
     * Starts not ready; a default-network change resets it, and recheckDefaultNetwork can restore
     * it.
     */
    val networkReadiness = NetworkReadinessGate(false)
    /**
     * The SupervisorJob keeps one failed task, such as a domain warm-up, from cancelling the rest;
     * work runs on the IO dispatcher.
     */
    val runtimeScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    val mainScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    val scope: CoroutineScope
        get() = runtimeScope
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Incremented by every enter and every leave, so later room intents carry higher versions to
     * joinRoom and leaveRoom.
     */
    private val roomIntentVersion = AtomicLong(0L)
    /**
     * Incremented each time room credentials are committed. queryAndConnectExisting saves its
     * answer only if the number is still the one its caller read.
     */
    private val credentialVersion = AtomicLong(0L)
    private var networkCallback: NetworkRecoveryCallback? = null

    /**
     * Set by install. Reading any of these lateinit properties before the first install throws
     * UninitializedPropertyAccessException, and the JvmName annotations rename the getters for
     * Java.
     */
    @get:JvmName("metricsTracker") lateinit var metrics: MetricsTracker
    @get:JvmName("domainRouterField") lateinit var domainRouter: DomainRouter
    @get:JvmName("rtcField") lateinit var rtc: RtcManager
    @get:JvmName("giftField") lateinit var gift: GiftManager
    @get:JvmName("authField") lateinit var auth: AuthManager
    @get:JvmName("tokenStoreField") lateinit var tokenStore: TokenStore
    @get:JvmName("systemField") lateinit var system: SystemCapability
    lateinit var packages: PackageRuntime

    @Volatile var config: LiveConfig? = null
    @Volatile var theme: LiveTheme = LiveTheme.LIGHT
    @Volatile var appContext: Context? = null
    @Volatile var activityRef: WeakReference<Activity>? = null
    /**
     * Held weakly, so an owner that is garbage-collected frees the claim for the next caller.
     */
    @Volatile var ownerRef: WeakReference<Any>? = null
    @Volatile var roomCoordinator: LiveRoomCoordinator? = null
    @Volatile var containerCallback: LiveContainerCallback? = null
    @Volatile var bridgeBinding: BridgeBinding? = null
    @Volatile var imManager: ImManager? = null
    /**
     * Set when a manager is published. Together with the previous manager, install uses it to
     * choose the replacement path.
     */
    @Volatile var imActive = false
    /**
     * Reported as errorCode in the idle state, and required before an unforced replacement attempt
     * can run.
     */
    @Volatile var pendingReplacementCode: Int? = null
    @Volatile var replacementAttempts = 0
    /**
     * Set under lock so that two callers can't both start a replacement shutdown.
     */
    @Volatile var replacementLogoutStarted = false
    @Volatile var currentSession: ImRuntimeSession? = null
    /**
     * The latest entered room; startImAfterRoomEnter accepts only a ticket equal to it.
     */
    @Volatile private var roomTicket: ImRoomIntentTicket? = null
    /** The room whose chat was joined; a later claim may hold [roomTicket] without ever entering. */
    @Volatile private var joinedRoomId: String? = null
    /**
     * Kept from a deferred room entry and invoked once, when recovery commits its credentials.
     */
    @Volatile private var pendingCredentialsReady: (() -> Boolean)? = null
    /** The chat channel the waiting entry gave; blank means the business room id. */
    @Volatile private var pendingChatChannel: String? = null

    // Slots the container fills; the bridge invokes them.
    @Volatile var onRecoveryChanged: ((Boolean) -> Unit)? = null
    @Volatile var onAccountChanged: ((Boolean) -> Unit)? = null
    @Volatile var onRoomChanged: ((Boolean) -> Unit)? = null
    @Volatile var onRoomRequest: ((phase: String, entryId: String, (Boolean) -> Unit) -> Unit)? = null
    @Volatile var onCredentialRequest: ((page: String, (Boolean) -> Unit) -> Unit)? = null
    @Volatile var onBridgeEvent: ((String, Boolean) -> Unit)? = null
    @Volatile var onErrorReported: ((String) -> Unit)? = null
    @Volatile var onLogoutRequested: (() -> Unit)? = null
    @Volatile var onImStatusChanged: ((String, Boolean) -> Unit)? = null
    @Volatile var onTokenCheck: ((String) -> Boolean)? = null
    @Volatile var onBack: (() -> Boolean)? = null
    @Volatile var onFinishRequested: (() -> Unit)? = null
    /** The container's back handler under the name the container sets it by; [onBack] holds it. */
    var isAppVisible: (() -> Boolean)? by ::onBack

    /**
     * device and account both return the same metrics tracker.
     */
    val giftManager: GiftManager
        get() = gift
    val device: MetricsTracker
        get() = metrics
    val account: MetricsTracker
        get() = metrics

    fun getRtc(): RtcManager = rtc
    fun getAuth(): AuthManager = auth
    fun authManager(): AuthManager = auth
    fun getDomainRouter(): DomainRouter = domainRouter
    fun getTokenStore(): TokenStore = tokenStore
    fun getSystem(): SystemCapability = system
    fun gift(): GiftManager = gift

    fun install(context: Context, config: LiveConfig, theme: LiveTheme) {
        // Incremented first, so work launched under the old generation sees the mismatch from here
        // on. publishImManager also shuts down any manager that work still tries to publish.
        val generation = runtimeGeneration.incrementAndGet()
        val appContext = context.applicationContext
        // Read before anything is replaced; together with imActive it decides below whether the
        // old manager is logged out first.
        val previousIm = imManager
        this.appContext = appContext
        this.config = config
        this.theme = theme
        LiveLog.enabled = config.debuggable
        publicationGate.reset(generation)
        // Clearing the ticket makes any room entry begun before this install fail its ticket
        // check.
        roomTicket = null
        val connectivity = appContext.getSystemService(ConnectivityManager::class.java)
        // ConnectivityManager throws for a callback it doesn't know, so failures while
        // unregistering the old one are ignored.
        networkCallback?.let { old -> runCatching { connectivity?.unregisterNetworkCallback(old) } }

        tokenStore = TokenStore(appContext)
        // A stored session signed in for another host user isn't used: this one signs in anew.
        if (tokenStore.hostUid != config.hostUid) tokenStore.clear()
        metrics = MetricsTracker(appContext, config)
        val router = DomainRouter(
            appContext,
            config.apiBaseUrl,
            true,
            AwaitHttpNetworkReady(),
            ResourceDomainReporter,
            SdkRuntimeInstall3(generation, connectivity),
        )
        domainRouter = router
        // Auth is built on this install's token store and router rather than the previous
        // install's.
        auth = AuthManager(
            config,
            tokenStore,
            BaseUrlProvider(router),
            SdkRuntimeInstall5(router),
            SdkRuntimeInstall7(router),
            SdkRuntimeInstall9(router),
            DomainRecoveryCallback(router),
        )
        // Recovery paths read the session from here, so they act on this install's token store and
        // auth.
        currentSession = ImRuntimeSession(tokenStore, auth)
        packages = PackageRuntime(appContext, SdkRuntimeInstall4(router), ResolveDomainsAction(router))
        system = SystemCapability(appContext, PayUrlOpener(appContext))
        // Only the first install creates the RTC and gift managers, and later installs keep them.
        // Both are set together, so rtc's state stands for gift's too.
        if (!this::rtc.isInitialized) {
            rtc = RtcManager(appContext)
            gift = GiftManager(appContext)
        }
        rtc.onLog = RtcLogForwarder()

        // The callback marks the network ready once the default network is validated.
        NetworkRecoveryCallback(generation).also { callback ->
            networkCallback = callback
            // A failed registration is only logged; install goes on, and networkCallback still
            // refers to the new callback.
            runCatching { connectivity?.registerDefaultNetworkCallback(callback) }
                .onFailure { LiveLog.logWithError("SdkRuntime", "network callback not registered: ${it.message}") }
        }
        SdkRuntimeInstall8(generation, config, tokenStore).invoke()
        // Domain resolution and the package update run on runtimeScope and do not hold up install.
        warmDomains(router)
        runtimeScope.launch { packageWarmUpdate(packages, generation) }

        // When an active manager is left from before, the new one is not published here. Instead,
        // a forced, immediate replacement attempt starts the old manager's shutdown.
        if (previousIm != null && imActive) {
            // Another account may be signed in: log the old one out before a fresh manager goes home.
            scheduleReplacementAttempt(generation, immediate = true, force = true)
        } else {
            // imManager is cleared before publishing so nothing treats the previous manager as
            // current. publishImManager shuts the new one down if another install has started
            // meanwhile.
            imManager = null
            publishImManager(generation, ImManager(appContext), toHome = true)
        }
        LiveLog.logInfo("SdkRuntime", "installed generation=$generation app=${config.appId}")
    }

    /**
     * Failures are logged and not rethrown, so a failed warm-up leaves install's other work
     * running.
     */
    fun warmDomains(router: DomainRouter) {
        runtimeScope.launch {
            try {
                ensureDomainRouterResolved(router)
            } catch (t: Throwable) {
                LiveLog.logWithError("SdkRuntime", "domain warm-up failed: ${t.message}")
            }
        }
    }

    /**
     * Example: owner A claims and gets true, and A again gets true. B gets false until A is
     * collected, and then B's claim succeeds.
     */
    fun tryClaimOwner(owner: Any): Boolean = synchronized(lock) {
        val current = ownerRef?.get()
        if (current != null && current !== owner) return false
        ownerRef = WeakReference(owner)
        true
    }

    /**
     * The newest binding replaces the old one. If a manager is already published, its callbacks
     * are rewired to the new binding; otherwise publishImManager wires them later.
     */
    fun bindBridge(emit: (event: String, data: Map<String, Any>) -> Unit) {
        val binding = BridgeBinding(emit)
        bridgeBinding = binding
        val generation = runtimeGeneration.get()
        imManager?.let { wireImCallbacks(binding, generation, it) }
    }

    fun emitBridgeEvent(
        binding: BridgeBinding,
        generation: Long,
        manager: ImManager,
        event: String,
        data: Map<String, Any?>,
    ) {
        // Events of a replaced bridge, runtime or IM manager are dropped.
        if (binding !== bridgeBinding || generation != runtimeGeneration.get() || manager !== imManager) return
        // Null values become JSONObject.NULL, so the key stays in the payload as a JSON null.
        val payload = data.mapValues { it.value ?: JSONObject.NULL }
        // Checked again on the main thread, because the bridge can be rebound between posting and
        // running.
        mainHandler.post { if (binding === bridgeBinding) binding.emit(event, payload) }
    }

    /**
     * Unlike emitBridgeEvent, it checks only the binding, not the generation or the manager.
     */
    fun emitBridgeState(name: String, data: Map<String, Any?>) {
        val binding = bridgeBinding ?: return
        val payload = data.mapValues { it.value ?: JSONObject.NULL }
        mainHandler.post { if (binding === bridgeBinding) binding.emit(name, payload) }
    }

    fun toStateMap(state: ImManager.State): Map<String, Any?> = mapOf(
        "account" to state.account,
        "room" to state.room,
        "userId" to state.userId,
        "desiredRoomId" to state.desiredRoomId,
        "joinedRoomId" to state.joinedRoomId,
        "errorCode" to state.errorCode,
        "errorKind" to state.errorKind,
        "recoverable" to state.recoverable,
    )

    /** The state reported while no IM manager is published. */
    fun buildImState(): ImManager.State = ImManager.State(
        account = "idle",
        room = "none",
        userId = tokenStore.chatUserId.ifBlank { null },
        desiredRoomId = roomTicket?.businessRoomId,
        joinedRoomId = null,
        errorCode = pendingReplacementCode,
        errorKind = null,
        recoverable = true,
    )

    /**
     * Reports only while no manager is published; once one is, its state callback reports instead.
     */
    fun publishImStateIfIdle() {
        if (imManager == null) emitBridgeState("im_state", toStateMap(buildImState()))
    }

    /**
     * Each callback captures the binding, generation and manager, so emitBridgeEvent drops its
     * events once any of them is replaced.
     */
    private fun wireImCallbacks(binding: BridgeBinding, generation: Long, manager: ImManager) {
        manager.roomMessageCallback = ImMessageBridgeCallback(binding, generation, manager)
        manager.privateMessageCallback = ImPrivateBridgeCallback(binding, generation, manager)
        manager.stateCallback = ImStateBridgeCallback(binding, generation, manager)
    }

    fun publishImManager(generation: Long, manager: ImManager, toHome: Boolean) {
        synchronized(lock) {
            // Checked under lock, so a manager from an older install is shut down rather than
            // replacing a newer one.
            if (generation != runtimeGeneration.get()) {
                manager.shutdown()
                return
            }
            imManager = manager
            imActive = true
        }
        bridgeBinding?.let { wireImCallbacks(it, generation, manager) }
        val publication = publicationGate.publish(generation, manager, toHome)
        val session = currentSession ?: return
        // A room request still waiting when the manager arrives gets an immediate recovery.
        publication.roomRequest?.request?.let { scheduleRoomCredentialRecovery(it, immediate = true) }
        if (toHome) scheduleHomeExistingRecovery(generation, session, manager, immediate = true)
    }

    /** Connects [manager] with the chat credentials [tokenStore] holds, if any. */
    fun syncImAccount(generation: Long, tokenStore: TokenStore, manager: ImManager) {
        if (generation != runtimeGeneration.get() || !tokenStore.hasChatCredentials()) return
        manager.connectWithGeneration(
            generation,
            tokenStore.agoraAppKey,
            tokenStore.agoraUserId,
            tokenStore.agoraUserToken,
        )
    }

    suspend fun queryAndConnectExisting(
        session: ImRuntimeSession,
        localIm: ImManager,
        credentialVersion: Long,
    ): ImConnectExistingResult {
        val generation = runtimeGeneration.get()
        // A null answer means the gateway gave no reply, so exists is null and nothing is started.
        val existing = session.auth.fetchImToken()
            ?: return ImConnectExistingResult(localIm.currentState(), null, false)
        if (!existing.exists) return ImConnectExistingResult(localIm.currentState(), false, false)
        // Credentials a room entry saved meanwhile are newer than this answer.
        val request = RoomCredentialRequest(session, existing.expireAt, existing.appKey, existing.userId, existing.token)
        // Example: the caller read version 4, and a room entry commits meanwhile and makes it 5,
        // so this answer is not saved.
        val saved = credentialVersion == this.credentialVersion.get() && SaveExistingCredentials(request, existing)()
        // Also connects when nothing was saved but CommittedCredentialsPresent holds for the
        // request.
        if (saved || CommittedCredentialsPresent(request)()) syncImAccount(generation, session.tokenStore, localIm)
        return ImConnectExistingResult(localIm.currentState(), true, saved || session.tokenStore.hasChatCredentials())
    }

    suspend fun ensureImConnectedIfExisting(): ImConnectExistingResult? {
        val manager = imManager ?: return null
        val session = currentSession ?: return null
        val generation = runtimeGeneration.get()
        // Fast path: credentials already held connect at once, without asking the gateway.
        if (session.tokenStore.hasChatCredentials()) {
            syncImAccount(generation, session.tokenStore, manager)
            return ImConnectExistingResult(manager.currentState(), true, true)
        }
        return imMutex.withLock { queryAndConnectExistingCandidate(session, manager, credentialVersion.get()) }
    }

    fun scheduleHomeExistingRecovery(
        generation: Long,
        session: ImRuntimeSession,
        manager: ImManager,
        immediate: Boolean,
    ) {
        runtimeScope.launch {
            if (!immediate) delay(backoffDelay(1))
            if (generation != runtimeGeneration.get()) return@launch
            // A thrown error counts the same as no answer, so recovery continues.
            val result = runCatching {
                imMutex.withLock { queryAndConnectExistingCandidate(session, manager, credentialVersion.get()) }
            }.getOrNull()
            // No answer from the gateway: keep retrying until the credentials are saved.
            if (result?.exists == null) {
                synchronized(publicationGate) { publicationGate.homePending = true }
                startTokenCredentialRecovery()
            }
        }
    }

    /**
     * Takes the generation, manager and session of the moment; with no manager or session, it does
     * nothing.
     */
    fun startTokenCredentialRecovery() {
        val generation = runtimeGeneration.get()
        val manager = imManager ?: return
        val session = currentSession ?: return
        runtimeScope.launch { retryTokenCredentialRecovery(generation, manager, session) }
    }

    /** Retries a room's chat credentials until they are committed or the room is left. */
    fun scheduleRoomCredentialRecovery(request: RoomCredentialRequest, immediate: Boolean) {
        val generation = runtimeGeneration.get()
        runtimeScope.launch {
            var attempt = if (immediate) 0 else 1
            // Ends when another install starts, or when the gate no longer holds this exact
            // request, as after leaveRoomIntent or a newer deferred entry.
            while (generation == runtimeGeneration.get() &&
                publicationGate.getRoomRequest(generation)?.request === request
            ) {
                // With immediate true, the waits are 0, 1 s, 2 s, 4 s, 8 s, 16 s and then 30 s
                // each. Otherwise the sequence starts at 1 s.
                delay(backoffDelay(attempt++))
                // No reply, or a reply without credentials, goes on to the next wait.
                val fetched = request.session.auth.fetchImToken()?.takeIf { it.exists } ?: continue
                val committed = imMutex.withLock {
                    // Incremented before saving, so an existing-credentials query that read the
                    // older number won't save its own answer.
                    credentialVersion.incrementAndGet()
                    SaveExistingCredentials(request, fetched)()
                }
                if (!committed) continue
                // Clears the gate's pending request now that the credentials are committed.
                publicationGate.releaseRoomRequest(generation, null)
                val manager = imManager ?: return@launch
                syncImAccount(generation, request.session.tokenStore, manager)
                // The waiting entry says whether its room is still wanted now the credentials came.
                val channel = pendingChatChannel.orEmpty().also { pendingChatChannel = null }
                // The stored callback is taken only once; with none stored, the room counts as
                // wanted.
                val wanted = pendingCredentialsReady?.also { pendingCredentialsReady = null }?.invoke() != false
                // Joins only if a room ticket is still set; a blank channel falls back to the
                // ticket's room id.
                roomTicket?.takeIf { wanted }?.let { joinedRoomId = it.businessRoomId; manager.joinRoom(it.version, channel.ifBlank { it.businessRoomId }) }
                return@launch
            }
        }
    }

    fun scheduleReplacementAttempt(generation: Long, immediate: Boolean = false, force: Boolean = false) {
        if (generation != runtimeGeneration.get()) return
        val old = imManager ?: return
        // Unforced attempts only retry a replacement that failed before.
        if (!force && pendingReplacementCode == null) return
        // The check and the set happen under lock, so two callers can't both start a shutdown.
        synchronized(lock) {
            if (replacementLogoutStarted) return
            replacementLogoutStarted = true
            replacementAttempts++
        }
        runtimeScope.launch {
            // The delay follows the attempt count: a count of 2 waits 2 s and a count of 3 waits 4
            // s.
            if (!immediate) delay(backoffDelay(replacementAttempts))
            old.shutdownForReplacement(ReplacementShutdownHandler(old))
        }
    }

    /** 0, 1 s, 2 s, 4 s ... capped at 30 s. */
    fun backoffDelay(attempt: Int): Long =
        if (attempt <= 0) 0L else minOf(30_000L, 1_000L shl minOf(attempt - 1, 5))

    fun onDefaultNetworkChanged(reason: String) {
        // A new default network counts as unvalidated until its capabilities say otherwise.
        networkReadiness.reset()
        LiveLog.logInfo("SdkRuntime", "default network changed: $reason")
    }

    /**
     * Called before each wait on [networkReadiness]: a reset readiness is re-established from the
     * current default network's capabilities, as that network's validation callback would.
     */
    fun recheckDefaultNetwork() {
        // Does nothing when already ready, or when no callback, current network, context or
        // capabilities are at hand.
        if (networkReadiness.state.ready) return
        val callback = networkCallback ?: return
        val network = synchronized(networkState) { networkState.current } ?: return
        val connectivity = appContext?.getSystemService(ConnectivityManager::class.java) ?: return
        val capabilities = connectivity.getNetworkCapabilities(network) ?: return
        // Feeds the current capabilities to the callback as though the system had reported them.
        callback.onCapabilitiesChanged(network, capabilities)
    }

    fun enterRoomIntent(roomId: String): ImRoomIntentTicket {
        // Example: two enters in a row get versions n and n+1, and afterwards only the second
        // ticket equals roomTicket.
        val ticket = ImRoomIntentTicket(roomId, roomIntentVersion.incrementAndGet(), runtimeGeneration.get())
        roomTicket = ticket
        return ticket
    }

    fun leaveRoomIntent(roomId: String) {
        val ticket = roomTicket ?: return
        // A blank id leaves whatever room is set. A given id must match the ticket's room or the
        // joined room; otherwise the call is ignored.
        if (roomId.isNotBlank() && ticket.businessRoomId != roomId && joinedRoomId != roomId) return
        roomTicket = null
        joinedRoomId = null
        pendingCredentialsReady = null
        pendingChatChannel = null
        // Releasing the request also stops scheduleRoomCredentialRecovery, whose loop checks the
        // gate for it.
        publicationGate.releaseRoomRequest(runtimeGeneration.get(), null)
        // The leave is a newer intent than the join it undoes.
        imManager?.leaveRoom(roomIntentVersion.incrementAndGet())
    }

    fun setImIntentsEnabled(enabled: Boolean) {
        imManager?.setForeground(enabled)
    }

    /**
     * Joins the room's chat once credentials are there: those the room entry gave, else those
     * already saved. [onCredentialsReady] says whether the entry still wants the room when they
     * are; false while they are pending, and the runtime then joins when they arrive.
     */
    suspend fun startImAfterRoomEnter(
        ticket: ImRoomIntentTicket?,
        imAppKey: String,
        imUserId: String,
        imToken: String,
        tokenExpireAt: Int,
        imChannel: String,
        onCredentialsReady: () -> Boolean = { true },
    ): Boolean {
        val generation = runtimeGeneration.get()
        // Without a manager, a session or the current ticket, it returns false and defers nothing.
        val manager = imManager ?: return false
        val session = currentSession ?: return false
        if (ticket == null || ticket != roomTicket) return false
        val request = RoomCredentialRequest(session, tokenExpireAt, imAppKey, imUserId, imToken)
        val ready = imMutex.withLock {
            // Credentials that are given and saved count as a commit. A blank token, or a save
            // check that returns false, leaves the answer to HasChatCredentialsCheck.
            if (imToken.isNotBlank() && SaveChatCredentialsCheck(request)()) {
                credentialVersion.incrementAndGet()
                true
            } else {
                HasChatCredentialsCheck(request)()
            }
        }
        // Deferred: the callback and channel wait for recovery, and the request is published to
        // the gate and retried at once. The caller gets false.
        if (!ready || !StartImAfterRoomEnterCheck()) {
            pendingCredentialsReady = onCredentialsReady
            pendingChatChannel = imChannel
            publicationGate.publishRoomRequest(generation, ImRoomIntentState(request))
            scheduleRoomCredentialRecovery(request, immediate = true)
            return false
        }
        syncImAccount(generation, session.tokenStore, manager)
        // Checked again after connecting, since the entry may have been abandoned, or another room
        // entered, while this call suspended.
        if (!onCredentialsReady() || ticket != roomTicket) return false
        joinedRoomId = ticket.businessRoomId
        // The ticket's version goes with the join, so joins and leaves carry ordered versions.
        manager.joinRoom(ticket.version, imChannel.ifBlank { ticket.businessRoomId })
        return true
    }

    /**
     * The nullable and non-null ticket types erase to the same JVM signature, so this overload
     * needs its own JVM name. isCurrent is passed on as onCredentialsReady.
     */
    @JvmName("startImAfterRoomEnterForIntent")
    suspend fun startImAfterRoomEnter(
        intentId: ImRoomIntentTicket,
        appKey: String,
        userId: String,
        userSig: String,
        expireAt: Int,
        channel: String,
        isCurrent: () -> Boolean,
    ): Boolean = startImAfterRoomEnter(intentId, appKey, userId, userSig, expireAt, channel, onCredentialsReady = isCurrent)

    /** Asks the container to close; the room is left as the container tears down. */
    fun exitLiveRoom() {
        // Posted to the main thread; if the container set no finish callback, nothing happens.
        mainHandler.post { onFinishRequested?.invoke() }
    }
}
