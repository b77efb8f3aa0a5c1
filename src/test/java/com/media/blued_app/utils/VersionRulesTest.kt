/*
 * Checks SystemInfo's update rules against the installed version name, which the manifest sets to
 * 1.1.4. JSON is parsed with the app's shared Gson, and VersionUtils.isNewerVersion is called
 * directly for suffixed names. isVersionSupported tells whether an update is offered and
 * isMinVersionSupported whether it is forced.
 */
package com.media.blued_app.utils

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.blankj.utilcode.util.Utils
import com.media.blued_app.entity.SystemInfo
import com.media.common.base.Configs
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VersionRulesTest {

    @Before
    fun setUp() {
        // Gives utilcode the application before any SystemInfo check runs.
        Utils.init(ApplicationProvider.getApplicationContext<Application>())
    }

    /**
     * Parses with the same Configs.gson the app uses, so the field names must match its mapping.
     */
    private fun info(json: String) = Configs.gson.fromJson(json, SystemInfo::class.java)

    @Test
    fun updateOfferedAndForcedAgainstInstalledVersion() {
        // Installed: versionName 1.1.4 from the manifest.
        val offered = info("""{"version":"1.1.10","min_version":"1.1.4"}""")
        // 1.1.10 against 1.1.4 compares as 10 > 4, not as text, so an update is offered.
        assertTrue(offered.isVersionSupported())
        // A minimum of 1.1.4 equals the installed version, so the update is not forced.
        assertFalse(offered.isMinVersionSupported())

        val forced = info("""{"version":"1.2","min_version":"1.1.4.1"}""")
        assertTrue(forced.isMinVersionSupported())
        // Same version as installed: no update offered. A missing min_version does not throw.
        assertFalse(info("""{"version":"1.1.4"}""").isVersionSupported())
    }

    @Test
    fun emptyOrSuffixedServerVersionsDoNotCrash() {
        // An empty min_version neither throws nor forces an update.
        assertFalse(info("""{"version":"1.1.4","min_version":""}""").isMinVersionSupported())
        assertTrue(VersionUtils.isNewerVersion("1.2.0-beta", "1.1.4"))
        // The suffix does not make 1.1.4-rc1 newer than the installed 1.1.4.
        assertFalse(VersionUtils.isNewerVersion("1.1.4-rc1", "1.1.4"))
    }
}
