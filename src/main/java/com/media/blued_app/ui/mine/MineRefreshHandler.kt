package com.media.blued_app.ui.mine

import com.drake.brv.PageRefreshLayout

// 下拉刷新
internal val MineFragment.MineRefreshHandler: (PageRefreshLayout) -> Unit get() = {
    refreshUserInfo()
}
