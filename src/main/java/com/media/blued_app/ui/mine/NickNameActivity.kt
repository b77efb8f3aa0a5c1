/*
 * Lets the user edit a nickname in a data-bound layout backed by AccountViewModel. When
 * modifySuccess emits, the new value is returned as the "resultData" extra with RESULT_OK. A toast
 * then confirms the change and the activity closes, handing the result to the launcher that
 * started it.
 */
package com.media.blued_app.ui.mine

import android.content.Intent
import com.datapluse.analyticssdk.annotation.PageRoute
import com.media.blued_app.R
import com.media.blued_app.databinding.ActModifyNicknameBinding
import com.media.common.base.core.BaseVmActivity
import com.media.common.base.util.ToastUtil

@PageRoute(key = "/nick_name", name = "修改昵称")
class NickNameActivity : BaseVmActivity<ActModifyNicknameBinding, AccountViewModel>() {

    override fun initView() {
        requireBinding().viewModel = obtainViewModel()
    }

    override fun bindEvent() {
        obtainViewModel().modifySuccess.observe(this@NickNameActivity) {
            setResult(RESULT_OK, Intent().putExtra("resultData", it))
            ToastUtil.showTextRes(R.string.setting_modify_success)
            finish()
        }
    }
}
