/*
 * For each SystemInfo received, first closes the dialog and then hands the value to its callBack.
 */
package com.media.blued_app.dialog

import com.media.blued_app.entity.SystemInfo
import kotlinx.coroutines.flow.FlowCollector

internal class SystemInfoCollector(
    private val dialog: VerifyDialog
) : FlowCollector<SystemInfo> {

    override suspend fun emit(value: SystemInfo) {
        dialog.dismiss()
        dialog.callBack.invoke(value)
    }
}
