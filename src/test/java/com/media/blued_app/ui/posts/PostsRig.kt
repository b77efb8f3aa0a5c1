package com.media.blued_app.ui.posts

import com.media.blued_app.net.guest
import com.google.gson.JsonObject
import com.media.blued_app.GlobalData
import com.media.blued_app.entity.UserInfo
import com.media.blued_app.net.RequestRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import stubs.server.StubServer
import com.media.blued_app.net.startStubAsGuest

/**
 * The square and AI screens' tests: a stub server on a free port, the app's line pointed at it, and a guest
 * session with its user info stored (system/info, user/info) as the start path leaves them.
 */
class PostsRig {
    val server: StubServer = startStubAsGuest()

    init {
        runBlocking {
            GlobalData.userInfo = RequestRepository.post<UserInfo>("user/info").first()
        }
    }

    /** The session's user in the server's state. */
    fun user(): JsonObject = server.guest()

    fun stop() = server.stop()
}
