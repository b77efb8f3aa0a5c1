/*
 * Works like the open action: any click starts VipActivity from the fragment's current context,
 * and the view is ignored.
 */
package com.media.blued_app.ui.dark

import android.view.View
import androidx.fragment.app.Fragment
import com.media.blued_app.ui.mine.VipActivity

/**
 * 暗网页 VIP 按钮：打开 VIP 页。
 */
class DarkVipClickAction(private val fragment: Fragment) : (View) -> Unit {
    override fun invoke(view: View) {
        VipActivity.start(fragment.requireContext())
    }
}
