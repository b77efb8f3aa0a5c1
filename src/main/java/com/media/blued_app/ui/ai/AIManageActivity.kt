/*
 * initView wires the list and the pager, and initData triggers the first load. Each refresh or
 * load-more posts ai/my with the pager's index as page, and bindPage feeds the result back into
 * the pager. Tapping a row maps its type string onto one of the AIType values before the detail
 * screen opens.
 */
package com.media.blued_app.ui.ai

import android.content.Intent
import com.datapluse.analyticssdk.annotation.PageRoute
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.media.blued_app.R
import com.media.blued_app.bean.AIType
import com.media.blued_app.databinding.ActPagesBinding
import com.media.blued_app.entity.AIBean
import com.media.blued_app.ext.bindPage
import com.media.blued_app.net.RequestRepository
import com.media.common.base.core.BaseActivity

/**
 * 我的 AI 作品：ai/my 分页列出，点开看结果（MyAiDetailActivity）。
 */
@PageRoute(key = "/ai_manage", name = "我的AI")
class AIManageActivity : BaseActivity<ActPagesBinding>() {

    override fun initView() {
        setTitleText(getString(R.string.ai_my))
        bodyBinding {
            list.linear().setup {
                addType<AIBean>(R.layout.item_ai_my)
                onClick(R.id.root) {
                    val bean = getModel<AIBean>()
                    // Only these seven types open a detail screen; a bean whose type matches none
                    // of their typeName values is ignored on tap.
                    val type = listOf(AIType.Quyi, AIType.Emoji, AIType.Draw, AIType.Change, AIType.Novel, AIType.FaceImg, AIType.FaceVideo)
                        .firstOrNull { it.typeName == bean.type } ?: return@onClick
                    startActivity(
                        Intent(this@AIManageActivity, MyAiDetailActivity::class.java)
                            .putExtra("id", bean.id)
                            .putExtra("type", type)
                    )
                }
            }
            pager.onRefresh {
                // index is read from the pager each time this block runs, so the page number is
                // not tracked in this class.
                RequestRepository.post<List<AIBean>>("ai/my", hashMapOf("page" to index)).bindPage(this@AIManageActivity, this)
            }
        }
    }

    override fun initData() {
        binding.pager.refresh()
    }
}
