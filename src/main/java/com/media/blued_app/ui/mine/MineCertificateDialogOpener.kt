package com.media.blued_app.ui.mine

import com.media.blued_app.dialog.CertificateDialog
import com.media.blued_app.ext.showDialog

// region 认证
internal val MineFragment.MineCertificateDialogOpener: () -> Unit get() = {
    CertificateDialog().showDialog(
        childFragmentManager,
        "CertificateDialog"
    )
    // endregion
}
