/*
 * Sign-up form. The account (trimmed), password and confirmation go into SignInModel, then sign
 * runs with false, the opposite of LoginFragment's true.
 */
package com.media.blued_app.ui.mine

import androidx.fragment.app.viewModels
import com.media.blued_app.databinding.FragSignUpBinding
import com.media.blued_app.ext.click
import com.media.common.base.core.BaseFragment

/**
 * 账号注册：两次输入的密码一致才提交。
 */
class RegisterFragment : BaseFragment<FragSignUpBinding>() {
    private val model: SignInModel by viewModels()

    override fun initViews() {
        bodyBinding {
            btnSign.click {
                model.account.set(edAccount.text.toString().trim())
                model.password.set(edPassword.text.toString())
                model.confirmPassword.set(edConfirm.text.toString())
                model.sign(requireActivity(), false)
            }
        }
    }
}
