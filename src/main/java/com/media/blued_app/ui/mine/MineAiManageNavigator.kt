package com.media.blued_app.ui.mine

import com.media.blued_app.ui.ai.AIManageActivity
import androidx.media3.datasource.cache.b_2

// region AI管理
internal val MineFragment.MineAiManageNavigator: () -> Unit get() = {
    b_2.u(requireContext(), AIManageActivity::class.java)
    // endregion
}
