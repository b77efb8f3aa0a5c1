package com.media.blued_app.ext

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * 显示对话框；页面已保存状态（或正在销毁）时不再显示，避免 IllegalStateException。
 */
fun DialogFragment.showSafely(manager: FragmentManager, tag: String?) {
    if (manager.isStateSaved || manager.isDestroyed) return
    show(manager, tag)
}

fun DialogFragment.showDialog(manager: FragmentManager, tag: String?) = showSafely(manager, tag)
