/*
 * Login form. It copies the typed account (trimmed) and password (as typed) into SignInModel and
 * calls sign with true; RegisterFragment passes false for the same flag.
 */
package com.media.blued_app.ui.mine

import android.content.Intent
import androidx.fragment.app.viewModels
import com.media.blued_app.databinding.FragSignInBinding
import com.media.blued_app.ext.click
import com.media.common.base.core.BaseFragment

/**
 * 账号登录：账号、密码交给 SignInModel.sign，成功后保存凭证并关闭页面；没有账号的去注册。
 */
class LoginFragment : BaseFragment<FragSignInBinding>() {
    private val model: SignInModel by viewModels()

    override fun initViews() {
        bodyBinding {
            btnSign.click {
                model.account.set(edAccount.text.toString().trim())
                // The password is not trimmed, so leading or trailing spaces are sent as entered.
                model.password.set(edPassword.text.toString())
                model.sign(requireActivity(), true)
            }
            // 不带 isSign 的 SignInActivity 即注册页；它代替本页，结果交回本页的调用方
            tvSignUp.click {
                startActivity(Intent(requireContext(), SignInActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT))
                requireActivity().finish()
            }
        }
    }
}
