package com.media.blued_app.net

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.blankj.utilcode.util.Utils
import com.media.common.base.data.Line
import com.media.common.base.net.NetFactory
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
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

/** A fresh store and a stub server (on free ports unless given), its HTTP one as the app's line; the session is not verified yet. */
fun startStubAsLine(server: StubServer = StubServer.start(0, 0)): StubServer {
    val app = ApplicationProvider.getApplicationContext<Application>()
    Utils.init(app)
    MMKV.initialize(app)
    MMKV.defaultMMKV().clearAll()
    NetFactory.config.saveAvailableLink(Line("", server.baseUrl() + "/"))
    RequestRepository.resetService()
    return server
}

/** startStubAsLine, and a guest session past the captcha. */
fun startStubAsGuest(server: StubServer = StubServer.start(0, 0)): StubServer = startStubAsLine(server).also { runBlocking { systemInfoWithCaptcha(it) } }
