package com.media.blued_app.ui.mine

import com.media.blued_app.net.waitFor
import com.media.blued_app.GlobalData
import com.media.blued_app.entity.Token
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import stubs.server.StubServer
import com.media.blued_app.net.startStubAsGuest

/**
 * The Mine tests' common start: startStubAsGuest (a fresh store, the stub server as the app's line,
 * a guest past the captcha), and optionally a seeded account signed in.
 */
object MineRig {
    lateinit var server: StubServer

    fun start(): StubServer {
        server = startStubAsGuest()
        return server
    }

    /** Signs a seeded account in as a login would: a session of its own and its token stored. */
    fun signIn(uid: String) {
        val session = server.state().newSession(uid)
        session.verified = true
        GlobalData.setStoredToken(Token(session.token, session.refreshToken, uid, uid, null, null, session.expiresAt))
    }

    /** Runs a request off the main thread while the main looper keeps running what it posts. */
    fun <T> call(block: suspend () -> T): T {
        val job = CoroutineScope(Dispatchers.IO).async { block() }
        waitFor("request") { job.isCompleted }
        return runBlocking { job.await() }
    }

}
