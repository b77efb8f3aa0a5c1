/*
 * Redeems an exchange code. The trimmed input goes to user/doExchange, and the block passed to
 * lifecycleLoadingDialog shows a success toast and closes the page; other screens enter through
 * start().
 */
package com.media.blued_app.ui.mine

import android.content.Context
import android.content.Intent
import com.media.blued_app.R
import com.media.blued_app.databinding.ActExchangeBinding
import com.media.blued_app.ext.click
import com.media.blued_app.net.RequestRepository
import com.media.common.base.core.BaseActivity
import com.media.common.base.ext.lifecycleLoadingDialog
import com.media.common.base.util.ToastUtil

/**
 * 兑换码兑换：user/doExchange 成功后提示并关闭。
 */
class ExchangeActivity : BaseActivity<ActExchangeBinding>() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ExchangeActivity::class.java))
        }
    }

    override fun initView() {
        setToolbarTitle(getString(R.string.vip_exchange))
        bodyBinding {
            btnExchange.click {
                val code = edCode.text.toString().trim()
                // Whitespace-only input counts as empty: a hint is shown and no request is sent.
                if (code.isEmpty()) {
                    ToastUtil.show(R.string.exchange_hint)
                    return@click
                }
                RequestRepository.post<Any>("user/doExchange", "code" to code)
                    .lifecycleLoadingDialog(this@ExchangeActivity) {
                        ToastUtil.show(R.string.exchange_success)
                        finish()
                    }
            }
        }
    }
}
