package com.media.blued_app.ui.video

import com.media.blued_app.net.waitFor
import android.app.Application
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.drake.brv.utils.bindingAdapter
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer
import com.media.blued_app.net.startStubAsGuest

/**
 * The stub server with a signed-in guest (captcha passed, token and system info stored), as the start path leaves
 * the app before the video screens open.
 */
object VideoRig {
    fun start(): StubServer = startStubAsGuest()

    fun uid(server: StubServer): String = server.state().sessions.values.single().uid

    /** Runs the main looper until [actual] gives [expected]; fails showing what it gives then. */
    fun <T> waitForEquals(expected: T, actual: () -> T) {
        runCatching { waitFor("$expected") { actual() == expected } }
        org.junit.Assert.assertEquals(expected, actual())
    }

    fun row(list: RecyclerView, position: Int): View {
        waitFor("row $position") { list.layoutManager?.findViewByPosition(position) != null }
        return list.layoutManager!!.findViewByPosition(position)!!
    }

    fun nextStarted(): Intent? =
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
}

/** The titles a tab strip shows. */
fun tabTitles(tabs: android.view.ViewGroup) = (0 until tabs.childCount).map { (tabs.getChildAt(it) as android.widget.TextView).text.toString() }

/** The video ids a list holds. */
fun videoIds(list: RecyclerView) = list.bindingAdapter.models.orEmpty().map { (it as com.media.blued_app.entity.MediaItem).id }

/** MainActivity started as the welcome screen leaves it, on the tab [radio]. */
fun startMain(radio: Int): com.media.blued_app.ui.MainActivity {
    val main = org.robolectric.Robolectric.buildActivity(com.media.blued_app.ui.MainActivity::class.java).setup().get()
    main.binding.radioGroup.check(radio)
    waitFor("user info") { com.media.blued_app.GlobalData.userInfo != null }
    while (VideoRig.nextStarted() != null) Unit
    return main
}

inline fun <reified T> androidx.fragment.app.FragmentManager.page(): T = fragments.single { it.javaClass == T::class.java } as T
