/*
 * Shows an announcement dialog from the ad's content, tracking show, click and close under the
 * notice slot. A null ad or empty content skips the dialog and calls dismiss() immediately.
 */
package com.media.blued_app.notice

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import com.media.blued_app.dialog.NoticeDialog
import com.media.blued_app.entity.AdBean
import com.media.blued_app.ext.showDialog
import com.media.blued_app.utils.AnalyticsHelper
import com.media.blued_app.utils.BuryUtils
import com.media.straw.berry.notice.Showing

/**
 * 公告弹窗
 */
class NoticeTips(val adBean: AdBean?,val fragmentManager: FragmentManager, lifecycle: Lifecycle) : Showing(lifecycle) {


    override fun displayContent() {
        val content = adBean?.content
        if (content.isNullOrEmpty()){
            dismiss()
        }else{
            //上报广告弹窗展示
        if (adBean != null) {
            // The separate null check is needed because the compiler cannot infer that adBean is
            // non-null from content being non-empty.
            AnalyticsHelper.trackAdvertising(adBean, "show", "公告", "notice")
            }
            // The first lambda only tracks clicks. The trailing lambda handles closing by calling
            // dismiss(), logging close_notice and tracking the close.
            NoticeDialog(content ,{
                adBean?.let {
                    AnalyticsHelper.trackAdvertising(adBean, "click", "公告", "notice")
                }
            }){
                dismiss()
                BuryUtils.sendLog("close_notice")
                //上报广告弹窗关闭
                adBean?.let {
                    AnalyticsHelper.trackAdvertising(adBean, "close", "公告", "notice")
                }
            }.showDialog(fragmentManager,"official")
        }
    }
}
