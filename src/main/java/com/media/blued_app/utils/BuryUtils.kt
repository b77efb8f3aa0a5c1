/*
 * Sends a fire-and-forget log event to the server. sendLog checks the stored token, then starts a
 * background coroutine that posts the action name to the doLogs endpoint, decodes the reply with
 * the AES response converter and throws the result away. Errors are printed and swallowed, so
 * callers never see a failure and cannot wait for the send to finish.
 */
package com.media.blued_app.utils

import androidx.media3.datasource.cache.b_2
import com.media.blued_app.GlobalData
import com.media.blued_app.net.RequestRepository
import com.media.blued_app.net.converter.AesResponseBodyConverter
import com.media.common.base.Configs
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.map
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

object BuryUtils {
    /**
     * Handler for the launched coroutine; it only prints, so an uncaught failure is logged and not
     * rethrown.
     */
    private val exceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler),CoroutineExceptionHandler{
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            exception.printStackTrace()
        }
    }
    fun sendLog(act:String){
        // A missing or expired token means nothing is sent, and this check runs on the caller's
        // thread before any coroutine starts.
        val token=GlobalData.instance.storedToken2 ?: return
        if (token.isExpired()) {
            return
        }
        GlobalScope.launch(Dispatchers.Default+exceptionHandler) {
            try {
                val param= hashMapOf<String,Any>()
                param["act"]=act
                // Calling collect() with no action just runs the flow and drops the converted
                // body; catch handles errors from the request and from conversion.
                RequestRepository.request("system/doLogs",param)
                    .map { AesResponseBodyConverter<Any>(
                        b_2.h(Any::class.java, Configs.gson),
                        Any::class.java).convert(it) ?: throw NullPointerException(
                        "null cannot be cast to non-null type kotlin.Any"
                    ) }
                    .catch {
                        it.printStackTrace()
                    }.collect()
            }catch (e:Throwable){
                e.printStackTrace()
            }
        }
    }
}
