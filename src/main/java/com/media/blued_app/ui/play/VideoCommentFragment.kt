/*
 * Shows the first page of comments for a target and posts new ones. targetId and type come from
 * the arguments set by newInstance/create and are sent with both the comment/logs and
 * comment/doComment requests. After a successful post the input is cleared and load runs again, so
 * the list shows the new comment from the server.
 */
package com.media.blued_app.ui.play

import android.view.View
import androidx.core.os.bundleOf
import androidx.media3.datasource.cache.b_2
import com.drake.brv.utils.linear
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import com.media.blued_app.R
import com.media.blued_app.databinding.FragmentVideoCommentBinding
import com.media.blued_app.entity.Comment
import com.media.blued_app.ext.onClick
import com.media.blued_app.net.RequestRepository
import com.media.common.base.Configs
import com.media.blued_app.net.converter.AesResponseBodyConverter
import com.media.common.base.core.BaseFragment
import com.media.common.base.ext.lifecycle
import com.media.common.base.ext.lifecycleLoadingDialog
import com.media.common.base.util.ToastUtil
import kotlinx.coroutines.flow.map
import kotlin.reflect.KTypeProjection

/**
 * 评论列表与发表评论（id 为视频或漫画，type 为其类别）
 */
class VideoCommentFragment : BaseFragment<FragmentVideoCommentBinding>() {

    /**
     * A missing argument becomes an empty string instead of null, so the request maps always
     * receive a String value.
     */
    private val targetId by lazy { arguments?.getString("id").orEmpty() }
    private val type by lazy { arguments?.getString("type").orEmpty() }

    override fun initViews() {
        binding.rv.linear().setup {
            addType<Comment>(R.layout.item_comment)
        }
        // Content is trimmed first, so input made only of spaces is treated as empty and only a
        // toast is shown, with no request sent.
        binding.btnSend.onClick {
            val content = binding.etComment.text.toString().trim()
            if (content.isEmpty()) {
                ToastUtil.show("请输入评论内容")
                return@onClick
            }
            // The loading dialog is tied to this fragment; the success block runs only after the
            // server accepts the comment.
            RequestRepository.request(
                "comment/doComment",
                hashMapOf<String, Any>("id" to targetId, "type" to type, "content" to content)
            ).lifecycleLoadingDialog(this) {
                ToastUtil.show("评论成功")
                binding.etComment.setText("")
                // Reloading replaces the whole list instead of inserting the new comment locally.
                load()
            }
        }
        load()
    }

    private fun load() {
        // Always asks for page 1 and has no load-more, so only the first page of comments is ever
        // shown. Each response body is converted into a List<Comment> inside the flow.
        RequestRepository.request("comment/logs", hashMapOf<String, Any>("id" to targetId, "type" to type, "page" to 1))
            .map { body ->
                @Suppress("UNCHECKED_CAST")
                AesResponseBodyConverter(
                    b_2.i(Comment::class.java, KTypeProjection.Companion, Configs.gson),
                    b_2.r(Comment::class.java)
                ).convert(body) as List<Comment>
            }
            .lifecycle(this) {
                binding.rv.models = this
                // The empty label is toggled together with the models, so it disappears again as
                // soon as a reload returns at least one comment.
                binding.tvEmpty.visibility = if (isEmpty()) View.VISIBLE else View.GONE
            }
    }

    companion object {
        fun newInstance(id: String, type: String) = VideoCommentFragment().apply {
            arguments = bundleOf("id" to id, "type" to type)
        }

        /**
         * Same as newInstance; both build the fragment with the same two arguments.
         */
        fun create(id: String, type: String) = newInstance(id, type)
    }
}
