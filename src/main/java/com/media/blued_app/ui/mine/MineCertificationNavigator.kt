package com.media.blued_app.ui.mine

import com.media.blued_app.ui.mine.child.CertificationActivity
import androidx.media3.datasource.cache.b_2

// region 认证
internal val MineFragment.MineCertificationNavigator: () -> Unit get() = {
    b_2.u(requireContext(), CertificationActivity::class.java)
    // endregion
}
