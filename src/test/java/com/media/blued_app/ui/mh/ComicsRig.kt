package com.media.blued_app.ui.mh

import com.media.blued_app.net.guest
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonObject
import com.media.blued_app.net.startStubAsGuest
import stubs.server.StubServer

/**
 * The comics screens' tests: the stub server on a free port as the app's line and a guest
 * session past the captcha, as WelcomeActivity leaves them.
 */
class ComicsRig {
    val app: Application = ApplicationProvider.getApplicationContext()
    val server: StubServer

    init {
        server = startStubAsGuest()
    }

    /** The signed-in guest as the server keeps it. */
    val user: JsonObject
        get() = server.guest()

    fun stop() = server.stop()

    /** Clicks are debounced (500 ms of wall time) by the app's click helpers. */
    fun pause() = Thread.sleep(550)
}
