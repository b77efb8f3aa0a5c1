/*
 * Wraps a flow of raw response bodies so that ClaimResponseCollector decodes each body and emits
 * it as a SignClaimResult.
 */
package com.media.blued_app.ui.mine.sign

import com.media.blued_app.entity.sign.SignClaimResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.ResponseBody

internal class ClaimFlow(
    private val source: Flow<ResponseBody>,
) : Flow<SignClaimResult> {
    override suspend fun collect(collector: FlowCollector<SignClaimResult>) {
        source.collect(ClaimResponseCollector(collector))
    }
}
