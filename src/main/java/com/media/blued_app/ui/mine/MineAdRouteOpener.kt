/*
 * Hands AdRouter the system-info group link, or an empty string if missing.
 */
package com.media.blued_app.ui.mine

import com.media.blued_app.AdRouter
import com.media.blued_app.GlobalData

internal val MineFragment.MineAdRouteOpener: () -> Unit get() = {
    // 打开系统配置中的链接
    val url = GlobalData.systemInfo?.groupLink ?: ""
    AdRouter.route(requireContext(), url)
}
