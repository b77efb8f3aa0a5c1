/*
 * Shows one post as the head of a paged list, with its comments below it, and handles the actions
 * on both. The post, its id and type, and a PostType mode all come from the arguments set by
 * newInstance. Each refresh or load-more calls comment/logs with the current page. The first page
 * also puts the post and a comments title in front of the comments. Row clicks send follow, like,
 * buy or navigation actions. Results update the bound model in place through notifyChange. A
 * FocusEvent on the bus updates the follow state of every post row whose userId matches.
 */
package com.media.blued_app.ui.posts.post

import android.os.Build
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import androidx.annotation.CallSuper
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.drake.brv.BindingAdapter
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.media.blued_app.AdRouter
import com.media.blued_app.R
import com.media.blued_app.bean.FocusEvent
import com.media.blued_app.bean.PostType
import com.media.blued_app.bean.SearchType
import com.media.blued_app.binding.bindPostFile
import com.media.blued_app.binding.bindTags
import com.media.blued_app.databinding.ItemPostDetailBinding
import com.media.blued_app.dialog.ShareKlDialog
import com.media.blued_app.entity.Comment
import com.media.blued_app.entity.PostFile
import com.media.blued_app.entity.PostItem
import com.media.blued_app.entity.ResultBean
import com.media.blued_app.ext.onClick
import com.media.blued_app.ext.showDialog
import com.media.blued_app.net.RequestRepository
import com.media.blued_app.net.converter.AesResponseBodyConverter
import com.media.common.base.Configs
import androidx.media3.datasource.cache.b_2
import kotlin.reflect.KTypeProjection
import com.media.blued_app.ui.mine.UpActivity
import com.media.blued_app.ui.mine.VipActivity
import com.media.blued_app.widget.CenteredImageSpan
import com.media.common.base.abs.AbstractListFragment
import com.media.common.base.databinding.RefreshListLayoutBinding
import com.media.common.base.eventbus.FlowBus
import com.media.common.base.ext.collectAction
import com.media.common.base.ext.collectResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import okhttp3.ResponseBody

/**
 * All the list, pager and binding plumbing comes from AbstractListFragment; this class only
 * supplies the row types, the row binding, the click actions and the page request.
 */
class PostCommentFragment : AbstractListFragment() {

    private val idArg: String? by lazy { arguments?.getString("id") }
    private val typeArg: String? by lazy { arguments?.getString("type") }
    /**
     * A missing or wrong-typed "model" argument falls back to PostType.Posts. On API 33 and later
     * the class-checked getParcelable overload is used; older versions cast the result.
     */
    private val modelArg: PostType by lazy {
        (if (Build.VERSION.SDK_INT >= 33) arguments?.getParcelable("model", PostType::class.java)
        else arguments?.getParcelable<Parcelable>("model") as? PostType) ?: PostType.Posts
    }
    /**
     * Kept as a Lazy rather than a delegate, so callers read .value. The value is null when "bean"
     * was absent, and the post row is then left out of page one.
     */
    internal val postItemArg = lazy {
        if (Build.VERSION.SDK_INT >= 33) arguments?.getParcelable("bean", PostItem::class.java)
        else arguments?.getParcelable<Parcelable>("bean") as? PostItem
    }

    companion object {
        /**
         * postItem may be null; bundleOf stores the null under "bean", and postItemArg then yields
         * null.
         */
        fun newInstance(id: String, type: String, postItem: PostItem?, model: PostType): PostCommentFragment {
            return PostCommentFragment().apply {
                arguments = bundleOf("id" to id, "type" to type, "bean" to postItem, "model" to model)
            }
        }
    }

    /**
     * Rows are matched to layouts by model class: the PostItem head, the String section title, and
     * each Comment.
     */
    override fun addItemListType(adapter: BindingAdapter, view: RecyclerView) {
        adapter.addType<PostItem>(R.layout.item_post_detail)
        adapter.addType<String>(R.layout.item_comment_title)
        adapter.addType<Comment>(R.layout.item_comment)
    }

