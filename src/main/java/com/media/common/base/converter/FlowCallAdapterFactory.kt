/*
 * get claims Flow return types, and FlowCallAdapter suspends each collection on an enqueued copy
 * of the call until Retrofit's callback resumes it. The flow therefore emits one value and
 * completes, or throws.
 */
package com.media.common.base.converter

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.suspendCancellableCoroutine
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * 让 Retrofit 接口方法直接返回 Flow<T>：每次收集发起一次请求，发出响应体，失败时抛出。
 */
class FlowCallAdapterFactory : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Returning null lets Retrofit try the next registered factory for other return types.
        if (getRawType(returnType) != Flow::class.java) return null
        require(returnType is ParameterizedType) { "Flow return type must be parameterized as Flow<Foo>" }
        // The element type becomes the response type that Retrofit converts; for Flow<out Foo> the
        // upper bound Foo is used.
        return FlowCallAdapter<Any>(getParameterUpperBound(0, returnType))
    }

    private class FlowCallAdapter<T>(private val responseType: Type) : CallAdapter<T, Flow<T>> {

        override fun responseType(): Type = responseType

        override fun adapt(call: Call<T>): Flow<T> = flow {
            emit(suspendCancellableCoroutine { continuation ->
                continuation.invokeOnCancellation { call.cancel() }
                // Each collection runs its own copy, so the flow can be collected again.
                call.clone().enqueue(object : Callback<T> {
                    override fun onResponse(call: Call<T>, response: Response<T>) {
                        val body = response.body()
                        // A 2xx response with a null body, such as a 204, still fails with
                        // HttpException, as does any non-2xx response.
                        if (response.isSuccessful && body != null) {
                            continuation.resume(body)
                        } else {
                            continuation.resumeWithException(HttpException(response))
                        }
                    }

                    override fun onFailure(call: Call<T>, t: Throwable) {
                        // Network and body-conversion errors arrive here and are rethrown to the
                        // collector.
                        continuation.resumeWithException(t)
                    }
                })
            })
        }
    }
}
