/*
 * Holds the account, password and confirmation fields and runs login or registration against the
 * single endpoint "user/findByAccount". A "type" parameter of "login" or "register" tells the two
 * apart. Validation runs first. An empty account, an empty password, or, when registering, a
 * confirmation that does not match each shows a toast and stops before any request is made. On
 * success the Token is stored, the user identity is reported, a success toast is shown, and the
 * hosting activity is finished.
 */
package com.media.blued_app.ui.mine

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.ObservableField
import androidx.media3.datasource.cache.b_2
import app.media.client.main.res.R
import com.media.blued_app.GlobalData
import com.media.blued_app.entity.Token
import com.media.blued_app.net.RequestRepository
import com.media.blued_app.net.converter.AesResponseBodyConverter
import com.media.blued_app.utils.AnalyticsHelper
import com.media.common.base.Configs
import com.media.common.base.ext.lifecycleLoadingDialog
import com.media.common.base.util.ToastUtil
import com.media.common.base.viewmodel.BaseViewModel
import kotlinx.coroutines.flow.map
import java.util.HashMap
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

class SignInModel: BaseViewModel() {
    val account = ObservableField<String>()
    val password = ObservableField<String>()
    val confirmPassword = ObservableField<String>()

    @OptIn(ExperimentalStdlibApi::class)
    fun sign(context: Context,isLogin:Boolean){
        // These local snapshots shadow the fields, so every check and the request itself use the
        // same values.
        val account = account.get()
        val password = password.get()
        val confirmPassword = confirmPassword.get()
        if (account.isNullOrEmpty()){
            ToastUtil.showRes(R.string.account_hint)
            return
        }
        if (password.isNullOrEmpty()){
            ToastUtil.showRes(R.string.password_hint)
            return
        }
        if (!isLogin){
            // This only runs for registration. A null confirmation against a non-empty password
            // counts as a mismatch.
            if (password!=confirmPassword){
                ToastUtil.showRes(R.string.password_confirm_error)
                return
            }
        }
        // Only non-null values are sent as request parameters
        val params = HashMap<String, Any>()
        // After the checks above, all three values are non-null, so every key is always sent.
        arrayOf<Pair<String, Any?>>(
            "account_name" to account,
            "account_password" to password,
            "type" to if(isLogin) "login" else "register"
        ).forEach { (key, value) ->
            if (value != null) params[key] = value
        }
        // The response body is decrypted and parsed as a Token. The cast throws if convert returns
        // any other type.
        RequestRepository.request("user/findByAccount", params).map {
            AesResponseBodyConverter<Token>(
                b_2.h(Token::class.java, Configs.getGson()),
                typeOf<Token>().javaType
            ).convert(it) as Token
        }.lifecycleLoadingDialog(this) {
            // The message is resolved from the context before the activity is finished. A context
            // that is not an AppCompatActivity is left open.
            val string = context.getString(if (isLogin)R.string.login_success else R.string.register_success)
            GlobalData.setStoredToken(this)
            AnalyticsHelper.reportUserIdentity()
            ToastUtil.show(string)
            if(context is AppCompatActivity) context.finish()
        }
    }
}
