/*
 * Shows the share-code dialog built from systemInfo2.kouling and calls dismiss() from the dialog's
 * lambda. When there is no kouling, it calls dismiss() at once.
 */
package com.media.blued_app.notice

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import com.media.blued_app.GlobalData
import com.media.blued_app.dialog.FormShareKlDialog
import com.media.blued_app.ext.showDialog
import com.media.straw.berry.notice.Showing

/**
 * 口令弹窗
 */
class Kouling(val fragmentManager: FragmentManager, lifecycle: Lifecycle) : Showing(lifecycle) {


    override fun displayContent() {
        val kouling = GlobalData.instance.systemInfo2?.kouling
        if (kouling != null){
            FormShareKlDialog(kouling) {
                dismiss()
            }.showDialog(fragmentManager, "kouling")
        }else{
            dismiss()
        }
    }
}
