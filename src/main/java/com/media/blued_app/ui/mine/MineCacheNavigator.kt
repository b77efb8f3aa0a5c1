package com.media.blued_app.ui.mine

import com.media.blued_app.ui.cache.CacheActivity

// region 离线缓存
internal val MineFragment.MineCacheNavigator: () -> Unit get() = { launchActivity(CacheActivity::class) }
