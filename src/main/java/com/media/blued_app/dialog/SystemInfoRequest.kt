/*
 * Sends the system/info request with the given form data as soon as it is invoked, then returns a
 * cold flow that decodes each response body into SystemInfo.
 */
package com.media.blued_app.dialog

import com.media.blued_app.entity.SystemInfo
import com.media.blued_app.net.RequestRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal class SystemInfoRequest(
    private val data: HashMap<String, Any>
) {

    suspend operator fun invoke(key: String): Flow<SystemInfo> {
        val upstream = RequestRepository.request("system/info", data)
        return flow { upstream.collect(SystemInfoResponseCollector(this)) }
    }
}
