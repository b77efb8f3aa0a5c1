/*
 * Renders a remote list of PostItem rows and handles the clicks on each row. bindItem fills each
 * row: it shows or hides the user info, builds the title with optional badge icons in front, and
 * binds the tags and attached files. onViewClick wires the follow and like buttons to network
 * requests. Their responses are decrypted into a ResultBean and written back into the row's
 * observable model, so the row redraws itself. A FlowBus "EVENT_FOCUS" listener keeps the follow
 * state of every row by the same user in step. showUserInfo is read from the arguments in
 * onCreate, before any row is bound.
 */
package com.media.blued_app.ui.posts.post

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SizeUtils
import com.drake.brv.BindingAdapter
import com.media.blued_app.R
import com.media.blued_app.bean.FocusEvent
import com.media.blued_app.bean.PostType
import com.media.blued_app.bean.SearchType
import com.media.blued_app.binding.bindPostFile
import com.media.blued_app.binding.bindTags
import com.media.blued_app.entity.PostItem
import com.media.blued_app.entity.ResultBean
import com.media.blued_app.net.RequestRepository
import com.media.blued_app.net.converter.AesResponseBodyConverter
import com.media.blued_app.ui.mine.ShareActivity
import com.media.blued_app.ui.mine.UpActivity
import com.media.blued_app.widget.CenteredImageSpan
import com.media.common.base.Configs
import com.media.common.base.abs.RemoteListFragment
import com.media.common.base.databinding.RefreshListLayoutBinding
import com.media.common.base.eventbus.FlowBus
import com.media.common.base.ext.lifecycleLoadingDialog
import com.media.common.base.util.ToastUtil

import kotlin.reflect.javaType
import kotlin.reflect.typeOf

import kotlinx.coroutines.flow.map

abstract class PostFragment : RemoteListFragment<PostItem>() {

    private val postType: PostType.Posts = PostType.Posts
    /**
     * Copied into every item during binding; set from the "extraUser" argument and true when that
     * argument or the whole arguments bundle is missing.
     */
    private var showUserInfo: Boolean = true
    final override fun addItemListType(adapter: BindingAdapter, rv: RecyclerView) {
        // PostItem is the only registered row type, which is why the event handler and click
        // handlers read every model as a PostItem.
        adapter.addType<PostItem>(R.layout.item_post_detail)
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showUserInfo = arguments?.getBoolean("extraUser", true) ?: true
    }

    override fun initEvents() {
        initClickListeners()
        // Follow-state broadcasts are applied to every row whose userId matches, since one author
        // can appear in several rows; notifyChange on the model refreshes each of those rows in
        // place.
        FlowBus.busFor<Any>("EVENT_FOCUS").obsEvent<FocusEvent>(this) {
            val baseBindingAdapter =
                (viewBinding as RefreshListLayoutBinding).list.adapter ?: return@obsEvent
            if (baseBindingAdapter is BindingAdapter) {
                val adapter = baseBindingAdapter
                val size = adapter.itemCount
                // An empty list has nothing to update, so the loop is skipped.
                if (size <= 0) return@obsEvent
                for (index in 0 until size) {
                    val model = adapter.getModel<PostItem>(index)
                    if (model.userId == it.userId) {
                        model.userInfo?.isFollow = it.isFollow
                        model.notifyChange()
                    }
                }
            }
        }
    }

    final override fun getDividerDrawable(): Int {
        return R.drawable.shape_post_divider
    }

