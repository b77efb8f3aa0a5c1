package com.media.blued_app.net

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.blankj.utilcode.util.Utils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.drake.brv.utils.BRV
import com.google.gson.JsonObject
import com.media.common.base.data.Line
import com.media.common.base.net.NetFactory
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.server.StubServer
import java.time.Duration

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
    BRV.b = 2 // the row variable BluedApp sets
    MMKV.initialize(app)
    MMKV.defaultMMKV().clearAll()
    NetFactory.config.saveAvailableLink(Line("", server.baseUrl() + "/"))
    RequestRepository.resetService()
    return server
}

/** startStubAsLine, and a guest session past the captcha. */
fun startStubAsGuest(server: StubServer = StubServer.start(0, 0)): StubServer = startStubAsLine(server).also { runBlocking { systemInfoWithCaptcha(it) } }

/** The guest the stub keeps for the one session a test signed in. */
fun StubServer.guest(): JsonObject = state().users.getValue(state().sessions.values.last().uid)

/** Runs the main looper (its clock too) until [done] holds, while requests answer on other threads; fails naming [what]. */
fun waitFor(what: String = "condition", timeoutMs: Long = 20_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        if (done()) return
        Thread.sleep(20)
    }
    if (!done()) fail("timed out waiting for $what (last toast: ${ShadowToast.getTextOfLatestToast()})")
}

/** [fragment] shown in a bare activity, as the screen that holds it shows it. */
fun <T : Fragment> shown(fragment: T): T = fragment.also {
    Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        .supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow()
}
