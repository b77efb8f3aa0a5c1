package com.media.blued_app.ui.mine

import com.media.blued_app.ui.mine.child.FansActivity
import androidx.media3.datasource.cache.b_2

// region 粉丝
internal val MineFragment.MineFansNavigator: () -> Unit get() = {
    b_2.u(requireContext(), FansActivity::class.java)
    // endregion
}
