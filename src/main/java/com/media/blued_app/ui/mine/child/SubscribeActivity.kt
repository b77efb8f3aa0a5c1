/*
 * Hosts SubscribeFragment inside the fl container, with the title taken from R.string.mine_read.
 */
package com.media.blued_app.ui.mine.child

import com.media.blued_app.R
import com.media.blued_app.databinding.ActivityMyVideoBinding
import com.media.common.base.core.BaseActivity

/**
 * 我的订阅：承载 SubscribeFragment。
 */
class SubscribeActivity : BaseActivity<ActivityMyVideoBinding>() {
    override fun initView() {
        setTitleText(getString(R.string.mine_read))
        // The fragment is added only when the container is empty, so recreating the activity
        // reuses the restored fragment and does not stack a second one.
        if (supportFragmentManager.findFragmentById(R.id.fl) == null) {
            supportFragmentManager.beginTransaction().add(R.id.fl, SubscribeFragment()).commit()
        }
    }
}
