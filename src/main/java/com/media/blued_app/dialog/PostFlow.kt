package com.media.blued_app.dialog

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.ResponseBody

/**
 * Turns a flow of encrypted response bodies into a flow of decrypted models of type [T].
 */
internal class PostFlow<T : Any>(
    private val source: Flow<ResponseBody>,
    private val clazz: Class<T>
) : Flow<T> {
    /**
     * Each collection re-collects the source, and each body is decoded as it arrives.
     */
    override suspend fun collect(collector: FlowCollector<T>) {
        source.collect(PostFlowCollector(collector, clazz))
    }
}
