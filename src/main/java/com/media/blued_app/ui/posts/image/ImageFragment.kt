/*
 * Pages posts of one type through post/search and shows them as a two-column grid of images. The
 * filter argument is parsed once into params, and each page request writes page and position into
 * that same map before posting it, so all other keys stay the same across pages. Subclasses can
 * override getPostType and setupViews; the list, divider and paging come from RemoteListFragment.
 */
package com.media.blued_app.ui.posts.image

import android.os.Build
import android.os.Parcelable
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.BindingAdapter
import com.drake.brv.annotaion.DividerOrientation
import com.blankj.utilcode.util.SizeUtils
import com.media.blued_app.R
import com.media.blued_app.bean.PostType
import com.media.blued_app.entity.PostItem
import com.media.blued_app.ext.parseParams
import com.media.blued_app.net.RequestRepository
import com.media.blued_app.ui.posts.post.PostDetailsActivity
import com.media.common.base.abs.RemoteListFragment
import com.media.common.base.util.ToastUtil
import kotlinx.coroutines.flow.Flow

/**
 * 图片帖子：两列网格，post/search 按筛选参数与类别分页；点开看帖子详情。
 */
open class ImageFragment : RemoteListFragment<PostItem>() {

    companion object {
        fun newInstance(filter: String, type: PostType) = ImageFragment().apply {
            arguments = bundleOf("filter" to filter, "type" to type)
        }

        /**
         * Looks the code up among Posts, Image, AI and Bt only; any other code, or none matching,
         * falls back to Image.
         */
        fun newInstance(filter: String, code: String) =
            newInstance(filter, listOf(PostType.Posts, PostType.Image, PostType.AI, PostType.Bt).firstOrNull { it.code == code } ?: PostType.Image)
    }

    // 请求参数：筛选串解析出的键，加上页码与类别
    val params: HashMap<String, Any> by lazy { arguments?.getString("filter").parseParams() }

    /**
     * API 33 and later use the typed getParcelable; older versions read a Parcelable and cast it.
     * A missing or different type gives Image.
     */
    open fun getPostType(): PostType {
        val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable("type", PostType::class.java)
        } else {
            arguments?.getParcelable<Parcelable>("type") as? PostType
        }
        return type ?: PostType.Image
    }

    override fun getDividerOrientation(): DividerOrientation = DividerOrientation.GRID

    /**
     * Two columns with 8dp spacing, converted to pixels with SizeUtils.
     */
    override fun getSpanCount(): Int = 2

    override fun getSpacing(): Int = SizeUtils.dp2px(8f)

    override fun addItemListType(adapter: BindingAdapter, rv: RecyclerView) {
        adapter.addType<PostItem>(R.layout.item_image)
    }

    override fun onViewClick(adapter: BindingAdapter) {
        adapter.onClick(R.id.root) {
            val item = getModel<PostItem>()
            // Only status 1 opens the detail page; any other status shows the post_not_view toast.
            // A null id is passed as an empty string.
            if (item.status == 1) {
                PostDetailsActivity.start(context, item.id ?: "", getPostType())
            } else {
                ToastUtil.show(R.string.post_not_view)
            }
        }
    }

    override fun remoteRequest(page: Int): Flow<List<PostItem>?> {
        // Overwrites page and position in the shared params map on each call, so a request for
        // page 3 sends page 3 and the position of the current type.
        params["page"] = page
        params["position"] = getPostType().position
        return RequestRepository.post<List<PostItem>>("post/search", params)
    }

    /**
     * super.initViews runs first so the list exists before the setupViews hook runs; the default
     * hook does nothing.
     */
    override fun initViews() {
        super.initViews()
        setupViews()
    }

    open fun setupViews() {}
}
