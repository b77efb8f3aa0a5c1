/*
 * Saves the request's chat credentials to its session token store and reports whether the save
 * succeeded.
 */
package com.zb.live.core.internal

internal class SaveChatCredentialsCheck(
    private val request: SdkRuntime.RoomCredentialRequest,
) : () -> Boolean {
    override fun invoke(): Boolean {
        return request.session.tokenStore.saveChatCredentials(
            request.expireAt, request.appKey, request.userId, request.token,
        )
    }
}
