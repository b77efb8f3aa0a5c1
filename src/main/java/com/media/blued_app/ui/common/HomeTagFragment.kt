/*
 * Shows one home-screen tab: it requests a block list for the tab, converts the response into a
 * BlockList, and fills a banner or ad grid, a tag strip and a tabbed pager of list fragments from
 * it. The tab's TopTabItem and SearchType come from the arguments that newInstance writes, and
 * both decide the endpoint, the request parameters and which layouts and child fragments are
 * built. initViews sets up the layout switch and then calls retry, which does the whole
 * load-and-render pass. The fragments list and selectedPosition are shared between that render
 * pass, the layout switch and the tag-strip clicks.
 */
package com.media.blued_app.ui.common

import android.annotation.SuppressLint
import android.os.Build
import android.os.Parcelable
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.media3.datasource.cache.b_2
import com.blankj.utilcode.util.SizeUtils
import com.datapluse.analyticssdk.annotation.PageRoute
import com.drake.brv.annotaion.DividerOrientation
import com.drake.brv.utils.dividerSpace
import com.drake.brv.utils.grid
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.google.gson.TypeAdapter
import com.media.blued_app.AdRouter
import com.media.blued_app.R
import com.media.blued_app.bean.SearchType
import com.media.blued_app.binding.bindAdBannerList
import com.media.blued_app.databinding.FragmentHomeTagBinding
import com.media.blued_app.databinding.ItemVideo5Binding
import com.media.blued_app.entity.AdBean
import com.media.blued_app.entity.BlockList
import com.media.blued_app.entity.MediaList
import com.media.blued_app.entity.TopTabItem
import com.media.blued_app.ext.combineParams
import com.media.blued_app.ext.encodeUrl
import com.media.blued_app.ext.onSingleClick
import com.media.blued_app.net.RequestRepository
import com.media.blued_app.net.converter.AesResponseBodyConverter
import com.media.common.base.Configs
import com.media.common.base.abs.SwitchAble
import com.media.common.base.abs.SwitchType
import com.media.common.base.adapter.PagerAdapter
import com.media.common.base.core.BaseFragment
import com.media.common.base.ext.lifecycleLoadingView
import com.media.common.widget.ImageTextView
import kotlinx.coroutines.flow.map
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

@PageRoute(key = "/home_tag", name = "首页标签")
class HomeTagFragment : BaseFragment<FragmentHomeTagBinding>() {

    /**
     * The layout switch is visible for only five tab types; the listener below passes its state to
     * whichever pager page is current.
     */
    override fun initViews() {
        when (tabBean?.type) {
            "video_2", "video_3", "video_4",
            "video_7", "video_11" -> {
                binding.ivSwitch.visibility = View.VISIBLE
            }

            else -> binding.ivSwitch.visibility = View.GONE
        }
        binding.ivSwitch.onSingleClick {
            binding.ivSwitch.toggle()
        }
        binding.ivSwitch.setOnCheckedChangeListener(object : ImageTextView.OnCheckedChangeListener {
            override fun onCheckedChanged(toggled: Boolean) {
                // This yields null when the pager has no adapter or the adapter is not a
                // PagerAdapter, and otherwise picks the page at the pager's current index.
                val fragment = binding.vp.adapter
                    ?.takeIf { it is PagerAdapter }
                    ?.run { (this as PagerAdapter).fragments[binding.vp.currentItem] }
                // The layout is switched only on a page that is currently added, with checked
                // mapping to VERTICAL and unchecked mapping to GRID.
                if (fragment is SwitchAble && fragment.isAdded) {
                    fragment.switchLayout(if (toggled) SwitchType.VERTICAL else SwitchType.GRID)
                }
            }
        })

        // The first load goes through the same path as a later retry.
        retry()
    }

