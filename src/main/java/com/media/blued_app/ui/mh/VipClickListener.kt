/*
 * A click handler, usable as a (View) -> Unit, that opens the VIP page using the owning fragment's
 * context.
 */
package com.media.blued_app.ui.mh

import android.view.View
import com.media.blued_app.ui.mine.VipActivity

/**
 * 发现页顶部 VIP 按钮：打开会员页。
 */
class VipClickListener(private val owner: MhFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        VipActivity.start(owner.requireContext())
    }
}
