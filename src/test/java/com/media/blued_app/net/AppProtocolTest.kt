package com.media.blued_app.net

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.blankj.utilcode.util.Utils
import com.google.gson.JsonParser
import com.media.blued_app.entity.SystemInfo
import com.media.blued_app.ext.toRequestMap
import com.media.blued_app.net.converter.AesResponseBodyConverter
import com.media.blued_app.net.interceptor.DecryptResponseInterceptor
import com.media.blued_app.net.interceptor.RequestParamInterceptor
import com.media.blued_app.net.service.ServiceApi
import com.media.common.base.Configs
import com.media.common.base.converter.FlowCallAdapterFactory
import com.media.common.base.net.ApiException
import com.media.common.base.util.NetWorkUtils
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.converter.gson.GsonConverterFactory
import stubs.server.StubServer

/** The start path's calls through the client pieces as RequestRepository.getService joins them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppProtocolTest {

    @Test
    fun pingAndSystemInfoMeetTheServer() = runBlocking {
        Utils.init(ApplicationProvider.getApplicationContext<Application>())
        val server = StubServer.start(0)
        try {
            val client = NetWorkUtils.createOkHttpClient(
                1024 * 1024, 10, listOf(RequestParamInterceptor()), listOf(DecryptResponseInterceptor())
            )
            val service = NetWorkUtils.createRetrofit(
                server.baseUrl(), FlowCallAdapterFactory(), GsonConverterFactory.create(), client
            ).create(ServiceApi::class.java)
            val info = AesResponseBodyConverter(Configs.gson.getAdapter(SystemInfo::class.java), SystemInfo::class.java)

            val ping = JsonParser.parseString(service.ping(server.baseUrl() + "/ping/index")!!.string()).asJsonObject
            assertEquals("y", ping.get("status").asString)

            val device = mapOf("device_info" to "{\"isPhysicalDevice\":true}", "channel_code" to "official")
            val system = info.convert(service.request("system/info", toRequestMap(device)).first())!!
            assertTrue(system.canUse && system.isVerify)
            assertFalse(system.token?.accessToken.isNullOrEmpty())
            assertEquals("official", system.token?.channelName)

            // The captcha stays in force: an unknown captcha key is refused in the envelope.
            val refused = runCatching {
                info.convert(service.request("system/info", toRequestMap(device + ("captcha_key" to "nope"))).first())
            }.exceptionOrNull() as ApiException
            assertEquals(1001, refused.code)
        } finally {
            server.stop()
        }
    }
}
