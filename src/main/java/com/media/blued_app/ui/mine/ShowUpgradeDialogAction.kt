/*
 * Builds the callbacks for the upgrade dialog on the mine page. Confirm opens a
 * DownloadProgressDialog in the fragment's child fragment manager under the tag "download". It
 * does nothing when the system info has no download URL.
 */
package com.media.blued_app.ui.mine

import com.media.blued_app.dialog.DownloadProgressDialog
import com.media.blued_app.entity.SystemInfo
import com.media.blued_app.ext.showSafely

private class ShowUpgradeDialogAction(
    private val systemInfo: SystemInfo,
    private val fragment: MineFragment
) : () -> Unit {
    override fun invoke() {
        val downloadUrl = systemInfo.downloadUrl ?: return
        // A missing version falls back to the literal text "version" as the dialog's second
        // argument.
        val version = systemInfo.version ?: "version"
        DownloadProgressDialog(
            downloadUrl,
            version,
            null,
            true
        ).showSafely(
            fragment.childFragmentManager,
            "download"
        )
    }
}

// The upgrade dialog's buttons on the mine page: cancel only closes it, confirm downloads the update.
internal fun showUpgradeDialogCancel(): () -> Unit = {}

internal fun showUpgradeDialogConfirm(systemInfo: SystemInfo, fragment: MineFragment): () -> Unit =
    ShowUpgradeDialogAction(systemInfo, fragment)
