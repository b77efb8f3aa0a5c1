package com.media.blued_app.ext

import androidx.lifecycle.LifecycleOwner
import com.drake.brv.PageRefreshLayout
import com.media.common.base.ext.collectIntoPage
import com.media.common.base.ext.lifecycle
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow

// 一页数据交给分页布局：非空页之后还有下一页
fun <T> Flow<List<T>?>.bindPage(owner: LifecycleOwner, pager: PageRefreshLayout): Job =
    collectIntoPage(owner, pager, true)

/**
 * 分页加载：每页交给 pager（首页替换、之后追加），不足 pageSize 条即没有下一页；失败时 pager 显示错误。
 */
fun <T> Flow<List<T>>.collectPage(owner: LifecycleOwner, pager: PageRefreshLayout, pageSize: Int): Job =
    lifecycle(owner, success = {
        val page = this
        pager.addData(page, hasMore = { page.size >= pageSize })
    }, error = {
        pager.showError()
        true
    })
