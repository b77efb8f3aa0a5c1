package com.media.blued_app.ui.mine

import androidx.fragment.app.viewModels
import com.media.blued_app.databinding.FragSignInBinding
import com.media.blued_app.ext.click
import com.media.common.base.core.BaseFragment

/**
 * 账号登录：账号、密码交给 SignInModel.sign，成功后保存凭证并关闭页面。
 */
class LoginFragment : BaseFragment<FragSignInBinding>() {
    private val model: SignInModel by viewModels()

    override fun initViews() {
        bodyBinding {
            btnSign.click {
                model.account.set(edAccount.text.toString().trim())
                model.password.set(edPassword.text.toString())
                model.sign(requireActivity(), true)
            }
        }
    }
}
