/*
 * Supplies CommonBlockFragment with the "movie/home" API path, the tab item and a HomeMediaAdapter
 * whose refresh button loads the next page of a row through "movie/search". It also builds the
 * shortcut (jingang) menu from the appMenu in GlobalData system info, falling back to a fixed
 * default list. When a block load arrives with the pager index at 1, it requests "system/info"
 * again, stores the result in GlobalData and rebuilds the menu. The generation counter makes sure
 * only the newest of those requests updates the menu.
 */
package com.media.blued_app.ui.common

import android.os.Build
import android.os.Parcelable
import androidx.media3.datasource.cache.b_2
import com.datapluse.analyticssdk.annotation.PageRoute
import com.media.blued_app.GlobalData
import com.media.blued_app.R
import com.media.blued_app.adapter.HomeMediaAdapter
import com.media.blued_app.bean.Items
import com.media.blued_app.bean.PostType
import com.media.blued_app.bean.SearchType
import com.media.blued_app.bean.TopCate
import com.media.blued_app.entity.BlockList
import com.media.blued_app.entity.MediaItem
import com.media.blued_app.entity.MediaList
import com.media.blued_app.entity.SystemInfo
import com.media.blued_app.entity.TopTabItem
import com.media.blued_app.ext.parseParams
import com.media.blued_app.net.RequestRepository
import com.media.blued_app.net.converter.AesResponseBodyConverter
import com.media.blued_app.ui.MainActivity
import com.media.blued_app.ui.mine.WalletActivity
import com.media.blued_app.ui.mine.sign.SignCenterActivity
import com.media.blued_app.ui.rank.RankActivity
import com.media.blued_app.ui.shortvideo.ShortActivity
import com.media.common.base.Configs
import com.media.common.base.databinding.RefreshListLayoutBinding
import com.media.common.base.ext.lifecycle
import com.media.common.base.ext.lifecycleLoadingDialog
import kotlinx.coroutines.flow.map
import kotlin.reflect.KTypeProjection
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

@PageRoute(name = "视频专区", key = "/video_block")
class VideoBlockFragment : CommonBlockFragment() {
    // 每次刷新金刚区菜单时递增，只接受最近一次请求的结果
    var generation = 0

    override fun getApiPath(): String {
        return "movie/home"
    }

    override fun createAdapter(): HomeMediaAdapter {
        return HomeMediaAdapter(SearchType.Video.value).apply {
            onClick(R.id.btn_refresh) {
                // The row position is captured at click time, so the async callback updates the
                // row that was clicked.
                val position = bindingAdapterPosition
                val item = getModel<MediaList>()
                // The row's own params become the query, or an empty map if params is null; the
                // page on the item is bumped first, so page 1 requests page 2.
                val map = item.params?.parseParams() ?: HashMap()
                item.page += 1
                map["page"] = item.page
                map["page_size"] = item.pageSize
                RequestRepository.request("movie/search", map)
                    .map { body ->
                        val typeAdapter = b_2.i(MediaItem::class.java, KTypeProjection.Companion, Configs.gson)
                        // The response body is converted by AesResponseBodyConverter into a list
                        // of MediaItem.
                        AesResponseBodyConverter(typeAdapter, b_2.r(MediaItem::class.java))
                            .convert(body) as MutableList<MediaItem>
                    }
                    .lifecycleLoadingDialog(this@VideoBlockFragment, {
                        // An empty result leaves the row's current items in place; otherwise they
                        // are replaced and the row is notified with the item as payload.
                        if (isNotEmpty()) {
                            item.items = this
                            recyclerAdapter?.notifyItemChanged(position, item)
                        }
                    })
            }
        }
    }

    override fun getMenuItems(): List<Items>? {
        return buildJingangItems()
    }

