package com.media.blued_app.ui.mh

import android.content.Intent
import android.view.View

/**
 * 发现页顶部 VIP 按钮：打开会员页。
 */
class VipClickListener(private val owner: MhFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        val context = owner.requireContext()
        context.startActivity(Intent().setClassName(context, "com.media.blued_app.ui.mine.VipActivity"))
    }
}
