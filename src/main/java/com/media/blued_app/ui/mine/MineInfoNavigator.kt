package com.media.blued_app.ui.mine

import android.view.View

// region 个人信息
internal val MineFragment.MineInfoNavigator: (View) -> Unit get() = { launchActivity(MineInfoActivity::class) }
