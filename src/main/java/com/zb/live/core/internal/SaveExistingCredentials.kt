/*
 * Persists an already obtained IM token result into the request session's token store as chat
 * credentials, and returns the store's boolean result.
 */
package com.zb.live.core.internal

import com.zb.live.core.auth.AuthManager
import kotlin.jvm.functions.Function0

internal class SaveExistingCredentials(
    private val request: SdkRuntime.RoomCredentialRequest,
    private val existing: AuthManager.ImTokenResult,
) : Function0<Boolean> {
    override fun invoke(): Boolean {
        return request.session.tokenStore.saveChatCredentials(
            existing.expireAt, existing.appKey, existing.userId, existing.token,
        )
    }
}
