package com.media.blued_app.ext

import androidx.lifecycle.LifecycleOwner
import com.drake.brv.PageRefreshLayout
import com.media.common.base.ext.collectIntoPage
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow

// 一页数据交给分页布局：非空页之后还有下一页
fun <T> Flow<List<T>?>.bindPage(owner: LifecycleOwner, pager: PageRefreshLayout): Job =
    collectIntoPage(owner, pager, true)
