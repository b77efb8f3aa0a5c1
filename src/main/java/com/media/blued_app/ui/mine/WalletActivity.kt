/*
 * Wallet page. retry loads the balance with the recharge tiers and the first page of bills, and
 * the tier grid keeps a single selection in selectedItem. recharge opens a PaymentDialog whose
 * chosen payment creates an order through user/doRecharge and passes it to PayUtils.pay, after
 * which retry reloads everything.
 */
package com.media.blued_app.ui.mine

import com.drake.brv.utils.grid
import com.drake.brv.utils.linear
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import com.media.blued_app.R
import com.media.blued_app.databinding.ActivityWalletBinding
import com.media.blued_app.dialog.PaymentDialog
import com.media.blued_app.entity.BillItem
import com.media.blued_app.entity.PayBean
import com.media.blued_app.entity.TradeItem
import com.media.blued_app.entity.WalletInfo
import com.media.blued_app.ext.click
import com.media.blued_app.net.RequestRepository
import com.media.blued_app.utils.PayUtils
import com.media.common.base.core.BaseActivity
import com.media.common.base.ext.lifecycle
import com.media.common.base.ext.lifecycleLoadingDialog

/**
 * 钱包：余额、充值档位（选中后选支付方式下单，打开支付链接）与账单。
 */
class WalletActivity : BaseActivity<ActivityWalletBinding>() {

    private var selectedItem: TradeItem? = null
    private var paymentDialog: PaymentDialog? = null

    override fun initView() {
        setToolbarTitle(getString(R.string.wallet_title))
        bodyBinding {
            rv.grid(3).setup {
                addType<TradeItem>(R.layout.item_wallet)
                onClick(R.id.root) {
                    // Clears the previous tier before marking the new one, so at most one is
                    // selected; the full refresh redraws both cells.
                    selectedItem?.selected = false
                    selectedItem = getModel<TradeItem>().also { it.selected = true }
                    adapter.notifyDataSetChanged()
                }
            }
            rvBill.linear().setup {
                addType<BillItem>(R.layout.item_bill)
            }
            btnPay.click { recharge() }
        }
    }

    override fun initData() {
        retry()
    }

    override fun retry() {
        RequestRepository.post<WalletInfo>("user/wallet").lifecycle(this) {
            binding.tvBalance.text = balance.toString()
            binding.tvTips.text = tips
            val items = list.orEmpty()
            // Each load preselects the first tier, replacing any earlier choice; an empty list
            // leaves selectedItem null.
            selectedItem = items.firstOrNull()?.also { it.selected = true }
            binding.rv.models = items
        }
        RequestRepository.post<List<BillItem>>("user/bills", "page" to 1).lifecycle(this) {
            binding.rvBill.models = this
        }
    }

    private fun recharge() {
        val item = selectedItem ?: return
        // Without a tier or without payment methods, the button does nothing.
        val payments = item.payments ?: return
        // Stops a second dialog from opening while one is shown.
        if (paymentDialog?.isShowing == true) return
        paymentDialog = PaymentDialog(
            this,
            getString(R.string.wallet_recharge),
            getString(R.string.wallet_payment_title, item.priceGem, item.discountPrice),
            payments,
        ) {
            // Sends the tier's id as product_id and the id available inside the dialog callback as
            // payment_id.
            RequestRepository.post<PayBean>("user/doRecharge", "product_id" to item.id, "payment_id" to id)
                .lifecycleLoadingDialog(this@WalletActivity) {
                    PayUtils.pay(this@WalletActivity, this, "recharge") { retry() }
                }
        }
        paymentDialog?.show()
    }
}
