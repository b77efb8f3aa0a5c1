/*
 * Shows the home-page ad popup as one step of a Showing sequence, tracking show, click and close
 * for the slot_home_popup slot. Image ads get a clickable image whose taps open the ad through
 * AdRouter. Other ads show the name as title and the content as image, with no click handler. In
 * both cases closing the dialog calls dismiss() and tracks the close.
 */
package com.media.blued_app.notice

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import com.media.blued_app.AdRouter
import com.media.blued_app.dialog.BaseDialog
import com.media.blued_app.entity.AdBean
import com.media.blued_app.ext.showDialog
import com.media.blued_app.utils.AnalyticsHelper
import com.media.blued_app.utils.BuryUtils
import com.media.straw.berry.notice.Showing

/**
 * 全局弹窗广告
 */
class AdTips(val tips: AdBean, val fragmentManager: FragmentManager, lifecycle: Lifecycle) : Showing(lifecycle) {


    /**
     * The show event is tracked before either branch builds its dialog, so it is logged whatever
     * the ad type.
     */
    override fun displayContent() {
        //上报广告弹窗展示
        AnalyticsHelper.trackAdvertising(tips, "show", "主页弹窗", "slot_home_popup")
        if (tips.isImage) {
            val dialog = BaseDialog()
            dialog.setImageOnClick(tips.content) {
                //上报广告点击事件
                AnalyticsHelper.trackAdvertising(tips, "click", "主页弹窗", "slot_home_popup")
                AdRouter.open(it, tips)
            }
            dialog.setOnClose {
                dismiss()
                // Only the image branch also sends the close_ad log.
                BuryUtils.sendLog("close_ad")
                //上报广告弹窗关闭
                AnalyticsHelper.trackAdvertising(tips, "close", "主页弹窗", "slot_home_popup")
            }
            dialog.prepare()
            dialog.showDialog(fragmentManager, tips.id)
        } else {
            val dialog = BaseDialog()
            dialog.setTitle(tips.name)
            dialog.setImage(tips.content)
            dialog.show()
            dialog.setOnClose {
                dismiss()
                //上报广告弹窗关闭
                AnalyticsHelper.trackAdvertising(tips, "close", "主页弹窗", "slot_home_popup")
            }
            dialog.prepare()

            dialog.showDialog(fragmentManager, tips.id)
        }
    }
}
