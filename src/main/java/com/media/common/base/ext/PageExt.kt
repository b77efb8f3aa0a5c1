package com.media.common.base.ext

import androidx.lifecycle.LifecycleOwner
import com.drake.brv.PageRefreshLayout
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow

/**
 * 收集一页数据放进分页布局；hasMore 为 false 时只有这一页，空页总是结束加载。失败时显示错误布局。
 */
fun <T> Flow<List<T>?>.collectIntoPage(owner: LifecycleOwner, pager: PageRefreshLayout, hasMore: Boolean): Job =
    lifecycle(owner, success = {
        val data = this
        pager.addData(data) { hasMore && !data.isNullOrEmpty() }
    }, error = {
        pager.showError()
        true
    })
