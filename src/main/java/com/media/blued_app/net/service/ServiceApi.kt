/*
 * Declares Retrofit POST calls: ping posts to a full URL given at call time, and request posts a
 * body to a relative path inserted unescaped, returning a Flow.
 */
package com.media.blued_app.net.service

import kotlinx.coroutines.flow.Flow
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Url

interface ServiceApi {

    @POST
    suspend fun ping(@Url url: String): ResponseBody?

    @POST("{path}")
    fun request(@Path("path", encoded = true) path: String, @Body body: RequestBody): Flow<ResponseBody>

}
