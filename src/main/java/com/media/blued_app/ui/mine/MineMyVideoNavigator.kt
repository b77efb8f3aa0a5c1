package com.media.blued_app.ui.mine

import com.media.blued_app.ui.mine.child.MyVideoActivity

// region 我的视频
internal val MineFragment.MineMyVideoNavigator: () -> Unit get() = { launchActivity(MyVideoActivity::class) }
