package com.media.blued_app.ui.mine

// region 绑定父级
internal val MineFragment.MineBindParentNavigator: () -> Unit get() = { launchActivity(BindParentActivity::class) }
