/*
 * Sends a sign exchange for one goods id with a request number kept in private preferences, so a
 * resend for the same goods carries the same number. The caller runs clear once the exchange is no
 * longer pending; until then, a later exchange of the same goods reuses the old number.
 */
package com.media.blued_app.ui.mine.sign

import android.content.Context
import android.content.SharedPreferences
import com.media.blued_app.net.RequestRepository
import java.util.HashMap
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import okhttp3.ResponseBody

/**
 * Single process-wide instance, created once by Kotlin on first access.
 *
 * 兑换请求：未完成的请求号存在 SharedPreferences，同一商品重发时复用，服务端据此只兑换一次。
 */
object ExchangeRequestStore {
    fun request(context: Context, goodsId: String): Flow<ResponseBody> {
        //同一商品复用未完成的请求号，避免重复兑换
        val prefs: SharedPreferences = context.applicationContext.getSharedPreferences("yc158_sign_exchange_pending", Context.MODE_PRIVATE)
        val savedGoodsId: String? = prefs.getString("goods_id", null)
        val savedRequestNo: String? = prefs.getString("request_no", null)
        // A different goods id or a blank saved number creates a fresh number and overwrites the
        // one saved pair, so only one pending exchange is remembered at a time.
        val pendingRequestNo: String = if (savedGoodsId == goodsId && !savedRequestNo.isNullOrBlank()) {
            savedRequestNo
        } else {
            val requestNo = "exchange:${UUID.randomUUID()}"
            prefs.edit().putString("goods_id", goodsId).putString("request_no", requestNo).apply()
            requestNo
        }
        val params = HashMap<String, Any>()
        for ((k, v) in arrayOf(Pair("goodsId", goodsId), Pair("requestNo", pendingRequestNo))) {
            if (v != null) {
                params[k] = v
            }
        }

        // The flow is returned unchanged, and the saved number stays until clear runs.
        val exchangeFlow = RequestRepository.request("sign/exchange", params)
        return exchangeFlow
    }

    // 兑换成功或失败（非处理中）后清除待处理的请求号
    fun clear(context: Context) {
        // Both the goods id and the request number are removed together.
        context.applicationContext
            .getSharedPreferences("yc158_sign_exchange_pending", Context.MODE_PRIVATE)
            .edit().clear().apply()
    }
}
