package com.media.blued_app.ext

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** 页面状态已保存或弹窗已显示时不再显示。 */
fun DialogFragment.showDialog(fm: FragmentManager, tag: String?) {
    if (isAdded || fm.isStateSaved) return
    show(fm, tag)
}

@JvmName("showDialogOf")
fun showDialog(dialog: DialogFragment, fm: FragmentManager, tag: String?) = dialog.showDialog(fm, tag)
