package com.media.blued_app.net

import kotlinx.coroutines.flow.first
import stubs.server.StubServer

/**
 * system/info answering the captcha the stub drew, as VerifyDialog sends it: the session is
 * verified, the token stored and RequestRepository's gate opens.
 */
suspend fun systemInfoWithCaptcha(server: StubServer, key: String = "test") {
    RequestRepository.post<Any>("system/captcha", "key" to key).first()
    val answer = server.state().captchas.getValue(key)
    RequestRepository.request("system/info", hashMapOf("captcha_key" to key, "captcha_value" to answer)).first()
}
