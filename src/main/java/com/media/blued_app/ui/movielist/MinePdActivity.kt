/*
 * Lists the user's own playlists in a three-column grid that pages through the movieList/mine
 * endpoint. Each refresh or load-more request sends the pager's current index as "page"; tapping a
 * cell opens PdDetailActivity for that playlist, with the third argument set to true.
 */
package com.media.blued_app.ui.movielist

import com.drake.brv.utils.grid
import com.drake.brv.utils.setup
import com.media.blued_app.R
import com.media.blued_app.entity.MediaPdItem
import com.media.blued_app.net.RequestRepository
import com.media.common.base.core.BaseActivity
import com.media.common.base.databinding.RefreshListLayoutBinding
import com.media.common.base.ext.lifecycle

/**
 * 我的影单：分页列出自己创建的影单，点开可编辑（移除视频）。
 */
class MinePdActivity : BaseActivity<RefreshListLayoutBinding>() {

    override fun showTitleBar(): Boolean = true

    override fun initView() {
        setToolbarTitle(getString(R.string.my_pd))
        // Only MediaPdItem rows are registered; the whole cell (R.id.root) is the click target.
        binding.list.grid(3).setup {
            addType<MediaPdItem>(R.layout.item_pd_mine)
            R.id.root.onClick {
                PdDetailActivity.start(this@MinePdActivity, getModel<MediaPdItem>().id, true)
            }
        }
        // The lambda runs for refresh and for load-more, so "page" follows the pager's index. An
        // empty page is passed as "no more data", which stops paging; an error shows the error
        // state.
        binding.pager.onRefresh {
            RemoteListFlow(RequestRepository.request("movieList/mine", hashMapOf("page" to index)))
                .lifecycle(this@MinePdActivity, success = {
                    val page = this
                    addData(page) { page.isNotEmpty() }
                }, error = {
                    showError()
                    false
                })
        }
    }

    /**
     * Also runs on the first show, so the first load comes from here as well as the refresh after
     * coming back from the detail page.
     */
    override fun onResume() {
        super.onResume()
        // 从详情页移除视频后回来时重新加载
        binding.pager.refresh()
    }
}
