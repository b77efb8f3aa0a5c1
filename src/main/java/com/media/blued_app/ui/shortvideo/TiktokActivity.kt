/*
 * A full-screen immersive host for a single TiktokFragment created with withData set to true. It
 * hides the title bar, turns off system-window fitting, lets ImmersionBar offset the header below
 * the status bar, and closes when the back icon is tapped.
 */
package com.media.blued_app.ui.shortvideo

import androidx.core.os.bundleOf
import app.media.video.client.main.R
import com.datapluse.analyticssdk.annotation.PageRoute
import com.gyf.immersionbar.ImmersionBar
import com.media.blued_app.databinding.ActivityTiktokBinding
import com.media.blued_app.ext.onClick
import com.media.common.base.core.BaseActivity

@PageRoute("/tiktok", "抖阴")
class TiktokActivity : BaseActivity<ActivityTiktokBinding>() {
    companion object {}

    override fun showTitleBar(): Boolean {
        return false
    }

    override fun fitsSystemWindows(): Boolean {
        return false
    }

    override fun isImmersive(): Boolean {
        return true
    }

    private val isLoadMore by lazy {
        intent.getBooleanExtra("bool", true)
    }

    override fun initView() {
        ImmersionBar.setTitleBar(this, binding.header)
        binding.titleLeftIcon.onClick {
            finish()
        }
        // The fragment is added only when nothing is found at R.id.fl, so after recreation the
        // restored fragment is kept rather than a second one being added.
        if (supportFragmentManager.findFragmentById(R.id.fl) == null) {
            supportFragmentManager.beginTransaction().add(
                R.id.fl,
                TiktokFragment().apply {
                    arguments = bundleOf("withData" to true)
                }
            ).commit()
        }
    }
}
