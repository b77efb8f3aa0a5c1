/*
 * Shows one sign-in goods item passed as JSON and sends the exchange request, keeping or clearing
 * the stored request depending on how the request ends. The screen is opened through start, which
 * serializes the item with the shared Gson instance; initView reads it back and binds it. The
 * confirm button stays disabled while the request runs and is enabled again only on error, since
 * success closes the page.
 */
package com.media.blued_app.ui.mine.sign

import android.content.Context
import android.content.Intent
import com.datapluse.analyticssdk.annotation.PageRoute
import com.media.blued_app.R
import com.media.blued_app.databinding.ItemSignExchangeBinding
import com.media.blued_app.entity.sign.SignGoodsItem
import com.media.blued_app.ext.loadImage
import com.media.blued_app.ext.onSingleClick
import com.media.common.base.Configs
import com.media.common.base.core.BaseActivity
import com.media.common.base.ext.launchRequest
import com.media.common.base.ext.unwrap
import com.media.common.base.util.ToastUtil

/** 兑换确认页：显示商品，确认后用同一个待处理请求号发起兑换，成功后返回签到中心。 */
@PageRoute(key = "/sign_exchange_confirm", name = "确认兑换")
class SignExchangeConfirmActivity : BaseActivity<ItemSignExchangeBinding>() {

    /**
     * Parsed on first access from the EXTRA_ITEM JSON written by start, so the activity must be
     * opened with that extra.
     */
    private val item: SignGoodsItem by lazy {
        Configs.gson.fromJson(intent.getStringExtra(EXTRA_ITEM), SignGoodsItem::class.java)
    }

    override fun initView() {
        setPageTitle(getString(R.string.sign_exchange_confirm))
        binding.tvName.text = item.name
        binding.tvCost.text = getString(R.string.sign_points_n, item.pointsPrice)
        binding.tvValue.text = SignUiHelper.formatValue(item.originalValueCent)
        binding.tvStock.text = getString(R.string.sign_stock_n, item.stock)
        binding.ivIcon.loadImage(item.icon, 6, holder = R.drawable.sign_ic_coin_star)
        binding.btnExchange.text = getString(R.string.sign_exchange_confirm)
        binding.btnExchange.onSingleClick {
            // An item with no id makes the click do nothing and leaves the button enabled.
            val goodsId = item.id ?: return@onSingleClick
            binding.btnExchange.isEnabled = false
            // ExchangeRequestStore.request is called with the same goodsId on each tap; the store
            // is cleared on success, and on error unless the message contains "处理中" (for example
            // "订单处理中" keeps it, "积分不足" clears it).
            ExchangeFlow(ExchangeRequestStore.request(this, goodsId)).launchRequest(this, {
                ExchangeRequestStore.clear(this)
                ToastUtil.showRes(R.string.sign_exchange_success)
                finish()
            }, onError = { e ->
                // 处理中的请求保留请求号，下次确认时原样重发
                if (e.unwrap().message?.contains("处理中") != true) ExchangeRequestStore.clear(this)
                binding.btnExchange.isEnabled = true
                false
            })
        }
    }

    companion object {
        private const val EXTRA_ITEM = "item"

        /**
         * Serializes the whole item into the intent so the confirm page needs no second request to
         * show it.
         */
        fun start(context: Context, item: SignGoodsItem) {
            context.startActivity(Intent(context, SignExchangeConfirmActivity::class.java).apply {
                putExtra(EXTRA_ITEM, Configs.gson.toJson(item))
            })
        }
    }
}
