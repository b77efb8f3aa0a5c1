/*
 * A no-argument check answering whether the request's session token store already holds chat
 * credentials.
 */
package com.zb.live.core.internal

import kotlin.jvm.functions.Function0

internal class CommittedCredentialsPresent(
    private val request: SdkRuntime.RoomCredentialRequest,
) : Function0<Boolean> {
    override fun invoke(): Boolean {
        return request.session.tokenStore.hasChatCredentials()
    }
}
