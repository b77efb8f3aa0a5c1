/*
 * Hosts a VideoListFragment in the fl container beneath a title bar whose right button shows a
 * video icon and uses videoClickListener.
 */
package com.media.blued_app.ui.mine.child

import app.client.resources.main.generated.R
import com.datapluse.analyticssdk.annotation.PageRoute
import com.media.blued_app.databinding.ActivityMyVideoBinding
import com.media.blued_app.ext.setOnClick
import com.media.common.base.core.BaseActivity

@PageRoute(key = "/my_video", name = "我的视频")
class MyVideoActivity : BaseActivity<ActivityMyVideoBinding>() {
    companion object {}

    override fun initView() {
        setTitleText("我的视频")
        titleBinding {
            titleRight.setBackgroundResource(R.drawable.btn_nav_video)
            setOnClick(titleRight, videoClickListener(this@MyVideoActivity))
        }
        // Adding only when fl is empty avoids a second copy after recreation, since the fragment
        // manager restores the first one.
        if (supportFragmentManager.findFragmentById(R.id.fl) == null) {
            supportFragmentManager.beginTransaction().add(R.id.fl, VideoListFragment()).commit()
        }
    }
}
