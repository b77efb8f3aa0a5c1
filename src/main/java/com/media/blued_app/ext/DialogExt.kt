package com.media.blued_app.ext

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * Shows the dialog unless the manager has already saved its state (showing then would throw).
 */
fun DialogFragment.showDialog(fragmentManager: FragmentManager, tag: String?) {
    if (fragmentManager.isStateSaved || isAdded) return
    show(fragmentManager, tag)
}

@JvmName("showDialogOf")
fun showDialog(dialog: DialogFragment, fragmentManager: FragmentManager, tag: String?) =
    dialog.showDialog(fragmentManager, tag)

fun DialogFragment.showSafely(manager: FragmentManager, tag: String?) = showDialog(manager, tag)
