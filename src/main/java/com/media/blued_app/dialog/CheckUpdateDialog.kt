package com.media.blued_app.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.media.blued_app.AdRouter
import com.media.blued_app.GlobalData
import com.media.blued_app.R

/**
 * 发现新版本：显示版本与更新说明，“立即更新”打开下载地址；必须更新时不可取消。
 */
class CheckUpdateDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val info = GlobalData.systemInfo2
        val mustUpdate = info?.isMustUpdate == true
        isCancelable = !mustUpdate
        val builder = AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.update_found, info?.version.orEmpty()))
            .setMessage(info?.versionDescription)
            .setPositiveButton(R.string.update_now) { _, _ -> AdRouter.open(requireContext(), info?.downloadUrl) }
        if (!mustUpdate) builder.setNegativeButton(R.string.cancel, null)
        return builder.create()
    }
}
