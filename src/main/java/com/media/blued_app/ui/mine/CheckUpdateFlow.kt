/*
 * Wraps a flow of response bodies so that collecting it yields one decoded SystemInfo per body,
 * through CheckUpdateCollector.
 */
package com.media.blued_app.ui.mine

import com.media.blued_app.entity.SystemInfo

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import okhttp3.ResponseBody

internal class CheckUpdateFlow(private val flow: Flow<ResponseBody>) : Flow<SystemInfo> {
    override suspend fun collect(collector: FlowCollector<SystemInfo>) {
        flow.collect(CheckUpdateCollector(collector))
    }
}
