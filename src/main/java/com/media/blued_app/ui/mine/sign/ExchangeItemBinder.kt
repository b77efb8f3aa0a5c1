/*
 * Binds one exchange-shop row for a SignGoodsItem: name, point cost, original value shown struck
 * through, stock and icon. It compares availability, stock and the activity's totalPages balance
 * with the item's price to choose the button background, label and click outcome. A click on a
 * blocked item only shows a toast with the reason. Otherwise it records the goods id in
 * activity.message and launches the exchange request with success, error and finish handlers.
 * While message is non-null, further taps on any row do nothing.
 */
package com.media.blued_app.ui.mine.sign

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Paint
import com.drake.brv.BindingAdapter
import com.media.blued_app.R
import com.media.blued_app.databinding.ItemSignExchangeBinding
import com.media.blued_app.entity.sign.SignGoodsItem
import com.media.blued_app.ext.loadImage
import com.media.blued_app.ext.onSingleClick
import com.media.blued_app.net.RequestRepository
import com.media.common.base.ext.launchRequest
import com.media.common.base.util.ToastUtil
import java.util.HashMap
import java.util.UUID

internal class ExchangeItemBinder(
    private val activity: SignCenterActivity
) : Function1<BindingAdapter.BindingViewHolder, Unit> {
    override fun invoke(holder: BindingAdapter.BindingViewHolder) {
        val item = holder.getModel<SignGoodsItem>()
        val binding = holder.getBinding<ItemSignExchangeBinding>()
        binding.tvName.text = item.name
        binding.tvCost.text = activity.getString(R.string.sign_points_n, item.pointsPrice)
        binding.tvValue.text = SignUiHelper.formatValue(item.originalValueCent)
        // OR keeps the other paint flags. Every bind sets strike-through, so recycled rows always
        // show it.
        binding.tvValue.paintFlags = binding.tvValue.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        binding.tvStock.text = activity.getString(R.string.sign_stock_n, item.stock)
        binding.ivIcon.loadImage(item.icon, 6, holder = R.drawable.sign_ic_coin_star)
        val points = activity.totalPages
        // Example: available, stock 3, balance 50, price 80 gives disabled true, so the row gets
        // the "off" background and the "points not enough" label.
        val disabled = !item.isAvailable || item.stock <= 0 || points < item.pointsPrice
        // The button stays clickable even when disabled, so a tap can explain why the exchange is
        // blocked.
        binding.btnExchange.isEnabled = true
        binding.btnExchange.alpha = 1.0f
        binding.btnExchange.setBackgroundResource(
            if (disabled) R.drawable.sign_btn_exchange_off else R.drawable.sign_btn_exchange
        )
        // The order of checks sets the priority: unavailable before empty stock before too few
        // points, and the toast below uses the same order.
        binding.btnExchange.text = when {
            !item.isAvailable -> activity.getString(R.string.sign_unavailable)
            item.stock <= 0 -> activity.getString(R.string.sign_stock_empty)
            points < item.pointsPrice -> activity.getString(R.string.sign_points_not_enough)
            else -> activity.getString(R.string.sign_exchange_now)
        }
        // The handler uses the disabled value and balance captured at bind time, so a later
        // balance change has no effect until the row is rebound.
        binding.btnExchange.onSingleClick {
            if (disabled) {
                ToastUtil.show(
                    when {
                        !item.isAvailable -> R.string.sign_unavailable
                        item.stock <= 0 -> R.string.sign_stock_empty
                        else -> R.string.sign_points_not_enough
                    }
                )
                return@onSingleClick
            }
            // An item without an id ignores the tap without any message.
            val goodsId = item.id ?: return@onSingleClick
            // Only one exchange can run at a time, so a tap while one is pending is dropped.
            if (activity.message != null) {
                return@onSingleClick
            }
            activity.message = goodsId
            val exchangeFlow = ExchangeRequestStore.request(activity, goodsId)
            // The finish handler also gets goodsId, so it knows which exchange ended.
            ExchangeFlow(exchangeFlow).launchRequest(
                activity,
                ExchangeSuccessHandler(activity),
                onError = ExchangeErrorHandler(activity),
                onFinish = ExchangeFinishHandler(activity, goodsId)
            )
        }
    }
}
