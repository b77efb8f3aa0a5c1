/*
 * Downloads an encrypted novel text over HTTP and emits its decrypted content as one string from a
 * cold Flow. convertNovel builds a request with a browser user agent and the CDN referer from
 * global system info. It tries the call up to four times and emits an empty string if no response
 * arrives or the status is not successful.
 */
package com.media.blued_app.utils

import com.media.blued_app.GlobalData
import com.media.common.base.util.AesSecurity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.util.concurrent.TimeUnit

class NovelDownload {
    private val userAgent =
        "User-Agent,Mozilla/5.0 (Linux; Android 10) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/88.0.4324.93 Mobile Safari/537.36"
    private val httpClient = OkHttpClient.Builder()
        .retryOnConnectionFailure(true)
        .connectTimeout(3000, TimeUnit.MILLISECONDS)
        .writeTimeout(3000, TimeUnit.MILLISECONDS)
        .build()

    fun convertNovel(url: String): Flow<String> {
        return flow {
            val referer: String = GlobalData.instance.systemInfo2?.cdnHeader ?: ""
            val request: Request = Request.Builder()
                .url(url)
                .addHeader("User-Agent", userAgent)
                .addHeader("referer", referer)
                .build()
            var response: Response? = null
            // The range 0..3 gives four attempts, and the loop stops at the first call that
            // returns a response, whatever its status.
            for (i in 0..3) {
                try {
                    response = httpClient.newCall(request).execute()
                    break
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            if (response == null) {
                emit("")
            } else if (response.isSuccessful) {
                val encryptText = response.body?.bytes()
                //AES解密
                val text =
                    AesSecurity.decrypt("NOVEL_AES_KEY_16", encryptText)
                emit(String(text))
            } else {
                response.close()
                emit("")
            }
        }
    }
}
