/*
 * Page callback that posts a PageRenderTask to the view's message queue, so the page renders on a
 * later main-thread turn.
 */
package com.zb.live.sdk

import android.view.View

internal class OnViewCreated5(
    private val view: View,
    private val fragment: LiveContainerFragment
) : Function2<String, Boolean, Unit> {
    override fun invoke(page: String, isWebViewLoaded: Boolean) {

        view.post(PageRenderTask(fragment, isWebViewLoaded, page))
    }
}