    override fun onItemBinding(holder: BindingAdapter.BindingViewHolder, item: Any?) {
        super.onItemBinding(holder, item)
        if (item is PostItem) {
            val binding = holder.getBinding<ItemPostDetailBinding>()
            // An item type of "image" maps to SearchType.Image and "game" to SearchType.Game. Any
            // other value, null included, maps to SearchType.Posts, so tag clicks search that
            // category.
            val searchType = when (item.type) {
                "image" -> SearchType.Image
                "game" -> SearchType.Game
                else -> SearchType.Posts
            }
            bindTags(binding.rvTagPost, item.tags, searchType)
            binding.btn1.isVisible = item.button != null
            item.button?.let { binding.btn1.text = it.label }
            // Hidden when fileText is null or empty; the text is still assigned either way.
            binding.file.isVisible = item.fileText?.isNotEmpty() == true
            binding.file.text = item.fileText
            binding.fl.isVisible = item.type == "normal"
            // Body text is shown only for "normal" posts that carry no files.
            binding.txtContent.isVisible = item.type == "normal" && item.files.isNullOrEmpty()
            binding.txtTitle.maxLines = Int.MAX_VALUE
            // For a title "Hi" on a post that is both essence and top, the result is essence
            // image, space, top image, space, "Hi". With only one flag there is a single image,
            // then a space. A null or empty title yields "".
            binding.txtTitle.text = item.title?.takeIf { it.isNotEmpty() }?.let {
                if (item.isEssence || item.isTop) {
                    val starSpan = SpannableStringBuilder("")
                    if (item.isEssence) {
                        ContextCompat.getDrawable(requireContext(), R.drawable.icon_dynamic_essence)?.apply {
                            setBounds(0, 0, SizeUtils.dp2px(28f), SizeUtils.dp2px(14f))
                            starSpan.append(" ", CenteredImageSpan(this), Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        }
                    }
                    if (item.isTop) {
                        ContextCompat.getDrawable(requireContext(), R.drawable.icon_dynamic_top)?.apply {
                            setBounds(0, 0, SizeUtils.dp2px(28f), SizeUtils.dp2px(14f))
                            val topSpan = CenteredImageSpan(this)
                            if (starSpan.isNotEmpty()) starSpan.append(" ")
                            starSpan.append(" ", topSpan, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        }
                    }
                    starSpan.apply {
                        if (isNotEmpty()) append(" ")
                        append(it)
                    }
                } else it
            } ?: ""
            binding.txtContent.apply {
                // Locked posts are clipped to three lines ending in an ellipsis; unlocked posts
                // show every line.
                maxLines = if (item.isUnlocked) Int.MAX_VALUE else 3
                ellipsize = if (item.isUnlocked) {
                    TextUtils.TruncateAt.MARQUEE
                } else {
                    TextUtils.TruncateAt.END
                }
            }
            // A non-empty files list gets its own nested linear list of PostFile rows. Otherwise
            // bindPostFile fills the same view from the whole item.
            if (!item.files.isNullOrEmpty()) {
                binding.layoutPostFile.linear()
                    .setup {
                        addType<PostFile> { R.layout.item_post_file }
                    }
                    .models = item.files
            } else {
                bindPostFile(binding.layoutPostFile, item, requireContext())
            }
            binding.btn.apply {
                // This return leaves onItemBinding itself, not just apply, so for unlocked posts
                // the button is only hidden. A payType other than "vip" or "money" leaves the
                // button untouched.
                if (item.isUnlocked) { isVisible = false; return }
                // "vip" sends the user to VipActivity and "money" buys the post directly. The
                // label text also depends on modelArg.
                when (item.payType) {
                    "vip" -> {
                        isVisible = true
                        setBackgroundResource(R.drawable.btn_blue_bg)
                        text = when (modelArg) {
                            PostType.Posts -> "开通VIP观看完整帖子"
                            PostType.Bt -> "开通VIP观看完整种子"
                            else -> "开通VIP解锁"
                        }
                        onClick { VipActivity.start(requireContext()) }
                    }
                    "money" -> {
                        isVisible = true
                        setBackgroundResource(R.drawable.btn_yellow_bg)
                        text = when (modelArg) {
                            // The price is put straight into the label text.
                            PostType.Posts -> "支付${item.price}观看完整帖子"
                            PostType.Bt -> "支付${item.price}观看完整种子"
                            else -> "支付${item.price}解锁"
                        }
                        // The buy request uses the fragment's id argument, not the item's own id;
                        // when idArg is null it is sent with no id at all.
                        onClick {
                            val params = HashMap<String, Any>()
                            idArg?.let { params["id"] = it }
                            RequestRepository.post<Any>("post/doBuy", params)
                                .collectResponse(this@PostCommentFragment, PurchaseSuccessHandler(this@PostCommentFragment, item))
                        }
                    }
                }
            }
        }
    }

    /**
     * Every handler reads the model of the row that was clicked through getModel, so each id must
     * belong to a layout whose model has that type.
     */
    override fun onViewClick(adapter: BindingAdapter) {
        adapter.onClick(R.id.btn_focus) {
            val item = getModel<PostItem>()
            val params = HashMap<String, Any>()
            // The followed user comes from the argument post, not from the clicked model. The
            // clicked item is handed to the handler for the result.
            postItemArg.value?.userId?.let { params["id"] = it }
            RequestRepository.request("user/doFollow", params)
                .asResult()
                .collectAction(this@PostCommentFragment, PostCommentFollowUpHandler(item, this@PostCommentFragment))
        }

        adapter.onClick(R.id.file) {
            // fileText itself is the route passed to AdRouter.
            AdRouter.navigate(itemView.context, getModel<PostItem>().fileText)
        }

        adapter.onClick(R.id.btn1) {
            val item = getModel<PostItem>()
            AdRouter.navigate(requireContext(), item.button?.link)
        }

        adapter.onClick(R.id.view_praise) {
            val item = getModel<PostItem>()
            val params = HashMap<String, Any>()
            item.id?.let { params["id"] = it }
            // isLove is set from the response's status rather than flipped locally, so the row
            // shows the server's answer; notifyChange then rebinds it.
            RequestRepository.request("post/doLove", params)
                .asResult()
                .collectAction(this@PostCommentFragment, {
                    item.isLove = status
                    item.notifyChange()
                })
        }

        adapter.onClick(R.id.view_share) {
            // Nothing opens when the post has no shareCode.
            getModel<PostItem>().shareCode?.let { code ->
                ShareKlDialog(code).showDialog(childFragmentManager, "kouling")
            }
        }

        adapter.onClick(R.id.iv_avatar) {
            getModel<PostItem>().userId?.let { userId -> UpActivity.start(requireContext(), userId) }
        }

        // This works like the post like, but on a Comment row and against comment/doLove.
        adapter.onClick(R.id.btn_praise) {
            val item = getModel<Comment>()
            val params = HashMap<String, Any>()
            item.id?.let { params["id"] = it }
            RequestRepository.request("comment/doLove", params)
                .asResult()
                .collectAction(this@PostCommentFragment, {
                    item.isLove = status
                    item.notifyChange()
                })
        }
    }

    // A follow's or like's answer, decoded as VideoViewModel's actions are.
    private fun Flow<ResponseBody>.asResult(): Flow<ResultBean> = map { body ->
        AesResponseBodyConverter<ResultBean>(b_2.h(ResultBean::class.java, Configs.gson()), ResultBean::class.java)
            .convert(body) as ResultBean
    }

    /**
     * The bus listener is registered before refreshPage starts the first load, so focus changes
     * that arrive during loading are not missed.
     */
    @CallSuper
    override fun initEvents() {
        FlowBus.busFor<Any>("EVENT_FOCUS").register(this) { value ->
            val event = value as FocusEvent
            val adapter = (binding as RefreshListLayoutBinding).list.adapter as? BindingAdapter
                ?: return@register
            // An empty adapter has nothing to update, so the handler returns early.
            val size = adapter.itemCount
            if (size <= 0) return@register
            for (i in 0 until size) {
                // Header and footer slots are looked up apart from the models
                val item = (if (adapter.isHeader(i)) {
                    adapter.headers[i] as? PostItem
                } else if (adapter.isFooter(i)) {
                    // Footer positions follow all headers and models. For example, with 1 header
                    // and 5 models, position 6 reads footers[0].
                    adapter.footers[i - adapter.headerCount - adapter.modelCount] as? PostItem
                } else {
                    adapter.models?.getOrNull(i - adapter.headerCount) as? PostItem
                }) ?: continue
                // Every post row by that user is updated, not just the first match.
                if (item.userId == event.userId) {
                    item.userInfo?.isFocus = event.focus
                    item.notifyChange()
                }
            }
        }
        refreshPage()
    }

    /**
     * The refresh callback runs for both pull-to-refresh and load-more; index is the page the
     * pager is asking for.
     */
    override fun initViews() {
        super.initViews()
        val layoutBinding = binding as RefreshListLayoutBinding
        layoutBinding.pager.onRefresh {
            // The page is captured before the request so the page-one check in the callback uses
            // the page that was asked for.
            val page = index
            val params = HashMap<String, Any>()
            // Null arguments are left out of the request rather than sent as null values.
            arrayOf<Pair<String, Any?>>("id" to idArg, "type" to typeArg, "page" to page).forEach { (key, value) ->
                if (value != null) params[key] = value
            }
            RequestRepository.request("comment/logs", params).collectResponse(
                this@PostCommentFragment,
                {
                    // The first page is headed by the post and the comments title.
                    val comments = AesResponseBodyConverter(b_2.i(Comment::class.java, KTypeProjection.Companion, Configs.gson()), b_2.r(Comment::class.java)).convert(this).orEmpty()
                    // Page one with 10 comments gives 12 rows: post, title, then comments; without
                    // a post it gives 11. Later pages add only their comments.
                    val rows = if (page == 1) listOfNotNull(postItemArg.value, getString(R.string.post_comments)) + comments else comments
                    (binding as RefreshListLayoutBinding).pager.addData(rows) { comments.isNotEmpty() }
                },
                null,
                false,
                null,
                { (binding as RefreshListLayoutBinding).pager.showError() }
            )
        }
    }

    /**
     * Called at the end of initEvents to start the first load.
     */
    override fun refreshPage() {
        val pager = (binding as RefreshListLayoutBinding).pager
        pager.F()
    }
}
