/*
 * Checks that three MMKV-backed property delegates keep a token, system info and user info across
 * closing and reopening one store. Values are parsed from JSON with the shared Gson and written
 * through one Holder. The store is then closed, and a second Holder on a newly opened store with
 * the same ID reads them back. The assertions cover snake_case keys and "y" strings that must come
 * back as true booleans.
 */
package com.media.blued_app.entity

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.media.blued_app.SystemInfoParcelableDelegate
import com.media.blued_app.TokenParcelableDelegate
import com.media.blued_app.UserInfoParcelableDelegate
import com.media.common.base.Configs
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StoredValuesTest {

    /**
     * Binds all three delegates to the MMKV passed in, so a second Holder on a reopened store
     * reads what the first one wrote.
     */
    private class Holder(mmkv: MMKV) {
        var token by TokenParcelableDelegate(mmkv)
        var systemInfo by SystemInfoParcelableDelegate(mmkv)
        var userInfo by UserInfoParcelableDelegate(mmkv)
    }

    @Test
    fun delegatesReadBackAfterReopen() {
        // MMKV has to be initialized with a context before mmkvWithID can open a store.
        MMKV.initialize(ApplicationProvider.getApplicationContext<Application>())
        val store = MMKV.mmkvWithID("stored_values")
        val gson = Configs.gson
        Holder(store).apply {
            token = gson.fromJson("""{"access_token":"at1","user_id":"u1","value":"shop7","channel_name":"Shop"}""", Token::class.java)
            systemInfo = gson.fromJson(
                """{"version":"1.2.0","can_use":"y","is_verify":true,"domains":["https://a.example"],
                   "token":{"access_token":"at1"},"layer":[{"type":"ad","data":{"id":"9"}}]}""",
                SystemInfo::class.java
            )
            userInfo = gson.fromJson("""{"uid":"u1","nickname":"Ann","is_vip":"y","is_follow":true}""", UserInfo::class.java)
        }
        // Closing before reopening means the second Holder cannot read back through the handle
        // that did the writing.
        store.close()

        val reopened = Holder(MMKV.mmkvWithID("stored_values"))
        assertEquals("at1", reopened.token?.accessToken)
        // "shop7" is the JSON's value field, which differs from both access_token and
        // channel_name.
        assertEquals("shop7", reopened.token?.getTokenValue())
        val info = reopened.systemInfo!!
        assertEquals("1.2.0", info.version)
        assertTrue(info.canUse && info.isVerify)
        assertEquals(listOf("https://a.example"), info.domains)
        // The layer's only entry has type "ad", and its data comes back as adBean; only its id "9"
        // is checked.
        assertEquals("9", info.layer?.single()?.adBean?.id)
        assertEquals("Ann", reopened.userInfo?.nickName)
        assertTrue(reopened.userInfo!!.isVip && reopened.userInfo!!.isFollowed)
    }
}
