/*
 * Decodes captcha responses. For each response body the upstream emits, emit builds a converter
 * from the shared Gson adapter for Captcha, turns the body into a Captcha and passes it to the
 * wrapped collector, as requestCaptcha in VerifyDialog does.
 */
package com.media.blued_app.dialog

import com.media.blued_app.bean.Captcha
import com.media.blued_app.net.converter.AesResponseBodyConverter
import com.media.common.base.Configs
import kotlinx.coroutines.flow.FlowCollector
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import okhttp3.ResponseBody

/**
 * 验证码响应解析
 */
internal class CaptchaResponseCollector(
    private val collector: FlowCollector<Captcha>
) : FlowCollector<ResponseBody> {

    @OptIn(ExperimentalStdlibApi::class)
    override suspend fun emit(value: ResponseBody) {
        val response = AesResponseBodyConverter<Captcha>(
            Configs.gson.getAdapter(Captcha::class.java),
            typeOf<Captcha>().javaType
        ).convert(value) as Captcha
        collector.emit(response)
    }
}
