/*
 * Checks how NetFactory picks API lines. The default config is ConfigV2, which takes its base URL
 * and channel code from the manifest until a line saved in MMKV overrides it. ConfigV1 reads a
 * channel rule from the APK's zip comment, found through applicationInfo.sourceDir. setUp clears
 * MMKV before every test, so a line saved by one test does not leak into the next.
 */
package com.media.common.base.net

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.blankj.utilcode.util.Utils
import com.media.common.base.data.Line
import com.media.common.base.net.v1.ConfigV1
import com.media.common.base.net.v2.ConfigV2
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NetFactoryLinesTest {

    private lateinit var app: Application

    @Before
    fun setUp() {
        app = ApplicationProvider.getApplicationContext()
        Utils.init(app)
        MMKV.initialize(app)
        // Clears saved lines left by earlier tests, so the manifest defaults come through.
        MMKV.defaultMMKV().clearAll()
    }

    @Test
    fun manifestLinesThenSavedLineWin() {
        val config = NetFactory.config
        assertTrue(config is ConfigV2)
        assertEquals("http://127.0.0.1:18080/", config.availableLinks.baseUrl)
        assertEquals("official", config.getChannelCode())

        // Saves the line to MMKV storage.
        config.saveAvailableLink(Line("", "http://127.0.0.1:18081/"))
        // A fresh config reads the saved line from the store.
        assertEquals("http://127.0.0.1:18081/", ConfigV2().availableLinks.url)
    }

    @Test
    fun configV1ChannelRulePicksLines() {
        val apk = File(app.cacheDir, "channel.apk")
        // The zip comment holds the channel rule "shop7=>api1-api3". ConfigV1 reads it from the
        // file at sourceDir.
        ZipOutputStream(apk.outputStream()).use { it.setComment("shop7=>api1-api3") }
        app.applicationInfo.sourceDir = apk.path

        val config = ConfigV1()
        // The right side of the rule splits on '-' into line names, in order: api1, then api3.
        assertEquals(listOf("api1", "api3"), config.getFirstLink().map { it.name })
        assertEquals("channel://shop7", config.getChannel())
        assertEquals("api1-api3", config.getCode())
        assertEquals("shop7", config.getChannelCode())
    }
}