    @SuppressLint("NotifyDataSetChanged")
    @OptIn(ExperimentalStdlibApi::class)
    override fun retry() {
        // Only Video uses movie/homeTags; every other SearchType, Cartoon and Novel included, uses
        // novel/blockHome.
        val url =
            if (typeLazy.value == SearchType.Video) "movie/homeTags"
            else "novel/blockHome"
        // Only parameters with a value are sent
        val params = HashMap<String, Any>()
        // For example, with code "abc", a null position and type video_7, the params become
        // code=abc and banner_style=ico, and position is left out.
        for ((key, value) in listOf(
            "code" to tabBean?.code,
            "position" to tabBean?.position,
            "banner_style" to if (tabBean?.type == "video_7") "ico" else "normal",
        )) {
            if (value != null) params[key] = value
        }
        // Each response body is parsed with a Gson-based adapter through AesResponseBodyConverter
        // into a BlockList before it reaches the UI.
        RequestRepository.request(url, params).map { body ->
            val adapter: TypeAdapter<BlockList> = b_2.h(BlockList::class.java, Configs.gson)
            AesResponseBodyConverter(adapter, typeOf<BlockList>().javaType).convert(body) as BlockList
        }.lifecycleLoadingView(this) {
            val blockList = this
            bodyBinding {
                // For video_7 the banner is hidden and the banner ads appear in a 5-column grid
                // instead, so the tag strip and bindAdBannerList are skipped.
                if (tabBean?.type == "video_7") {
                    banner.visibility = View.GONE
                    rvAd.grid(5).setup {
                        addType<AdBean>(R.layout.item_round_ad)
                        R.id.root.onClick {
                            AdRouter.open(requireContext(), getModel<AdBean>())
                        }
                    }.models = blockList.banner
                } else {
                    banner.visibility = if (blockList.banner.isNotEmpty()) View.VISIBLE else View.GONE
                    // The tag strip appears only for non-novel types that have blocks; with no
                    // tabBean the type falls back to video_10, and a type not listed below gets no
                    // adapter.
                    if (typeLazy.value != SearchType.Novel && blockList.block.isNotEmpty()) {
                        val type = tabBean?.type ?: "video_10"
                        val adapterList = blockList.block
                        tag.visibility = View.VISIBLE
                        when (type) {
                            "video_4" -> {
                                // video_4 shows the blocks in 6 columns with 8dp spacing, and a
                                // click opens the tag details.
                                tag.grid(6).dividerSpace(SizeUtils.dp2px(8f), DividerOrientation.GRID).setup {
                                    addType<MediaList>(R.layout.item_video4)
                                    R.id.root.onClick { openDetails(getModel()) }
                                }.models = adapterList
                            }

                            "video_2", "video_3", "cartoon_4" -> {
                                // These three types share a 4-column grid, and only video_3 uses
                                // the item_video3 layout.
                                tag.grid(4).dividerSpace(SizeUtils.dp2px(8f), DividerOrientation.GRID).setup {
                                    addType<MediaList>(
                                        if (tabBean?.type == "video_3") R.layout.item_video3
                                        else R.layout.item_video2
                                    )
                                    R.id.root.onClick { openDetails(getModel()) }
                                }.models = adapterList
                            }

                            "video_5" -> {
                                // 横向列表
                                tag.linear(0).dividerSpace(SizeUtils.dp2px(8f), DividerOrientation.HORIZONTAL).setup {
                                    addType<MediaList>(R.layout.item_video5)
                                    // An item is highlighted when its position equals
                                    // selectedPosition, so the first item starts out selected.
                                    onBind {
                                        getBinding<ItemVideo5Binding>().root.isSelected =
                                            absoluteAdapterPosition == selectedPosition
                                    }
                                    R.id.root.onClick {
                                        // The click records the new selection, redraws every row
                                        // so the old highlight clears (hence the SuppressLint),
                                        // and then pushes the block's filterValue, or an empty
                                        // string, to every pager page.
                                        selectedPosition = absoluteAdapterPosition
                                        notifyDataSetChanged()
                                        val model = getModel<MediaList>()
                                        fragments.forEach { item ->
                                            (item as CommonListFragment)
                                                .applyFilter(model.filterValue ?: "", true)
                                        }
                                    }
                                }.models = adapterList
                            }
                        }
                    }
                    bindAdBannerList(banner, blockList.banner)
                }

                // 如果当前是小说的分页，那就用小说的数据
                val tabList = if (typeLazy.value == SearchType.Novel) {
                    blockList.childNavItems
                } else {
                    blockList.menus
                }
                // An empty tab list leaves the tab bar hidden and builds no pager.
                if (tabList.isNotEmpty()) {
                    tab.visibility = View.VISIBLE
                    // The first tab marked default is chosen, or -1 if there is none; for tabs A,
                    // B(default), C(default) this gives 1.
                    val selectedIndex = tabList.indices.firstOrNull { n -> tabList[n].isDefault }
                        ?: -1
                    // The tab's position picks the fragment class: cartoon, short and novel each
                    // have their own list, and everything else gets VideoListFragment.
                    fragments = if (tabBean?.position == "cartoon") {
                        tabList.map { tab ->
                            val tabType = tab.filter
                            // The second argument is true only when the tab type is cartoon_3.
                            VideoListFragment.newInstance(
                                tabType,
                                tabBean?.type == "cartoon_3",
                                searchType = SearchType.Cartoon
                            )
                        }
                    } else if (tabBean?.position == "short") {
                        tabList.map { tab ->
                            val tabType = tab.filter
                            SkitListFragment.newInstance(tabType, true)
                        }
                    } else if (tabBean?.position == "novel") {
                        tabList.map { tab ->
                            val tabType = tab.filter
                            NovelListFragment.newInstance(tabType, true)
                        }
                    } else {
                        tabList.map { tab ->
                            val tabType = if (tabBean?.type == "video_5") {
                                val filter1 = tab.filter
                                val filter2 = blockList.block.firstOrNull()?.filterValue ?: ""
                                filter1.encodeUrl.combineParams(filter2.encodeUrl)
                            } else tab.filter
                            // mix is set only for video_10, while video_5 turns off paging and
                            // uses the item_media_video_9 layout; all other types use
                            // item_media_long.
                            val mix = tabBean?.type == "video_10"
                            val square = tabBean?.type == "video_5"
                            VideoListFragment.newInstance(filter = tabType, mix = mix, isProhibitedPaging = square, overrideItemLayoutId = if (tabBean?.type == "video_5") R.layout.item_media_video_9 else R.layout.item_media_long)
                        }
                    }
                    // The offscreen limit equals the page count, so every page falls inside the
                    // offscreen range.
                    vp.offscreenPageLimit = tabList.size
                    vp.adapter = PagerAdapter(fragments, this@HomeTagFragment)
                    tab.g(vp, tabList.map { tab -> tab.name })
                    tab.e(selectedIndex)
                }
            }
        }

    }
    /**
     * This is the highlighted index in the video_5 tag strip; nothing resets it when retry renders
     * again.
     */
    var selectedPosition = 0
    /**
     * Assigned only when the response has a non-empty tab list; until then it is empty.
     */
    private var fragments: List<Fragment> = emptyList()
    /**
     * Opens tag details with the item's filterValue, title and extra, plus the tab's current
     * SearchType.
     */
    private fun openDetails(it: MediaList) {
        TagDetailsActivity.startDetails(
            requireContext(), it.filterValue, it.title, typeLazy.value, it.extra
        )
    }
    /**
     * Read once from the "bean" argument with the typed getParcelable on API 33+ and a safe cast
     * below that; it is null when the argument is missing or of another type.
     */
    private val tabBeanLazy = lazy {
        arguments?.let { args ->
            if (Build.VERSION.SDK_INT >= 33) args.getParcelable("bean", TopTabItem::class.java)
            else args.getParcelable<Parcelable>("bean") as? TopTabItem
        }
    }
    /**
     * Read the same way from "type", but `!!` makes the first access throw if the argument is
     * absent; newInstance always supplies it.
     */
    private val typeLazy = lazy {
        arguments?.let { args ->
            if (Build.VERSION.SDK_INT >= 33) args.getParcelable("type", SearchType::class.java)
            else args.getParcelable<Parcelable>("type") as? SearchType
        }!!
    }

    val tabBean by tabBeanLazy

    companion object {
        /**
         * The SearchType defaults to Video, and both values are stored in the arguments bundle
         * that the lazies read.
         */
        fun newInstance(item: TopTabItem, type: SearchType = SearchType.Video): HomeTagFragment {
            return HomeTagFragment().apply {
                arguments = bundleOf("bean" to item, "type" to type)
            }
        }

        /**
         * Behaves the same as newInstance with its default type.
         */
        fun newInstanceWithVideoType(item: TopTabItem): HomeTagFragment = newInstance(item, SearchType.Video)

    }
}
