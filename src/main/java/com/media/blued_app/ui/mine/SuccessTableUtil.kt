/*
 * Applies a retrieved account. Its token and uid replace the current login and the cached user
 * info is cleared. The identity is then reported again, and the retrieval page closes with a toast
 * naming the account.
 */
package com.media.blued_app.ui.mine

import android.app.Activity
import com.media.blued_app.GlobalData
import com.media.blued_app.R
import com.media.blued_app.entity.Token
import com.media.blued_app.utils.AnalyticsHelper
import com.media.common.base.util.ToastUtil

/**
 * 凭证找回成功：换成找回账号的登录凭证，提示后关闭找回页。
 */
object SuccessTableUtil {
    fun showSuccess(activity: Activity, data: UserMainPageData) {
        GlobalData.setStoredToken(Token(data.token, null, data.uid, data.uid, null, null, 0))
        GlobalData.storedUserInfo = null
        AnalyticsHelper.reportUserIdentity()
        ToastUtil.show(activity.getString(R.string.retrieve_success, data.nickname.orEmpty()))
        activity.finish()
    }
}