    override fun getTabItem(): TopTabItem {
        // API 33 and later use the typed getParcelable; older versions use the untyped call with a
        // safe cast, and the !! throws if "bean" is absent or not a TopTabItem.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable("bean", TopTabItem::class.java)
        } else {
            arguments?.getParcelable<Parcelable>("bean") as? TopTabItem
        }!!
    }

    /**
     * The lambdas read requireContext and activity only when clicked, and the MainActivity jumps
     * do nothing under another host; unknown codes yield null, which drops the menu entry.
     */
    private fun createJingangHandler(actionCode: String): (() -> Unit)? = when (actionCode) {
        "douyin" -> {
            { b_2.u(requireContext(), ShortActivity::class.java) }
        }
        "movie_list" -> {
            { (activity as? MainActivity)?.jumpToPost(PostType.MOVIE.value) }
        }
        "ai_show" -> {
            { (activity as? MainActivity)?.jumpToPost(PostType.AI.value) }
        }
        "free_movie" -> {
            { (activity as? MainActivity)?.jumpFree() }
        }
        "rank" -> {
            { b_2.u(requireContext(), RankActivity::class.java) }
        }
        "gold_recharge" -> {
            { b_2.u(requireContext(), WalletActivity::class.java) }
        }
        "sign_in" -> {
            { SignCenterActivity.start(requireContext()) }
        }
        else -> null
    }

    /** 服务端未下发菜单时使用的默认金刚区 */
    private fun defaultJingangItems(): List<Items> {
        // Only five codes are used here, so gold_recharge and sign_in appear only through the
        // server menu.
        return listOf(
            Items(drawableResId = R.drawable.icon_home_dy, name = getString(R.string.dy), handler = createJingangHandler("douyin")),
            Items(drawableResId = R.drawable.icon_home_ai, name = getString(R.string.home_ai), handler = createJingangHandler("ai_show")),
            Items(drawableResId = R.drawable.icon_home_pd, name = getString(R.string.pd), handler = createJingangHandler("movie_list")),
            Items(drawableResId = R.drawable.icon_home_free_movie, name = getString(R.string.free_movie), handler = createJingangHandler("free_movie")),
            Items(drawableResId = R.drawable.icon_home_video, name = getString(R.string.rank), handler = createJingangHandler("rank")),
        )
    }

    private fun buildJingangItems(): List<Items> {
        // Missing system info or an empty appMenu falls back to the defaults.
        val menus = GlobalData.instance.systemInfo?.appMenu.orEmpty()
        if (menus.isEmpty()) return defaultJingangItems()
        val seen = LinkedHashSet<String>()
        return menus
            .mapNotNull { menu ->
                val action = menu.resolveJumpTarget() ?: return@mapNotNull null
                val handler = createJingangHandler(action) ?: return@mapNotNull null
                // The dedup key is the trimmed code, or the action when the code is blank; two
                // entries with blank codes and action "rank" keep only the first.
                val key = menu.code.trim().ifEmpty { action }
                if (!seen.add(key)) return@mapNotNull null
                Items(
                    drawableResId = menu.iconResource,
                    name = menu.name,
                    avatar = menu.icon?.takeIf { it.isNotBlank() },
                    handler = handler,
                )
            }.ifEmpty { defaultJingangItems() }
    }

    companion object {}

    override fun onResume() {
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun initData() {
        super.initData()
    }

    @OptIn(ExperimentalStdlibApi::class)
    override fun onBlockLoaded(blockList: BlockList) {
        // The pager index is read before the base call, so the check uses the state at the moment
        // the load arrives.
        val reload = getBinding<RefreshListLayoutBinding>().pager.index == 1
        super.onBlockLoaded(blockList)
        if (!reload) return
        // Each reload takes a new generation number, and the callback compares its captured value
        // against it.
        val running = ++generation
        RequestRepository.request("system/info", HashMap())
            .map { body ->
                val typeAdapter = b_2.h(SystemInfo::class.java, Configs.gson)
                AesResponseBodyConverter(typeAdapter, typeOf<SystemInfo>().javaType)
                    .convert(body) as SystemInfo
            }
            .lifecycle(
                this,
                {
                    // A response from an older request, or one that arrives after the fragment is
                    // detached, is ignored.
                    if (running != generation || !isAdded) return@lifecycle
                    GlobalData.instance.systemInfo = this
                    // The rebuilt menu replaces the category adapter's data as a single TopCate.
                    cateAdapter.setData(listOf(TopCate(buildJingangItems())))
                },
                null,
                false,
                { true },
            )
    }
}
