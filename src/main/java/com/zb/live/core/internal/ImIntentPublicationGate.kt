/*
 * Tracks a generation number and, for that generation, an accepted manager, a pending room request
 * and a home-pending flag, all under one monitor lock. Every mutator and getter first compares the
 * caller's generation with the current one. A stale caller is ignored or gets null, so work
 * started for an older generation cannot publish into a newer one. `reset` begins a generation
 * with nothing published. `commitCount` advances on each change to the room request and on each
 * reset, so a `RoomCommitLease` taken earlier stops matching in `withRoomCommit`.
 */
package com.zb.live.core.internal

import kotlinx.coroutines.Deferred

/**
 * Intent state guarded by a generation number: every operation only takes effect
 * while the caller's generation is still the current one.
 */
internal class ImIntentPublicationGate<M : Any, R : Any, J : Any, Q : Any> {
    data class PublicationReservation(val generation: Long, val token: Long)

    data class QueryReservation<Q : Any>(val generation: Long, val token: Long, val existing: Q?)

    data class Reservation<J : Any>(val generation: Long, val token: Long, val previous: J?)

    data class RoomCommitLease<R>(
        val generation: Long,
        val ownerToken: Long,
        val workToken: Long,
        val owner: R,
    )

    data class Registration<M : Any>(val accepted: Boolean, val manager: M?)

    data class LeaveRegistration<M : Any, J : Any>(val accepted: Boolean, val manager: M?, val roomJob: J?)

    data class Detach<M : Any, J : Any, Q : Any>(
        val manager: M?,
        val homeJob: J?,
        val roomJob: J?,
        val tokenJob: J?,
        val homeQuery: Q?,
    )

    data class Publication<R : Any>(
        val accepted: Boolean,
        val homePending: Boolean,
        val roomRequest: R?,
    )

    var generation = 0L
        private set
    private var homeToken = 0L
    private var homeQuery: Q? = null
    var homePending = false
    private var roomToken = 0L
    private var workToken = 0L
    private var commitCount = 0L
    private var releaseCount = 0L
    private var accepted = false
    private var manager: M? = null
    private var roomRequest: R? = null
    private var homeJob: J? = null
    private var roomJob: J? = null
    private var tokenJob: J? = null
    private var queryToken = 0L
    private var lastGeneration = Long.MIN_VALUE

    @Synchronized fun isAccepted(expectedGeneration: Long): Boolean = expectedGeneration == generation && accepted

    @Synchronized fun getManager(expectedGeneration: Long): M? = if (expectedGeneration == generation) manager else null

    /**
     * `getIfCurrent` and `managerFor` both delegate to `getManager`. Re-entering the monitor from
     * a synchronized method is allowed.
     */
    @Synchronized fun getIfCurrent(expectedGeneration: Long): M? = getManager(expectedGeneration)

    @Synchronized fun managerFor(expectedGeneration: Long): M? = getManager(expectedGeneration)

    /** Starts [newGeneration] with nothing published. */
    @Synchronized fun reset(newGeneration: Long) {
        generation = newGeneration
        accepted = false
        manager = null
        roomRequest = null
        homePending = false
        commitCount++
    }

    /** Publishes [value] as the accepted manager of the current generation. */
    @Synchronized fun publish(expectedGeneration: Long, value: M, home: Boolean): Publication<R> {
        // A stale generation gets a rejected Publication and changes nothing. An accepted one also
        // returns any room request already waiting.
        if (expectedGeneration != generation) return Publication(false, false, null)
        manager = value
        accepted = true
        homePending = home
        return Publication(true, homePending, roomRequest)
    }

    /** Holds a room's credential request until its credentials are committed. */
    @Synchronized fun publishRoomRequest(expectedGeneration: Long, request: R) {
        if (expectedGeneration != generation) return
        roomRequest = request
        commitCount++
    }

    @Synchronized fun getRoomRequest(expectedGeneration: Long): R? = if (expectedGeneration == generation) roomRequest else null

    /** Clears only the supplied publication. */
    @Synchronized fun releaseRoomRequest(expectedGeneration: Long, expected: R?) {
        if (expectedGeneration != generation) return
        // A null `expected` clears unconditionally. Otherwise the request is cleared only if it is
        // the same instance, compared by reference, so a newer request survives.
        if (expected == null || roomRequest === expected) {
            roomRequest = null
            commitCount++
        }
    }

    @Synchronized fun completeQuery(expectedGeneration: Long, expected: Deferred<*>) {
        if (expectedGeneration != generation || homeQuery !== expected) return
        releaseCount++
        homeQuery = null
    }

    @Synchronized fun <T> withRoomCommit(lease: RoomCommitLease<R>, action: () -> T): T? {
        // All four must match. Any reset or room-request change since the lease was taken moves
        // `commitCount` and makes this return null without running the action.
        if (lease.generation != generation || lease.ownerToken != commitCount ||
            lease.workToken != workToken || roomRequest !== lease.owner
        ) return null
        // Runs under the gate's lock, so the lease cannot be invalidated while the action runs.
        return action()
    }

    @Synchronized fun setAccepted(expectedGeneration: Long, value: Boolean) {
        if (expectedGeneration == generation) accepted = value
    }

    @Synchronized fun compareAndSetRoomRequest(
        expectedGeneration: Long,
        expected: R,
        update: R,
    ): Boolean {
        // Compares the request by reference, so an equal but distinct request does not match.
        if (expectedGeneration != generation || roomRequest !== expected) return false
        roomRequest = update
        commitCount++
        return true
    }
}
