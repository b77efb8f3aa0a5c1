/*
 * Reports a failed exchange-record load by toasting the unwrapped error's message, or an empty
 * string when there is none.
 */
package com.media.blued_app.ui.mine.sign

import com.media.common.base.ext.unwrap
import com.media.common.base.util.ToastUtil

/** Handles errors from loading sign exchange records. */
internal object SignRecordLoadRecordsErrorHandler : (Throwable) -> Boolean {
    override fun invoke(e: Throwable): Boolean {
        ToastUtil.show(e.unwrap().message.orEmpty())
        return true
    }
}
