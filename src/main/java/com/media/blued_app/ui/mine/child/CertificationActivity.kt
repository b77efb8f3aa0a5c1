/*
 * Shows the service link and email from the cached system info and wires three buttons. Chat and
 * add open links through AdRouter, and copy puts the email on the clipboard.
 */
package com.media.blued_app.ui.mine.child

import com.blankj.utilcode.util.ClipboardUtils
import com.datapluse.analyticssdk.annotation.PageRoute
import com.media.blued_app.AdRouter
import com.media.blued_app.GlobalData
import com.media.blued_app.databinding.ActivityCertificationBinding
import com.media.blued_app.ext.bindClick
import com.media.common.base.core.BaseActivity

@PageRoute(key = "/certification", name = "实名认证")
class CertificationActivity : BaseActivity<ActivityCertificationBinding>() {
    override fun initView() {
        setToolbarTitle("申请认证")
        // When getSystemInfo2 returns null, setBody is never called, so the texts and buttons stay
        // unbound.
        GlobalData.instance.getSystemInfo2()?.also { first ->
            setBody {
                tvLink.text = first.serviceLink
                tvEmail.text = first.serviceEmail

                bindClick(btnChat) {
                    // A null link is passed on as an empty string.
                    AdRouter.navigate(this@CertificationActivity, first.serviceLink ?: "")
                }
                bindClick(btnAdd) {
                    AdRouter.navigate(this@CertificationActivity, first.groupLink ?: "")
                }
                bindClick(btnCopy) {
                    ClipboardUtils.copyText(first.serviceEmail ?: "")
                }
            }
        }

    }

    companion object {
    }
}
