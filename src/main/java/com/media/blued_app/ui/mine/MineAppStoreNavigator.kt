package com.media.blued_app.ui.mine

// region APP Store
internal val MineFragment.MineAppStoreNavigator: () -> Unit get() = { launchActivity(AppStoreActivity::class)  }
