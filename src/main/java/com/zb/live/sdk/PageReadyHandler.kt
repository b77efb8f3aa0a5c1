/*
 * Posts each page-ready notice to the view as a PageRenderTask, so the fragment handles it on the
 * UI thread.
 */
package com.zb.live.sdk

import android.view.View

/** 把页面回调 post 到视图上，交给 Fragment 处理。 */
internal class PageReadyHandler(
    private val view: View,
    private val fragment: LiveContainerFragment,
) : (String, Boolean) -> Unit {
    override fun invoke(page: String, ready: Boolean) {
        view.post(PageRenderTask(fragment, page, ready))
    }
}
