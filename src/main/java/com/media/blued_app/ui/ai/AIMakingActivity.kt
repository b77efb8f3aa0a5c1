/*
 * Waiting screen for AI output that is still being made. Glide loads the ai_making drawable into
 * loadingView, and the button only closes the screen.
 */
package com.media.blued_app.ui.ai

import com.bumptech.glide.Glide
import com.datapluse.analyticssdk.annotation.PageRoute
import com.media.blued_app.R
import com.media.blued_app.ext.singleClick
import com.media.common.base.core.BaseActivity
import com.media.blued_app.databinding.ActivityAiMakingBinding

//AI生成中
@PageRoute(key = "/ai_making", name = "AI生成中")
class AIMakingActivity : BaseActivity<ActivityAiMakingBinding>() {
    override fun initView() {
        setToolbarTitle("温馨提示")

        bodyBinding {
            Glide.with(this@AIMakingActivity)
                .load(R.drawable.ai_making).into(loadingView)

            btn.singleClick { finish() }
        }
    }

    companion object


}
