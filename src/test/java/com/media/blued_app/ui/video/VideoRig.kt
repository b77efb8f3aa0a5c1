package com.media.blued_app.ui.video

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.drake.brv.utils.BRV
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer
import com.media.blued_app.net.startStubAsGuest

/**
 * The stub server with a signed-in guest (captcha passed, token and system info stored), as the start path leaves
 * the app before the video screens open.
 */
object VideoRig {
    fun start(): StubServer {
        BRV.b = 2
        return startStubAsGuest()
    }

    fun uid(server: StubServer): String = server.state().sessions.values.single().uid

    /** Runs the main looper until [done] holds (requests answer on other threads). */
    fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        fail("timed out waiting for $what")
    }

    fun row(list: RecyclerView, position: Int): View {
        waitFor("row $position") { list.layoutManager?.findViewByPosition(position) != null }
        return list.layoutManager!!.findViewByPosition(position)!!
    }

    fun nextStarted(): Intent? =
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
}
