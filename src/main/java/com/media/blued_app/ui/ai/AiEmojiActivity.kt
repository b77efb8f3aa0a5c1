package com.media.blued_app.ui.ai

import com.datapluse.analyticssdk.annotation.PageRoute
import com.drake.brv.utils.grid
import com.drake.brv.utils.setup
import com.media.blued_app.R
import com.media.blued_app.bean.AIType
import com.media.blued_app.databinding.ActPagesBinding
import com.media.blued_app.entity.AITemplate
import com.media.blued_app.ext.bindPage
import com.media.blued_app.net.RequestRepository
import com.media.common.base.core.BaseActivity

/**
 * AI 表情：列出表情模板，选一个去上传人脸照片（AIPushActivity）。
 */
@PageRoute(key = "/ai_emoji", name = "AI表情")
class AiEmojiActivity : BaseActivity<ActPagesBinding>() {

    // 作品是否公开（y / n）
    var isPublic = "y"

    override fun initView() {
        setTitleText("AI表情")
        bodyBinding {
            list.grid(2).setup {
                addType<AITemplate>(R.layout.item_ai_emoji)
                onClick(R.id.root) {
                    AIPushActivity.start(this@AiEmojiActivity, getModel(), AIType.Emoji)
                }
            }
            pager.onRefresh {
                RequestRepository.post<List<AITemplate>>("ai/templates", hashMapOf("type" to AIType.Emoji.typeName, "page" to index))
                    .bindPage(this@AiEmojiActivity, this)
            }
        }
    }

    override fun initData() {
        binding.pager.refresh()
    }
}
