/*
 * AiHomeFragment fills a view pager with a chat page followed by four AITemplateListFragment
 * pages, one per AIType, together with the ai_tabs titles. Each AITemplateListFragment reads its
 * AIType back from its arguments and requests ai/templates for that type page by page through
 * RemoteListFragment. It lays the items out in a two-column grid and routes a tap to the screen
 * for its type.
 */
package com.media.blued_app.ui.ai

import android.content.Intent
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.datapluse.analyticssdk.annotation.PageRoute
import com.drake.brv.BindingAdapter
import com.drake.brv.annotaion.DividerOrientation
import com.media.blued_app.R
import com.media.blued_app.bean.AIType
import com.media.blued_app.databinding.FragmentAiHomeBinding
import com.media.blued_app.entity.AITemplate
import com.media.blued_app.ext.onClick
import com.media.blued_app.net.RequestRepository
import com.media.blued_app.ui.mine.VipActivity
import com.media.common.base.abs.RemoteListFragment
import com.media.common.base.adapter.PagerAdapter
import com.media.common.base.core.BaseFragment
import kotlinx.coroutines.flow.Flow

/**
 * AI 页（首页第 5 个标签）：AI 对话、图片换脸、视频换脸、AI换装与AI表情模板；右上角进我的作品和开通 VIP。
 */
@PageRoute(key = "/ai_home", name = "AI")
class AiHomeFragment : BaseFragment<FragmentAiHomeBinding>() {

    override fun initViews() {
        bodyBinding {
            val fragments = listOf(
                AIChatFragment(),
                AITemplateListFragment.newInstance(AIType.FaceImg),
                AITemplateListFragment.newInstance(AIType.FaceVideo),
                AITemplateListFragment.newInstance(AIType.Change),
                AITemplateListFragment.newInstance(AIType.Emoji),
            )
            vp.adapter = PagerAdapter(fragments, this@AiHomeFragment)
            // A limit equal to the page count keeps every one of the five pages alive once it has
            // been created, so switching tabs does not rebuild them.
            vp.offscreenPageLimit = fragments.size
            homeTab.h(vp, resources.getStringArray(R.array.ai_tabs))
            tvZp.onClick { launchActivity(AIManageActivity::class) }
            btnVip.onClick { VipActivity.start(requireContext()) }
        }
    }
}

/**
 * 一类 AI 模板（ai/templates 按 type），点一个去上传照片、写描述制作（图片换脸 AIFaceActivity，视频换脸 AIVideoActivity，
 * 换装与表情只传人脸照片 AIPushActivity）。
 */
class AITemplateListFragment : RemoteListFragment<AITemplate>() {

    companion object {
        /**
         * The type travels as a Parcelable argument, so it is still there when the fragment is
         * recreated.
         */
        fun newInstance(type: AIType) = AITemplateListFragment().apply { arguments = bundleOf("type" to type) }
    }

    /**
     * Lazy, so the arguments are read only after they have been attached. Missing arguments fall
     * back to FaceImg.
     */
    private val type: AIType by lazy {
        @Suppress("DEPRECATION")
        arguments?.getParcelable<AIType>("type") ?: AIType.FaceImg
    }

    override fun getDividerOrientation(): DividerOrientation = DividerOrientation.GRID

    override fun getSpanCount(): Int = 2

    override fun getSpacing(): Int = SizeUtils.dp2px(8f)

    override fun addItemListType(adapter: BindingAdapter, rv: RecyclerView) {
        adapter.addType<AITemplate>(
            when (type) {
                AIType.FaceVideo -> R.layout.item_ai_video
                AIType.Emoji -> R.layout.item_ai_emoji
                else -> R.layout.item_ai_face
            }
        )
    }

    override fun onViewClick(adapter: BindingAdapter) {
        adapter.onClick(R.id.root) {
            // Returning the start call ends the handler, so the Intent below is built only for the
            // remaining types.
            if (type == AIType.Change || type == AIType.Emoji) return@onClick AIPushActivity.start(requireContext(), getModel(), type)
            val screen = if (type == AIType.FaceVideo) AIVideoActivity::class.java else AIFaceActivity::class.java
            startActivity(Intent(requireContext(), screen).putExtra("bean", getModel<AITemplate>()))
        }
    }

    /**
     * Sends the AIType's typeName string, not the enum itself, together with the page number
     * supplied by RemoteListFragment.
     */
    override fun remoteRequest(page: Int): Flow<List<AITemplate>?> =
        RequestRepository.post("ai/templates", hashMapOf("type" to type.typeName, "page" to page))
}
