/*
 * Shows the app-link dialog for the first layer entry of type apps in systemInfo2, if that entry
 * has items. Otherwise it calls dismiss() at once.
 */
package com.media.blued_app.notice

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import com.media.blued_app.GlobalData
import com.media.blued_app.ext.showDialog
import com.media.blued_app.utils.BuryUtils
import com.media.straw.berry.notice.Showing

/**
 * App链接弹窗
 */
class AppTips(val fragmentManager: FragmentManager, lifecycle: Lifecycle) : Showing(lifecycle) {

    override fun displayContent() {

        // Yields null when systemInfo2 or layer is null or no entry matches, which leads to the
        // else branch.
        val typeAdBean = GlobalData.instance.systemInfo2?.layer?.firstOrNull {
            it.type == "apps"
        }

        if (typeAdBean != null && !typeAdBean.adBean?.items.isNullOrEmpty()){
            // The !! rests on the non-empty check just above.
            val dialog = AppDialog(typeAdBean.adBean?.items!!)
            dialog.setOnDismiss {
                BuryUtils.sendLog("close_appstore")
                dismiss()
            }
            dialog.showDialog(fragmentManager ,"layer_app")
        }else{
            dismiss()
        }
    }
}
