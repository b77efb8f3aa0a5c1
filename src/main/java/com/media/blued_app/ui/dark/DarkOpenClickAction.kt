/*
 * A click callback object that holds the fragment, so the VIP page is started from its context at
 * click time. requireContext throws if the fragment is detached by then.
 */
package com.media.blued_app.ui.dark

import android.view.View
import androidx.fragment.app.Fragment
import com.media.blued_app.ui.mine.VipActivity

/**
 * 暗网提示里的"开通"：暗网权限随 VIP 开通，打开 VIP 页。
 */
class DarkOpenClickAction(private val fragment: Fragment) : (View) -> Unit {
    override fun invoke(view: View) {
        VipActivity.start(fragment.requireContext())
    }
}
