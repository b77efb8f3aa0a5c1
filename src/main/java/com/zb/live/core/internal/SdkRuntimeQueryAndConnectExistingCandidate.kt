/*
 * A thin suspend wrapper that forwards the session, IM manager and credential version to
 * queryAndConnectExisting and returns its result unchanged.
 */
package com.zb.live.core.internal

import com.zb.live.im.ImManager

internal suspend fun SdkRuntime.queryAndConnectExistingCandidate(
    session: SdkRuntime.ImRuntimeSession,
    localIm: ImManager,
    credentialVersion: Long,
): SdkRuntime.ImConnectExistingResult = queryAndConnectExisting(session, localIm, credentialVersion)
