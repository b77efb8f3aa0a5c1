/*
 * Recovers the sign center screen after a failed claim and shows the unwrapped error text as a
 * toast.
 */
package com.media.blued_app.ui.mine.sign

import com.media.common.base.ext.unwrap
import com.media.common.base.util.ToastUtil

internal class ClaimErrorHandler(
    private val activity: SignCenterActivity,
) : (Throwable) -> Boolean {
    override fun invoke(throwable: Throwable): Boolean {
        // 错误时清除 claiming 状态（重新启用按钮）
        activity.claiming = false
        // A null detail also leaves the button disabled, because only an explicit false enables
        // it.
        activity.binding().btnSign.isEnabled = activity.detail?.isSignedToday == false
        val msg = throwable.unwrap().message.orEmpty()
        ToastUtil.showText(msg)
        return true
    }
}
