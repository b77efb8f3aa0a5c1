/*
 * Runs a chat SDK through account startup (initialize, login, token renewal) and room join/leave
 * as a state machine whose mutable fields are changed by work queued on one single-threaded
 * scheduled executor. Public intent methods wrap work in action objects and post them there, while
 * SDK results and timeouts come back through enqueue and schedule. Stale results are told apart by
 * counters: epoch per account session, loginOperation and renewOperation per request, retry
 * generations per scheduled retry, roomGeneration per room intent. State changes are published
 * through notifyState, which rebuilds the immutable Snapshot and calls the registered callbacks.
 */
package com.zb.live.im

import java.util.concurrent.Executors
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * Chat account + room state machine. Every step runs on one executor thread, so the fields below
 * are only touched there; snapshot is published for other threads.
 */
class ImConnectionCoordinator(
    val sdk: Sdk,
    val logger: (String) -> Unit
) {
    /**
     * setListener, removeListener and isLoggedIn have defaults that only forward to
     * registerListeners, release and isLoggedInAs, so implementations need only the abstract
     * methods.
     */
    interface Sdk {
        fun registerListeners(listener: Listener)
        fun setListener(listener: Listener) = registerListeners(listener)
        fun removeListener() = release()
        fun initialize(appKey: String, result: StartupResultCallback)
        fun login(userId: String, token: String, result: StartupResultCallback)
        fun renewToken(token: String, result: ResultCallback)
        fun joinRoom(roomId: String, result: ConvergeRoomCallback)
        fun leaveRoom(roomId: String)
        fun logout()
        fun isLoggedInAs(userId: String): Boolean
        fun isLoggedIn(userId: String): Boolean = isLoggedInAs(userId)
        fun release()
    }

    interface Listener {
        fun onConnected()
        fun onDisconnected(errorCode: Int)
        fun onLogout(errorCode: Int)
        fun onTokenExpired()
        fun onTokenWillExpire()
        fun onRemovedFromRoom(reason: Int, roomId: String)
        fun onRoomDestroyed(roomId: String)
    }

    fun interface ResultCallback {
        fun onResult(code: Int, message: String?)
    }

    data class Credentials(val appKey: String, val userId: String, val token: String)

    /**
     * Records the room, account epoch and room generation when a join is sent; onJoinFailed hands
     * the same three values to the scheduled retry.
     */
    data class ActiveJoin(val roomId: String, val epoch: Long, val generation: Long)

    data class Snapshot(
        val account: AccountState,
        val room: RoomState,
        val currentUserId: String?,
        val desiredRoomId: String?,
        val joinedRoomId: String?,
        val currentRoomGeneration: Long,
        val errorCode: Int?,
        val errorKind: ErrorKind?,
        val recovering: Boolean
    )

    enum class AccountState { IDLE, INITIALIZING, LOGGING_IN, CONNECTED, DISCONNECTED, TERMINAL }

    enum class RoomState { NONE, WAITING_FOR_ACCOUNT, JOINING, JOINED, CLOSED }

    enum class ErrorKind { CONFIG, TOKEN, TRANSIENT }

    /**
     * recoverable becomes Snapshot.recovering; closeRoom is the only shown caller that passes
     * false.
     */
    class LastError(val code: Int, val kind: ErrorKind, val recoverable: Boolean)

    var accountState = AccountState.IDLE
    var roomState = RoomState.NONE
    var credentials: Credentials? = null
    var credentialVersion = 0L
    /**
     * Incremented by startAccount for each new account session; init, login and renew callbacks
     * and retries carry the epoch they began in.
     */
    var epoch = 0L
    /**
     * Incremented by both startJoin and startLeave, so any room intent outdates earlier joins.
     */
    var roomGeneration = 0L
    var intentVersion = 0L
    var targetRoomId: String? = null
    var joinedRoomId: String? = null
    /**
     * Cleared by quitRoom only when it names the room being left; startLeave falls back to it when
     * joinedRoomId is null.
     */
    var enteredRoomId: String? = null
    /**
     * requestJoin refuses to send a second join while this already names the target room.
     */
    var activeJoin: ActiveJoin? = null
    /** Rooms are joined only in the foreground; the SDK runtime turns it off while IM intents are paused. */
    @set:JvmName("assignForeground")
    var foreground = true
    var sdkReconnecting = false
    var disposed = false
    /**
     * Volatile because enqueue and schedule read it on caller threads before handing work to the
     * executor.
     */
    @Volatile var closed = false
    var listenerGeneration = 0L
    var listenerRegistered = false
    var joinAttempts = 0
    var joinRetryGeneration = 0L
    var joinRetryScheduled = false
    var loginAttempts = 0
    var loginRetryGeneration = 0L
    var loginRetryScheduled = false
    var loginOperation = 0L
    var initOperation = 0L
    var renewOperation = 0L
    var renewGeneration = 0L
    var renewAttempts = 0
    var renewInFlight = false
    var pendingRenewToken: String? = null
    var lastError: LastError? = null
    @Volatile var tokenRenewalCallback: ((Boolean) -> Unit)? = null
    @Volatile var onConnectionChanged: ((Any?) -> Unit)? = null
    @Volatile var onWarmupSuccess: (() -> Unit)? = null
    @Volatile var onSnapshotChanged: ((Snapshot) -> Unit)? = null
    /**
     * Property initializers run in declaration order, so this must stay below every field
     * buildSnapshot reads.
     */
    @Volatile var snapshot: Snapshot = buildSnapshot()
        private set
    /**
     * Daemon thread, so a pending retry or timeout does not keep the JVM alive.
     */
    val executor: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor { runnable ->
        Thread(runnable, "im-coordinator").apply { isDaemon = true }
    }
    /**
     * Starts null, so the first notifyState reports the account state to onConnectionChanged even
     * if it is still IDLE.
     */
    private var notifiedAccount: AccountState? = null

    fun connect(credentials: Credentials) = post(ConnectIncrementVersionAction(this, credentials))

    fun connect(generation: Long, credentials: Credentials) = post(ConnectVersionedAction(generation, this, credentials))

    fun joinRoom(generation: Long, roomId: String) = post(JoinRoomVersionedAction(generation, this, roomId))

    fun leaveRoom(generation: Long) = post(LeaveRoomVersionedAction(generation, this))

    fun reconcile() = post(ReconcileAction(this))

    fun renewToken(token: String) = post(RenewTokenAction(this, token))

    fun setForeground(foreground: Boolean) = post(SetForegroundAction(this, foreground))

    /** Listener events and caller intents. */
    fun post(block: () -> Unit) = enqueue(block)

    /** SDK results and every other step; dropped once the coordinator is closed. */
    fun enqueue(block: () -> Unit) {
        // Closed is checked both before submitting and again when the task runs, since closing can
        // happen while work is still queued.
        if (closed) return
        // A RejectedExecutionException, which the executor throws after shutdown, is swallowed, so
        // the step is dropped without error.
        try {
            executor.execute { if (!closed) block() }
        } catch (_: RejectedExecutionException) {
        }
    }

    /**
     * The returned ScheduledFuture is discarded, so timers are never cancelled; outdated timeouts
     * and retries must be filtered by the counters they carry.
     */
    private fun schedule(delayMs: Long, block: () -> Unit) {
        if (closed) return
        try {
            executor.schedule({ if (!closed) block() }, delayMs, TimeUnit.MILLISECONDS)
        } catch (_: RejectedExecutionException) {
        }
    }

    /**
     * Only computes the next value; intentVersion itself is left unchanged.
     */
    fun nextIntentVersion(): Long = intentVersion + 1

    /**
     * Only closeRoom sets CLOSED; startJoin lifts it by moving to WAITING_FOR_ACCOUNT.
     */
    fun isRoomLocked(): Boolean = roomState == RoomState.CLOSED

    fun notifyState() {
        val next = buildSnapshot()
        snapshot = next
        // The snapshot callback fires on every call, while onConnectionChanged fires only when
        // accountState differs from the last reported value.
        onSnapshotChanged?.invoke(next)
        if (notifiedAccount != accountState) {
            notifiedAccount = accountState
            onConnectionChanged?.invoke(accountState)
        }
    }

    private fun buildSnapshot() = Snapshot(
        account = accountState,
        room = roomState,
        currentUserId = credentials?.userId,
        desiredRoomId = targetRoomId,
        joinedRoomId = joinedRoomId,
        currentRoomGeneration = roomGeneration,
        errorCode = lastError?.code,
        errorKind = lastError?.kind,
        recovering = lastError?.recoverable ?: false
    )

    fun reportError(code: Int, kind: ErrorKind, recoverable: Boolean) {
        lastError = LastError(code, kind, recoverable)
    }

    /** Voids pending login results and retries; with logout the SDK session is ended too. */
    fun stopSdkLogin(logout: Boolean) {
        // completeLogin compares its operation with loginOperation, so incrementing it voids any
        // login result still in flight.
        loginOperation++
        resetLoginRetry()
        if (logout) sdk.logout()
    }

    fun resetLoginRetry() {
        // Retries already scheduled were created with the older generation value.
        loginRetryGeneration++
        loginRetryScheduled = false
    }

    fun resetJoinRetry() {
        joinRetryGeneration++
        joinRetryScheduled = false
    }

    fun clearRetries() {
        resetLoginRetry()
        resetJoinRetry()
        // Scheduled token-renewal retries carry the renewGeneration they were created with, so
        // incrementing it outdates them.
        renewGeneration++
    }

    fun resetSession(clearMessages: Boolean) {
        clearRetries()
        loginAttempts = 0
        joinAttempts = 0
        renewAttempts = 0
        renewInFlight = false
        pendingRenewToken = null
        // Counters and renewal state are reset either way; the flag only decides whether lastError
        // survives.
        if (clearMessages) lastError = null
    }

    fun loginWithAppKey(epoch: Long, appKey: String) {
        accountState = AccountState.INITIALIZING
        notifyState()
        val operation = ++initOperation
        // The trailing 0 here and 1 in startLogin are the only difference between the two callback
        // constructions.
        sdk.initialize(appKey, StartupResultCallback(this, epoch, operation, 0))
    }

    fun startLogin(epoch: Long) {
        // Without credentials nothing changes, not even accountState.
        val current = credentials ?: return
        accountState = AccountState.LOGGING_IN
        notifyState()
        val operation = ++loginOperation
        sdk.login(current.userId, current.token, StartupResultCallback(this, epoch, operation, 1))
        // The timeout is tied to this operation number, so a login that finished or was replaced
        // in the meantime can be recognised.
        schedule(LOGIN_TIMEOUT_MS) { StartLoginTimeoutAction(epoch, this, operation)() }
    }

    fun startRenew(epoch: Long, token: String) {
        // Set before the SDK call; completeRenew ignores any result that arrives while this is
        // false.
        renewInFlight = true
        val operation = ++renewOperation
        sdk.renewToken(token, ResultCallback { code, _ ->
            enqueue(StartRenewResultAction(this, epoch, operation, token, code))
        })
        schedule(LOGIN_TIMEOUT_MS) { StartRenewTimeoutAction(epoch, this, operation, token)() }
    }

    /**
     * Account errors end in TERMINAL (a new token is asked for); an init failure also ends there;
     * anything else is retried with a growing, jittered delay.
     */
    fun onLoginFailed(code: Int, initFailed: Boolean) {
        loginOperation++
        if (initFailed || code in loginFailureCodes) {
            accountState = AccountState.TERMINAL
            joinedRoomId = null
            if (!initFailed) reportError(code, ErrorKind.TOKEN, true)
            resetLoginRetry()
            notifyState()
            if (!initFailed) tokenRenewalCallback?.invoke(true)
            return
        }
        accountState = AccountState.DISCONNECTED
        joinedRoomId = null
        reportError(code, ErrorKind.TRANSIENT, true)
        notifyState()
        // loginAttempts is read before incrementing, so the first failure uses backoff(0) = 1000
        // ms before jitter.
        val delay = RetryJitter(backoff(loginAttempts++))
        val generation = ++loginRetryGeneration
        loginRetryScheduled = true
        // Captured so the retry stays tied to the session that failed, even if epoch moves on
        // before it fires.
        val retryEpoch = epoch
        schedule(delay) { ScheduledLoginRetryAction(generation, this, retryEpoch)() }
    }

    fun requestJoin() {
        val room = targetRoomId ?: return
        // Joins wait for a connected account; completeLogin calls requestJoin again once login
        // succeeds.
        if (accountState != AccountState.CONNECTED || isRoomLocked()) return
        if (joinedRoomId == room || activeJoin?.roomId == room) return
        val join = ActiveJoin(room, epoch, roomGeneration)
        activeJoin = join
        roomState = RoomState.JOINING
        notifyState()
        sdk.joinRoom(room, ConvergeRoomCallback(this, join))
    }

    fun retryRoomJoin() {
        // Adds the foreground check that requestJoin itself does not make.
        if (foreground && targetRoomId != null && accountState == AccountState.CONNECTED && !isRoomLocked()) {
            requestJoin()
        }
    }

    fun onJoinFailed(join: ActiveJoin, code: Int) {
        joinAttempts++
        reportError(code, ErrorKind.TRANSIENT, true)
        // With MAX_JOIN_ATTEMPTS 5, failures one to four are retried after backoff(0..3) = 1, 2,
        // 4, 8 s before jitter, and the fifth closes the room.
        if (joinAttempts >= MAX_JOIN_ATTEMPTS) {
            closeRoom(code)
            return
        }
        // WAITING_FOR_ACCOUNT also serves as the state while a join retry is pending.
        roomState = RoomState.WAITING_FOR_ACCOUNT
        notifyState()
        val generation = ++joinRetryGeneration
        joinRetryScheduled = true
        schedule(RetryJitter(backoff(joinAttempts - 1))) {
            ScheduledJoinRetryAction(generation, this, join.epoch, join.generation, join.roomId)()
        }
    }

    fun quitRoom(roomId: String) {
        sdk.leaveRoom(roomId)
        if (enteredRoomId == roomId) enteredRoomId = null
    }

    /** The room stays closed (no automatic rejoin) until a new join intent. */
    fun closeRoom(code: Int) {
        // targetRoomId is kept, but isRoomLocked now blocks requestJoin and retryRoomJoin.
        joinedRoomId = null
        resetJoinRetry()
        reportError(code, ErrorKind.TRANSIENT, false)
        roomState = RoomState.CLOSED
        notifyState()
    }

    companion object {
        const val LOGIN_TIMEOUT_MS = 15_000L
        const val MAX_JOIN_ATTEMPTS = 5

        /** Account and token errors: retrying the same token cannot succeed. */
        val loginFailureCodes: Set<Int> = setOf(202, 204, 206, 207, 216, 217)

        /**
         * Shifts 1000 ms by the attempt clamped to 0..5: 0→1000, 1→2000, 4→16000, 5→32000, which
         * the 30000 ms cap lowers.
         */
        private fun backoff(attempt: Int): Long = (1_000L shl attempt.coerceIn(0, 5)).coerceAtMost(30_000L)

        /**
         * Same appKey and user while CONNECTED only renews the token, and does nothing when the
         * token is equal; any other case starts a fresh session.
         */
        fun startAccount(c: ImConnectionCoordinator, credentials: Credentials) {
            val old = c.credentials
            c.credentials = credentials
            // The same signed-in account only swaps its token.
            if (old != null && old.appKey == credentials.appKey && old.userId == credentials.userId &&
                c.accountState == AccountState.CONNECTED
            ) {
                if (old.token != credentials.token) {
                    c.renewAttempts = 0
                    c.renewGeneration++
                    c.startRenew(c.epoch, credentials.token)
                }
                return
            }
            // Incrementing epoch first makes every result from the old session fail its epoch
            // check; the old SDK session is logged out only if credentials existed.
            c.epoch++
            c.stopSdkLogin(old != null)
            c.clearRetries()
            c.lastError = null
            c.joinedRoomId = null
            c.activeJoin = null
            // A wanted room waits for the new login; a closed room stays closed.
            if (c.targetRoomId != null && !c.isRoomLocked()) c.roomState = RoomState.WAITING_FOR_ACCOUNT
            c.loginWithAppKey(c.epoch, credentials.appKey)
        }

        fun startJoin(c: ImConnectionCoordinator, roomId: String) {
            val previous = c.joinedRoomId
            // A different joined room is left first; asking for the same room clears joinedRoomId
            // and joins again without leaving.
            if (previous != null && previous != roomId) c.quitRoom(previous)
            c.targetRoomId = roomId
            c.roomGeneration++
            c.joinedRoomId = null
            c.joinAttempts = 0
            c.resetJoinRetry()
            // Also lifts a CLOSED room and resets joinAttempts, giving a fresh five attempts.
            c.roomState = RoomState.WAITING_FOR_ACCOUNT
            c.notifyState()
            if (c.foreground) c.requestJoin()
        }

        fun startLeave(c: ImConnectionCoordinator) {
            val room = c.joinedRoomId ?: c.enteredRoomId
            c.targetRoomId = null
            c.roomGeneration++
            c.joinedRoomId = null
            c.resetJoinRetry()
            room?.let { c.quitRoom(it) }
            c.roomState = RoomState.NONE
            c.notifyState()
        }

        fun completeLogin(c: ImConnectionCoordinator, epoch: Long, operation: Long, code: Int) {
            // A result counts only for the current epoch and operation and only while still
            // LOGGING_IN.
            if (epoch != c.epoch || operation != c.loginOperation || c.accountState != AccountState.LOGGING_IN) return
            // Both 0 and 200 count as success.
            if (code != 0 && code != 200) {
                c.onLoginFailed(code, false)
                return
            }
            c.accountState = AccountState.CONNECTED
            c.sdkReconnecting = false
            c.loginAttempts = 0
            c.resetLoginRetry()
            c.lastError = null
            c.notifyState()
            c.onWarmupSuccess?.invoke()
            if (c.foreground && !c.isRoomLocked()) c.requestJoin()
        }

        fun completeRenew(c: ImConnectionCoordinator, epoch: Long, operation: Long, token: String, code: Int) {
            // Only the result of the latest renew in the current epoch is used, and only once.
            if (epoch != c.epoch || operation != c.renewOperation || !c.renewInFlight) return
            c.renewInFlight = false
            val pending = c.pendingRenewToken
            c.pendingRenewToken = null
            // A token queued during this renewal replaces it, and this result is discarded,
            // success or not.
            if (pending != null && pending != token) {
                c.renewAttempts = 0
                c.renewGeneration++
                c.startRenew(epoch, pending)
                return
            }
            if (code == 0) {
                c.renewAttempts = 0
                return
            }
            // A session that is no longer connected signs in again with the new token.
            if (c.accountState != AccountState.CONNECTED) {
                // Voids the old login without logging out; startLogin then reads the token from
                // credentials, not this argument.
                c.stopSdkLogin(false)
                c.startLogin(epoch)
                return
            }
            // Failures one and two retry after backoff(0) = 1 s and backoff(1) = 2 s; the third
            // reports a TOKEN error and asks for a new token.
            if (++c.renewAttempts < 3) {
                // Read, not incremented, so a later clearRetries or token change outdates this
                // retry.
                val generation = c.renewGeneration
                c.schedule(RetryJitter(backoff(c.renewAttempts - 1))) {
                    ScheduledRenewRetryAction(c, generation, epoch, token)()
                }
            } else {
                c.reportError(code, ErrorKind.TOKEN, true)
                c.notifyState()
                c.tokenRenewalCallback?.invoke(true)
            }
        }
    }
}
