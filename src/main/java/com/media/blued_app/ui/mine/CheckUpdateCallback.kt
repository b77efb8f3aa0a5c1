/*
 * Handles a SystemInfo returned by an update check started from MineFragment. It stores the info
 * in GlobalData and starts analytics. Then it either shows an upgrade dialog on the fragment's
 * child fragment manager or shows a toast saying the app is already current.
 */
package com.media.blued_app.ui.mine

import app.media.res.generated.main.R

import com.google.gson.Gson
import com.media.blued_app.BluedApp
import com.media.blued_app.GlobalData
import com.media.blued_app.dialog.UpgradeDialog
import com.media.blued_app.entity.SystemInfo
import com.media.blued_app.ext.showSafely
import com.media.common.base.util.ToastUtil

internal class CheckUpdateCallback(private val fragment: MineFragment) : (SystemInfo) -> Unit {
    override fun invoke(obj: SystemInfo) {
        GlobalData.setSystemInfo(obj)
        BluedApp.initAnalytics()
        Gson().toJson(obj.centerDataSdk)
        // needUpdate picks the branch. A null versionDescription is passed to the dialog as empty
        // text, and isMustUpdate goes through unchanged.
        if (obj.needUpdate()) {
            UpgradeDialog(
                obj.versionDescription ?: "",
                obj.isMustUpdate,
                cancel = showUpgradeDialogCancel(),
                onConfirm = showUpgradeDialogConfirm(obj, fragment)
            )
                .showSafely(
                    fragment.childFragmentManager,
                    "upgrade"
                )
        } else {
            ToastUtil.show(R.string.already_new)
        }
    }
}