    final override fun bindItem(holder: BindingAdapter.BindingViewHolder, item: PostItem) {
        val item = item as PostItem
        item.showUserInfo = showUserInfo
        // The fl container shows only when getPostType returns PostType.Posts, so a subclass that
        // overrides getPostType hides it.
        holder.findView<View>(R.id.fl).visibility = if (getPostType() == PostType.Posts) View.VISIBLE else View.GONE
        holder.findView<View>(R.id.layout_user_info).visibility = if (item.showUserInfo) View.VISIBLE else View.GONE
        val rvTagPost = holder.findView<RecyclerView>(R.id.rv_tag_post)
        val mTitle = holder.findView<TextView>(R.id.txt_title)
        val context = mTitle.context
        if (item.title.isNullOrEmpty()) {
            mTitle.text = ""
        } else {
            if (!item.isEssence && !item.isTop) {
                mTitle.text = item.title
            } else {
                // Badges go in front of the title, each as a one-space span. With both flags set
                // the text becomes essence-span, space, top-span, space, title. With only top set,
                // no space goes before its span. If both drawables fail to load, the builder stays
                // empty and the title is appended with no separator.
                val builder = SpannableStringBuilder("")
                if (item.isEssence) {
                    val drawable = ContextCompat.getDrawable(context, R.drawable.icon_dynamic_essence)
                    if (drawable != null) {
                        // The span draws the drawable at these 28x14 dp bounds in place of the
                        // space character it covers.
                        drawable.setBounds(0, 0, SizeUtils.dp2px(28f), SizeUtils.dp2px(14f))
                        val span = CenteredImageSpan(drawable)
                        builder.append(" ", span, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
                if (item.isTop) {
                    val drawable = ContextCompat.getDrawable(context, R.drawable.icon_dynamic_top)
                    if (drawable != null) {
                        drawable.setBounds(0, 0, SizeUtils.dp2px(28f), SizeUtils.dp2px(14f))
                        val span = CenteredImageSpan(drawable)
                        if (builder.isNotEmpty()) {
                            builder.append(" ")
                        }
                        builder.append(" ", span, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
                if (builder.isNotEmpty()) {
                    builder.append(" ")
                }
                builder.append(item.title)
                mTitle.text = builder
            }
        }
        // Only the visibility is set here; the row is hidden when content is null or empty.
        holder.findView<TextView>(R.id.txt_content).visibility = if (!item.content.isNullOrEmpty()) View.VISIBLE else View.GONE
        rvTagPost.bindTags(item.tags, SearchType.Posts)
        holder.findView<RecyclerView>(R.id.layout_post_file).bindPostFile(item, holder.context)
    }

    /**
     * Open so that subclasses can choose the type that drives the fl visibility and is passed to
     * the detail screen.
     */
    open fun getPostType(): PostType {
        return postType
    }

    /**
     * The opt-in is needed for typeOf().javaType, which supplies the target type to the response
     * converter.
     */
    @OptIn(ExperimentalStdlibApi::class)
    override fun onViewClick(adapter: BindingAdapter) {
        // The id parameter is added only when userId is present. The response body is decrypted
        // and parsed into a ResultBean. The success callback stores the bean's result as the
        // follow state, and notifyChange on userInfo refreshes the bound views.
        adapter.onClick(R.id.btn_focus) {
            val item = getModel<PostItem>()
            val params: HashMap<String, Any> = HashMap<String, Any>()
            item.userId?.let {
                params["id"] = it
            }
            RequestRepository.request("user/doFollow", params)
                .map { body ->
                    val typeAdapter = Configs.gson.getAdapter(ResultBean::class.java)
                    AesResponseBodyConverter<ResultBean>(typeAdapter, typeOf<ResultBean>().javaType)
                        .convert(body) as ResultBean
                }
                .lifecycleLoadingDialog(this@PostFragment, {
                    item.userInfo?.isFollow = result
                    item.userInfo?.notifyChange()
                })
        }
        // Same flow as follow, keyed by the post id; the bean's status becomes isLove, and the row
        // is refreshed through the item itself.
        adapter.onClick(R.id.view_praise) {
            val item = getModel<PostItem>()
            val params: HashMap<String, Any> = HashMap<String, Any>()
            item.id?.let {
                params["id"] = it
            }
            RequestRepository.request("post/doLove", params)
                .map { body ->
                    val typeAdapter = Configs.gson.getAdapter(ResultBean::class.java)
                    AesResponseBodyConverter<ResultBean>(typeAdapter, typeOf<ResultBean>().javaType)
                        .convert(body) as ResultBean
                }
                .lifecycleLoadingDialog(this@PostFragment, {
                    item.isLove = status
                    item.notifyChange()
                })
        }
        adapter.onClick(R.id.view_share) {
            startActivity(ShareActivity::class)
        }
        adapter.onClick(R.id.root) {
            val item = getModel<PostItem>()
            // Only posts with status 1 open the detail screen; a missing id is passed on as an
            // empty string. Any other status shows a toast instead.
            if (item.status == 1) {
                PostDetailsActivity.start(
                    context,
                    item.id ?: "",
                    getPostType()
                )
            } else {
                ToastUtil.show(R.string.post_not_view)
            }
        }

        adapter.onClick(R.id.iv_avatar) {
            val item = getModel<PostItem>()
            // The avatar click does nothing when the item has no userId.
            item.userId?.let {
                UpActivity.start(requireContext(), it)
            }
        }
    }
    companion object
}
