/*
 * Binds MediaList blocks into item_block_video rows, each showing a title header, an optional ad
 * banner and a block view filled through setData with the list and the adapter's SearchType. Both
 * more controls open TagDetailsActivity with the list's id, title, style and the adapter's type,
 * and the banner opens the list's ad through AdRouter.
 */
package com.media.blued_app.adapter

import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.BindingAdapter
import com.media.blued_app.AdRouter
import com.media.blued_app.R
import com.media.blued_app.bean.SearchType
import com.media.blued_app.databinding.ItemBlockVideoBinding
import com.media.blued_app.entity.MediaList
import com.media.blued_app.ext.loadImage
import com.media.blued_app.ui.common.TagDetailsActivity

class HomeMediaAdapter @JvmOverloads constructor(type: SearchType = SearchType.Video) :
    BindingAdapter() {
    /**
     * Lets callers give the search type as a string, which SearchType.of converts before the
     * primary constructor runs.
     */
    constructor(value: String) : this(SearchType.of(value))

    var loadMore: OnLoadMoreListener? = null

    init {
        this.addType<MediaList>(R.layout.item_block_video)

        R.id.txtMore.onClick {
            val bean = getModel<MediaList>()
            TagDetailsActivity.start(context, bean.id, bean.title, type, bean.style)
        }
        R.id.btn_more.onClick {
            val bean = getModel<MediaList>()
            TagDetailsActivity.start(context, bean.id, bean.title, type, bean.style)
        }
        R.id.img_ad.onClick {
            val model = getModel<MediaList>()
            AdRouter.open(context, model.ad)
        }

        this.onBind {
            val binding = getBinding<ItemBlockVideoBinding>()
            val bean = getModel<MediaList>()
            binding.header.tvTitle.text = bean.title
            binding.header.tvSub.text = bean.subTitle

            // The banner is hidden when the ad or its content is null or empty; loadImage is still
            // called with that value.
            binding.imgAd.isGone = bean.ad?.content.isNullOrEmpty()
            binding.imgAd.loadImage(bean.ad?.content)

            binding.block.setData(bean, type)

            // The more and refresh buttons show only for SearchType.Video and are hidden for every
            // other type.
            binding.btnMore.isVisible = type == SearchType.Video
            binding.btnRefresh.isVisible = type == SearchType.Video

            loadMore = object : OnLoadMoreListener {
                override suspend fun onLoadMore(
                    adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>,
                    position: Int,
                ): Boolean {
                    return true
                }

            }
        }

    }

}
