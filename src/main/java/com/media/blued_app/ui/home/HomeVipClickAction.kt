package com.media.blued_app.ui.home

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment

/**
 * 首页 VIP 按钮：打开 VIP 页。
 */
class HomeVipClickAction(private val fragment: Fragment) : (View) -> Unit {
    override fun invoke(view: View) {
        val context = fragment.requireContext()
        context.startActivity(Intent().setClassName(context, "com.media.blued_app.ui.mine.VipActivity"))
    }
}
