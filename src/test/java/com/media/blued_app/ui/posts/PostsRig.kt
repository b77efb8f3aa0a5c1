package com.media.blued_app.ui.posts

import android.os.Looper
import com.google.gson.JsonObject
import com.media.blued_app.GlobalData
import com.media.blued_app.entity.UserInfo
import com.media.blued_app.net.RequestRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer
import java.time.Duration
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
    fun user(): JsonObject = server.state().users.getValue(server.state().sessions.values.single().uid)

    fun stop() = server.stop()

    companion object {
        /** Runs the main looper (with delays) until [done] holds, failing after [ms]. */
        fun waitFor(ms: Long = 8000, done: () -> Boolean) {
            val end = System.currentTimeMillis() + ms
            while (!done()) {
                assertTrue("timed out", System.currentTimeMillis() < end)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(20)
            }
        }
    }
}
