package com.media.blued_app.ui.mine.sign

import com.media.common.base.ext.unwrap
import com.media.common.base.util.ToastUtil

/** Handles errors from loading sign center goods. */
internal object SignCenterLoadGoodsErrorHandler : (Throwable) -> Boolean {
    /**
     * The message after unwrap() may be null, so an empty string is shown instead. The handler
     * always returns true.
     */
    override fun invoke(e: Throwable): Boolean {
        ToastUtil.show(e.unwrap().message.orEmpty())
        return true
    }
}
