/*
 * Checks DeviceUtil.getAndroidId2: it returns the system ANDROID_ID and stores it under
 * "device_id" in MMKV. After that the stored value is returned even when the system id changes.
 * When there is no ANDROID_ID, a 32-character hex id is generated and kept. setUp clears MMKV, so
 * every test starts with nothing stored.
 */
package com.media.common.base.util

import android.app.Application
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import com.blankj.utilcode.util.Utils
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeviceUtilTest {

    private lateinit var app: Application

    @Before
    fun setUp() {
        app = ApplicationProvider.getApplicationContext()
        Utils.init(app)
        MMKV.initialize(app)
        // Removes any "device_id" stored by an earlier test.
        MMKV.defaultMMKV().clearAll()
    }

    @Test
    fun androidIdIsUsedAndThenTheStoredIdWins() {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        assertEquals("a1b2c3d4e5f60718", DeviceUtil.getAndroidId2())

        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "ffffffffffffffff")
        // Changing ANDROID_ID now has no effect, because the stored id is returned.
        assertEquals("a1b2c3d4e5f60718", DeviceUtil.getAndroidId2())
        assertEquals("a1b2c3d4e5f60718", MMKV.defaultMMKV().decodeString("device_id"))
    }

    @Test
    fun withoutAndroidIdAGeneratedIdIsKept() {
        // With ANDROID_ID unset, DeviceUtil has to generate an id.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, null)
        val id = DeviceUtil.getAndroidId2()
        assertTrue(id, id.matches(Regex("[0-9a-f]{32}")))
        // A second call returns the same generated id instead of making a new one.
        assertEquals(id, DeviceUtil.getAndroidId2())
    }
}
