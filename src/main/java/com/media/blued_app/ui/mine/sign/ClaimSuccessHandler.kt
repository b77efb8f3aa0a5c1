/*
 * After a successful claim, shows the sign-success toast and reloads the sign detail as a
 * non-first load.
 */
package com.media.blued_app.ui.mine.sign

import app.build.resources.module.main.R
import com.media.blued_app.entity.sign.SignClaimResult
import com.media.common.base.util.ToastUtil

internal class ClaimSuccessHandler(
    private val activity: SignCenterActivity,
) : (SignClaimResult) -> Unit {
    override fun invoke(result: SignClaimResult) {
        ToastUtil.showRes(R.string.sign_success)
        activity.loadDetail(first = false)
    }
}
