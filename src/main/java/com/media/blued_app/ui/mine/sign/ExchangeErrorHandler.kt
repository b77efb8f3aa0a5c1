/*
 * After a failed exchange, toasts the unwrapped error, clears the activity's message and reloads
 * the goods list; returning true marks the error handled.
 */
package com.media.blued_app.ui.mine.sign

import android.content.Context
import com.media.common.base.ext.unwrap
import com.media.common.base.util.ToastUtil

@Suppress("CommitPrefEdits")
internal class ExchangeErrorHandler(
    private val activity: SignCenterActivity,
) : (Throwable) -> Boolean {
    override fun invoke(throwable: Throwable): Boolean {
        val msg = throwable.unwrap().message.orEmpty()
        // 消息含"处理中"时保留待处理的兑换请求，其它错误一律清除
        if (!msg.contains("处理中")) {
            val ctx = activity
            ctx.applicationContext
                .getSharedPreferences("yc158_sign_exchange_pending", Context.MODE_PRIVATE)
                .edit().clear().apply()
        }
        ToastUtil.showText(msg)
        activity.message = null
        activity.loadGoods()
        return true
    }
}
