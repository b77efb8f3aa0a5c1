/*
 * Checks that FlowBus delivers posts under one event name to every collector registered under it,
 * filters by type where asked, and stops delivering once the owner is destroyed. The of, busFor
 * and with lookups all reach the same stream here, as the shared results show. Each post is
 * followed by idling the main looper, since collectors receive events there.
 */
package com.media.common.base.eventbus

import android.app.Application
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FlowBusTest {

    /**
     * A LifecycleOwner whose state the test sets by hand, so collection can be switched off on
     * demand.
     */
    private class Owner : LifecycleOwner {
        val registry = LifecycleRegistry(this)
        override val lifecycle: Lifecycle get() = registry
    }

    @Test
    fun postsReachRegisteredCollectorsUntilDestroyed() {
        // RESUMED lets the collectors receive events from the start.
        val owner = Owner().apply { registry.currentState = Lifecycle.State.RESUMED }
        val all = mutableListOf<Any>()
        val texts = mutableListOf<String>()
        FlowBus.of("EVENT_FOCUS").register(owner) { all += it }
        // obsEvent<String> only gets String values, so the Int 42 posted below skips this
        // collector.
        FlowBus.busFor<Any>("EVENT_FOCUS").obsEvent<String>(owner) { texts += it }

        // Emits straight into the events flow instead of calling post. The collectors still
        // receive it.
        runBlocking { FlowBus.of("EVENT_FOCUS").events.emit("u1") }
        shadowOf(Looper.getMainLooper()).idle()
        runBlocking { FlowBus.with("EVENT_FOCUS").post(42) }
        shadowOf(Looper.getMainLooper()).idle()
        // The untyped collector got both values in the order they were posted.
        assertEquals(listOf<Any>("u1", 42), all)
        assertEquals(listOf("u1"), texts)

        // DESTROYED ends collection for both collectors.
        owner.registry.currentState = Lifecycle.State.DESTROYED
        runBlocking { FlowBus.of("EVENT_FOCUS").post("late") }
        shadowOf(Looper.getMainLooper()).idle()
        // The later post did not reach the collector, which still holds two items.
        assertEquals(2, all.size)
    }
}
