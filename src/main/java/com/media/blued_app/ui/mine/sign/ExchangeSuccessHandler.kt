/*
 * After a successful exchange, wipes the pending-exchange preferences, toasts success, reloads
 * goods and detail, then clears the activity's message.
 */
package com.media.blued_app.ui.mine.sign

import android.content.Context
import app.build.resources.module.main.R
import com.media.blued_app.entity.sign.SignExchangeRecord
import com.media.common.base.util.ToastUtil

@Suppress("CommitPrefEdits")
internal class ExchangeSuccessHandler(
    private val activity: SignCenterActivity,
) : (SignExchangeRecord) -> Unit {
    override fun invoke(record: SignExchangeRecord) {
        // 成功清除
        val ctx = activity
        // Uses the same preferences file name as ExchangeErrorHandler; apply writes the change
        // asynchronously.
        ctx.applicationContext
            .getSharedPreferences("yc158_sign_exchange_pending", Context.MODE_PRIVATE)
            .edit().clear().apply()
        ToastUtil.showRes(R.string.sign_exchange_success)
        // 刷新商品列表和详情
        activity.loadGoods()
        activity.loadDetail(first = false)
        activity.message = null
    }
}
