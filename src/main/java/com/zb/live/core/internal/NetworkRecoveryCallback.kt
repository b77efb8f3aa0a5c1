/*
 * Handles ConnectivityManager callbacks for one runtime generation and ignores them once
 * SdkRuntime's generation counter moves on. Availability and loss update the shared networkState
 * under its lock and notify SdkRuntime only on a real change. Availability also triggers immediate
 * room, home and replacement recovery. Capability updates on the tracked network mark readiness
 * and start domain recovery on the IO dispatcher.
 */
package com.zb.live.core.internal

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import com.zb.live.core.log.LiveLog
import com.zb.live.im.ImManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NetworkRecoveryCallback(
    val generation: Long,
) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        // Stale callbacks from an earlier generation do nothing, so an old registration cannot
        // disturb a reinstalled runtime.
        if (generation != SdkRuntime.runtimeGeneration.get()) { return }
        val networkState = SdkRuntime.networkState
        // Compare and set under the networkState lock, so two callbacks for the same network
        // report a change at most once.
        val networkChanged = synchronized(networkState) {
            if (networkState.current == network) {
                false
            } else {
                networkState.current = network
                true
            }
        }
        if (networkChanged) { SdkRuntime.onDefaultNetworkChanged("available") }
        val gate = SdkRuntime.publicationGate
        // Room credential recovery runs only when the gate holds a room intent for this
        // generation.
        val roomRequest = (gate.getRoomRequest(generation) as SdkRuntime.ImRoomIntentState?)?.request
        if (roomRequest != null) {
            SdkRuntime.scheduleRoomCredentialRecovery(roomRequest, immediate = true)
        }
        val preserveHomeRecovery = synchronized(gate) { generation == gate.generation && gate.homePending }
        if (preserveHomeRecovery) { SdkRuntime.startTokenCredentialRecovery() }
        val manager = gate.getManager(generation) as ImManager?
        val accepted = gate.isAccepted(generation)
        if (accepted && manager != null) {
            // With no current session the method returns here, which also skips reconcile and the
            // replacement attempt below.
            val runtimeSession = SdkRuntime.currentSession ?: return
            SdkRuntime.scheduleHomeExistingRecovery(generation, runtimeSession, manager, immediate = true)
        }
        manager?.reconcile()
        if (SdkRuntime.imActive) {
            SdkRuntime.scheduleReplacementAttempt(generation, immediate = true)
        }
    }

    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        if (generation != SdkRuntime.runtimeGeneration.get()) { return }
        val networkState = SdkRuntime.networkState
        val isCurrent = synchronized(networkState) { networkState.current == network }
        if (!isCurrent) { return }
        // Readiness needs both the internet and validated capabilities; otherwise readiness is
        // left untouched.
        val validated = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
            networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        if (!validated) { return }
        // Domain recovery is launched only when markReady reports a change, not on every repeated
        // capability update.
        val changed = SdkRuntime.networkReadiness.markReady()
        if (!changed) { return }
        LiveLog.logInfo("SdkRuntime", "default network validated; HTTP requests resumed")
        SdkRuntime.runtimeScope.launch(Dispatchers.IO) {
            SdkRuntime.recoverDomainsAfterValidation()
        }
    }

    override fun onLost(network: Network) {
        if (generation != SdkRuntime.runtimeGeneration.get()) { return }
        val networkState = SdkRuntime.networkState
        val networkChanged = synchronized(networkState) {
            if (networkState.current != network) {
                false
            } else {
                networkState.current = null
                true
            }
        }
        if (networkChanged) { SdkRuntime.onDefaultNetworkChanged("lost") }
    }
}
