/*
 * Subclasses supply the API path and the tab. initViews chains a menu adapter and a block adapter
 * in one ConcatAdapter. It also wires the pager's refresh to a request whose raw body is decoded
 * into a BlockList through AesResponseBodyConverter. Each loaded page goes to onBlockLoaded, which
 * on page 1 also refreshes the menu row and calls displayData before appending the blocks; a
 * failed request only shows the error state.
 */
package com.media.blued_app.ui.common

import androidx.media3.datasource.cache.b_2
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import com.media.blued_app.adapter.HomeItemAdapter
import com.media.blued_app.adapter.HomeMediaAdapter
import com.media.blued_app.bean.Items
import com.media.blued_app.bean.TopCate
import com.media.blued_app.entity.BlockList
import com.media.blued_app.entity.TopTabItem
import com.media.blued_app.net.RequestRepository
import com.media.blued_app.net.converter.AesResponseBodyConverter
import com.media.common.base.Configs
import com.media.common.base.core.BaseFragment
import com.media.common.base.databinding.RefreshListLayoutBinding
import com.media.common.base.ext.lifecycle
import kotlinx.coroutines.flow.map

/**
 * 区块首页：顶部一行菜单（金刚区），下面是分页加载的区块列表（getApiPath，参数为标签的 code 和页码）。
 */
abstract class CommonBlockFragment : BaseFragment<RefreshListLayoutBinding>() {

    abstract fun getApiPath(): String

    abstract fun getTabItem(): TopTabItem

    /** 区块行的适配器 */
    open fun createAdapter(): HomeMediaAdapter = createMediaAdapter()

    open fun createMediaAdapter(): HomeMediaAdapter = HomeMediaAdapter()

    /** 菜单行的适配器 */
    open val itemAdapter: HomeItemAdapter = HomeItemAdapter()

    /**
     * Another name for itemAdapter, so overriding itemAdapter changes both.
     */
    val cateAdapter: HomeItemAdapter get() = itemAdapter

    /** 菜单项，null 时不显示菜单行 */
    open fun getMenuItems(): List<Items>? = null

    var recyclerAdapter: HomeMediaAdapter? = null

    override fun initViews() {
        val adapter = createAdapter()
        // Kept in a field so that onBlockLoaded can hand the same adapter to the pager.
        recyclerAdapter = adapter
        binding.list.layoutManager = LinearLayoutManager(requireContext())
        // itemAdapter comes first, so the menu row always sits above the blocks.
        binding.list.adapter = ConcatAdapter(itemAdapter, adapter)
        binding.pager.onRefresh {
            val params = HashMap<String, Any>()
            // code is added only when the tab has one; page is the pager's current index.
            getTabItem().code?.let { params["code"] = it }
            params["page"] = index
            // The body is decoded here rather than by Retrofit, with a new converter for BlockList
            // built for each page. An envelope with status "n" makes convert throw ApiException.
            RequestRepository.request(getApiPath(), params).map { body ->
                AesResponseBodyConverter(b_2.h(BlockList::class.java, Configs.gson), BlockList::class.java)
                    .convert(body) as BlockList
            }.lifecycle(this@CommonBlockFragment, success = {
                onBlockLoaded(this)
            }, error = {
                showError()
                false
            })
        }
    }

    override fun initData() {
        binding.pager.refresh()
    }

    /** 一页区块到达：第一页时先刷新菜单行 */
    open fun onBlockLoaded(blockList: BlockList) {
        val pager = binding.pager
        // Only the first page resets the menu row and shows the first-page content; later pages
        // just append their blocks.
        if (pager.index == 1) {
            getMenuItems()?.let { itemAdapter.setData(listOf(TopCate(it))) }
            displayData(blockList)
        }
        // Reading block is wrapped in runCatching, so a failure there gives null blocks instead of
        // a crash.
        val blocks = runCatching { blockList.block }.getOrNull()
        // The trailing lambda is true only when this page brought at least one block.
        pager.addData(blocks, recyclerAdapter) { !blocks.isNullOrEmpty() }
    }

    /** 第一页的其余内容（子类按需显示） */
    open fun displayData(blockList: BlockList) {}
}
