package com.media.blued_app.ui.mine

import com.media.blued_app.ui.mine.child.SubscribeActivity
import androidx.media3.datasource.cache.b_2

// region 订阅
internal val MineFragment.MineSubscribeNavigator: () -> Unit get() = {
    b_2.u(requireContext(), SubscribeActivity::class.java)
    // endregion
}
