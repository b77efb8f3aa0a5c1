/*
 * Binds the current user to an inviter. The trimmed code is posted to user/bindParent, and the
 * success toast and finish happen only in the block passed to lifecycleLoadingDialog.
 */
package com.media.blued_app.ui.mine

import com.media.blued_app.R
import com.media.blued_app.databinding.ActBindParentBinding
import com.media.blued_app.ext.click
import com.media.blued_app.net.RequestRepository
import com.media.common.base.core.BaseActivity
import com.media.common.base.ext.lifecycleLoadingDialog
import com.media.common.base.util.ToastUtil

/**
 * 绑定邀请人：填写邀请人的邀请码，user/bindParent 成功后提示并关闭。
 */
class BindParentActivity : BaseActivity<ActBindParentBinding>() {
    override fun initView() {
        setTitleText(getString(R.string.mine_bind))
        bodyBinding {
            tvTips.setText(R.string.bind_tips)
            btnBind.click {
                val code = edCode.text.toString().trim()
                // An empty code shows a hint and sends nothing.
                if (code.isEmpty()) {
                    ToastUtil.show(R.string.bind_hint)
                    return@click
                }
                RequestRepository.post<Any>("user/bindParent", "code" to code)
                    .lifecycleLoadingDialog(this@BindParentActivity) {
                        ToastUtil.show(R.string.bind_success)
                        finish()
                    }
            }
        }
    }
}
