package com.media.blued_app.ui.mine

import com.media.blued_app.ui.mine.child.MyPostActivity

// region 我的帖子
internal val MineFragment.MineMyPostNavigator: () -> Unit get() = { launchActivity(MyPostActivity::class) }
