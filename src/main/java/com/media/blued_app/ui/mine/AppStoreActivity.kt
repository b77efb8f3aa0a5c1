/*
 * Hosts AppFragment under a fixed title; the findFragmentById check stops a second copy from being
 * added when the activity is recreated and the old fragment is restored.
 */
package com.media.blued_app.ui.mine

import com.media.blued_app.R
import com.media.blued_app.databinding.ActivityAppStoreBinding
import com.media.blued_app.ui.posts.AppFragment
import com.media.common.base.core.BaseActivity

/**
 * 应用中心：承载应用推荐页（AppFragment，app/appHome）。
 */
class AppStoreActivity : BaseActivity<ActivityAppStoreBinding>() {
    override fun initView() {
        setTitleText(getString(R.string.mine_appstore))
        if (supportFragmentManager.findFragmentById(R.id.fl) == null) {
            supportFragmentManager.beginTransaction().add(R.id.fl, AppFragment()).commit()
        }
    }
}
