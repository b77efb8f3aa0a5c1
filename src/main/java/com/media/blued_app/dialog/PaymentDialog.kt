package com.media.blued_app.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.ViewGroup
import android.widget.CheckedTextView
import com.drake.brv.utils.linear
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import com.media.blued_app.R
import com.media.blued_app.databinding.DialogRechargeBinding
import com.media.blued_app.entity.Payment
import com.media.blued_app.ext.click

/**
 * 选择支付方式后回调 onPay（接收者为选中的支付方式），由调用方下单。
 */
class PaymentDialog(
    activity: Activity,
    private val title: String,
    private val text: String,
    private val payments: List<Payment>,
    private val onPay: Payment.() -> Unit,
) : Dialog(activity) {

    private var selected = payments.firstOrNull()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DialogRechargeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        binding.txtTitle.text = title
        binding.txtContent.text = text
        binding.rvPayments.linear().setup {
            addType<Payment>(R.layout.item_payment)
            onBind {
                val item = getModel<Payment>()
                findView<CheckedTextView>(R.id.tvName).apply {
                    this.text = item.name
                    isChecked = item === selected
                }
            }
            onClick(R.id.tvName) {
                selected = getModel()
                adapter.notifyDataSetChanged()
            }
        }.models = payments
        binding.ivDismiss.click { dismiss() }
        binding.outsideView.click { dismiss() }
        binding.btnPay.click {
            val payment = selected ?: return@click
            dismiss()
            payment.onPay()
        }
    }
}
