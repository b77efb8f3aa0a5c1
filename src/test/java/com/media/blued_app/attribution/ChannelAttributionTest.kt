/*
 * Checks that the channel read from the APK comment becomes a pending attribution candidate with a
 * trace id, and that this state is persisted as JSON in MMKV.
 */
package com.media.blued_app.attribution

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.blankj.utilcode.util.Utils
import com.google.gson.Gson
import com.media.common.base.util.storage
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertEquals as eq
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChannelAttributionTest {

    @Test
    fun readerChannelIsNormalisedAndKeptWithTraceId() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Utils and MMKV are initialised by hand because the test runs on a plain Application;
        // clearAll drops any state an earlier run stored.
        Utils.init(app)
        MMKV.initialize(app)
        MMKV.defaultMMKV().clearAll()
        // No assets/channel_code.txt in the app, so the channel reader's value is the candidate.
        val apk = File(app.cacheDir, "channel.apk")
        // Writes an empty zip that carries the channel in its comment and makes it the app's
        // source APK.
        ZipOutputStream(apk.outputStream()).use { it.setComment("channel://Shop_7=>api1") }
        app.applicationInfo.sourceDir = apk.path

        val state = ChannelAttribution.context.state
        assertEquals("Shop_7", state.candidate)
        assertEquals(AttributionStatus.pending, state.status)
        // The trace id must be exactly 32 lowercase hex characters.
        assertTrue(state.traceId.matches(Regex("[0-9a-f]{32}")))

        // Persisted: the stored copy survives a reopened store.
        MMKV.defaultMMKV().close()
        // Reads the raw JSON under channel_attribution_v1 and requires it to equal the live state.
        val stored = Gson().fromJson(storage().getString("channel_attribution_v1"), AttributionState::class.java)
        eq(state, stored)
    }
}
