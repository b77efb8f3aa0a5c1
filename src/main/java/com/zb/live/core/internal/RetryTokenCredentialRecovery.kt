/*
 * The loop holds imMutex only around each fetch-and-save and releases it while waiting. On success
 * it syncs the IM account, then clears homePending only if the publication gate still has the same
 * generation.
 */
package com.zb.live.core.internal

import com.zb.live.im.ImManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.withLock

// Retries fetching and saving IM credentials with backoff until they are saved,
// the runtime generation changes or the IM manager reaches its terminal state.
internal suspend fun retryTokenCredentialRecovery(
    generation: Long,
    localIm: ImManager,
    session: SdkRuntime.ImRuntimeSession,
) {
    var attempt = 0
    while (generation == SdkRuntime.runtimeGeneration.get() &&
        localIm.currentState().account != "terminal"
    ) {
        // A null token, a token whose exists is false, or a failed save gives false and leads to
        // another backoff wait.
        val recovered = SdkRuntime.imMutex.withLock {
            session.auth.fetchImToken()?.takeIf { it.exists }?.let { credential ->
                val saved = generation == SdkRuntime.runtimeGeneration.get() &&
                    session.tokenStore.saveChatCredentials(
                        credential.expireAt,
                        credential.appKey,
                        credential.userId,
                        credential.token,
                    )
                // The generation is checked again after saving, since a reset can happen while the
                // save runs.
                if (saved && generation == SdkRuntime.runtimeGeneration.get()) {
                    SdkRuntime.syncImAccount(generation, session.tokenStore, localIm)
                }
                saved
            } == true
        }
        if (recovered) {
            synchronized(SdkRuntime.publicationGate) {
                if (generation == SdkRuntime.publicationGate.generation) {
                    SdkRuntime.publicationGate.homePending = false
                }
            }
            return
        }
        // The first wait uses backoffDelay(0), and the counter rises by one after each failed
        // round.
        delay(SdkRuntime.backoffDelay(attempt++))
    }
}
