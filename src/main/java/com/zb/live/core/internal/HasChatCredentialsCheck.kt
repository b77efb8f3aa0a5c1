/*
 * Reports whether the request's session token store already holds chat credentials.
 */
package com.zb.live.core.internal

internal class HasChatCredentialsCheck(private val request: SdkRuntime.RoomCredentialRequest) :
    () -> Boolean {
    override fun invoke(): Boolean = request.session.tokenStore.hasChatCredentials()
}
