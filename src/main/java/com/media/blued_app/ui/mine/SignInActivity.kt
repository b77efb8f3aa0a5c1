/*
 * Hosts either the login or the register fragment in R.id.container and logs a page view for
 * whichever one is shown. The mode comes from the intent's data URI when one exists. Otherwise it
 * comes from the "isSign" extra, which defaults to false and so selects register.
 */
package com.media.blued_app.ui.mine

import app.media.client.main.res.R
import com.datapluse.analyticssdk.annotation.PageRoute
import com.media.blued_app.databinding.ActSignBinding
import com.media.blued_app.utils.AnalyticsHelper
import com.media.common.base.core.BaseActivity

@PageRoute(key = "/sign_in", name = "签到页")
class SignInActivity: BaseActivity<ActSignBinding>() {
    override fun isDarkStatusBar(): Boolean = true

    override fun initView() {
        val path = intent.data?.path
        // When data is present but its path is null, the result is false (register), and the extra
        // is never consulted.
        val isLogin = intent.data?.let {
            path?.contains("login") == true
        } ?: intent.getBooleanExtra("isSign", false)
        // After recreation the container already holds the restored fragment, so this check
        // prevents a second one from being stacked on it.
        if (supportFragmentManager.findFragmentById(R.id.container) == null) {
            supportFragmentManager.beginTransaction().apply {
                add(R.id.container, if (isLogin) LoginFragment() else RegisterFragment())
            }.commitNow()
        }
        setTitle(if (isLogin) R.string.setting_sign_in else R.string.setting_sign_up)
        bodyBinding {
            // Track page view for login/register page
            val pagePath = if (isLogin) "/login" else "/register"
            val pageName = if (isLogin) "登录页" else "注册页"
            // The pageIndex argument receives pageDuration() truncated to an Int.
            AnalyticsHelper.trackPageView(
                pageKey = pagePath,
                pageName = pageName,
                pageIndex = this@SignInActivity.pageDuration().toInt()
            )
        }
    }

    companion object
}
