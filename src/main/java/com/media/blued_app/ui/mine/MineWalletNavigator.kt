package com.media.blued_app.ui.mine

import android.view.View

import androidx.media3.datasource.cache.b_2

// region 账户余额 -> WalletActivity
internal val MineFragment.MineWalletNavigator: (View) -> Unit get() = {
    b_2.u(requireContext(), WalletActivity::class.java)
}
