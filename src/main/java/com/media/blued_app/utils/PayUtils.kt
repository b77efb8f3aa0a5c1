/*
 * Handles a purchase response: when no redirect is needed it calls onSuccess at once; otherwise it
 * builds a PendingPayOrder, stores it as JSON in MMKV under "pay_error_pending", and opens the
 * payment URL through AdRouter. Before opening, it cancels any pendingCheckTask queued on
 * PayErrorFeedbackHelper's main handler and asks the helper to prefetch reasons. If opening
 * throws, the stored record and the queued task are both cleared.
 */
package com.media.blued_app.utils

import android.content.ActivityNotFoundException
import com.media.blued_app.AdRouter
import com.media.blued_app.entity.PayBean
import com.media.common.base.Configs
import com.media.common.base.core.BaseActivity
import com.media.common.base.util.mmkv
import java.util.UUID

/**
 * 支付工具类
 * 简化支付调用，统一处理成功回调
 */
object PayUtils {

    /**
     * 支付方法
     *
     * @param context Activity上下文
     * @param buyResponse 支付响应数据
     * @param bizType 业务类型
     * @param onSuccess 无需跳转支付时的成功回调
     */
    fun pay(
        context: BaseActivity<*>,
        buyResponse: PayBean,
        bizType: String,
        onSuccess: () -> Unit = {}
    ) {
        // 需要跳转支付则打开支付链接，否则直接成功
        if (buyResponse.needPay) {
            // Whitespace-only orderNo trims to empty and so uses the fallback: an order id is
            // searched for in payUrl, or null if the URL is blank; null is later stored as "".
            val initialOrderId = buyResponse.orderNo?.trim().orEmpty().ifEmpty {
                val payUrl = buyResponse.payUrl
                if (payUrl.isNullOrBlank()) {
                    null
                } else {
                    PayErrorFeedbackHelper.findOrderId(hashSetOf(), payUrl, 0)
                }
            }
            val now = System.currentTimeMillis()
            val clientId = "pay_${now}_${UUID.randomUUID().toString().take(8)}"
            val pendingOrder = PendingPayOrder(
                timestamp = System.currentTimeMillis(),
                clientId = clientId,
                orderNo = initialOrderId.orEmpty(),
                bizType = bizType,
                payUrl = buyResponse.payUrl
            )
            // 记录待处理的支付订单
            mmkv().encode(
                "pay_error_pending",
                Configs.gson().toJson(pendingOrder)
            )
            // Clears any check queued by an earlier payment so it cannot fire against the record
            // just written.
            PayErrorFeedbackHelper.mainHandler.removeCallbacks(PayErrorFeedbackHelper.pendingCheckTask)
            PayErrorFeedbackHelper.prefetchReasons()
            try {
                AdRouter.open(context,buyResponse.payUrl)
            } catch (e: ActivityNotFoundException) {
                // If the page never opened, nothing is left pending; the generic catch below does
                // the same cleanup.
                mmkv().removeValueForKey("pay_error_pending")
                PayErrorFeedbackHelper.mainHandler.removeCallbacks(PayErrorFeedbackHelper.pendingCheckTask)
            } catch (e: Exception) {
                mmkv().removeValueForKey("pay_error_pending")
                PayErrorFeedbackHelper.mainHandler.removeCallbacks(PayErrorFeedbackHelper.pendingCheckTask)
            }
        } else {
            // No record is written on this path.
            onSuccess.invoke()
        }
    }

}
