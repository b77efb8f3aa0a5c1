/*
 * Small helpers for the mine child pages: a typed shortcut to the base activity's body binding,
 * and a page-view call that forwards to a given AnalyticsHelper.
 */
package com.media.blued_app.ui.mine.child

import androidx.viewbinding.ViewBinding
import com.media.blued_app.utils.AnalyticsHelper
import com.media.common.base.core.BaseActivity

/**
 * Passes the block straight to bodyBinding, keeping the binding type VB of the activity.
 */
internal fun <VB : ViewBinding> BaseActivity<VB>.setBody(block: VB.() -> Unit) = bodyBinding(block)

// 以 AnalyticsHelper.instance 为首个参数的页面统计
internal fun AnalyticsHelper.trackPageViewByClass(helper: AnalyticsHelper, pageClass: Class<*>, pageIndex: Int) =
    helper.trackPageViewByClass(pageClass, pageIndex)
