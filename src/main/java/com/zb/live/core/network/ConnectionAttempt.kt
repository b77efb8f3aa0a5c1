/*
 * An OkHttp event listener that records, visibly across threads, whether the call began writing
 * its request headers.
 */
package com.zb.live.core.network

import okhttp3.Call
import okhttp3.EventListener

internal class ConnectionAttempt : EventListener() {
    @Volatile
    var headersStarted: Boolean = false
        private set

    override fun requestHeadersStart(call: Call) {
        headersStarted = true
    }
}
