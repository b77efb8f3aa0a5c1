/*
 * Loads collected image posts page by page: loadPage writes page, is_simple and the post type
 * position into the inherited params map, requests the URL from the arguments and wraps the
 * response in CollectImageRemoteFlow, which turns each body into PostItems.
 */
package com.media.blued_app.ui.common

import com.datapluse.analyticssdk.annotation.PageRoute
import com.media.blued_app.entity.PostItem
import com.media.blued_app.net.RequestRepository
import com.media.blued_app.ui.posts.image.ImageFragment
import kotlinx.coroutines.flow.Flow

@PageRoute(key = "/collect_image", name = "收藏图集")
class CollectImageFragment : ImageFragment() {

    private val isBuy by lazy {
        arguments?.getBoolean("bool") ?: false
    }

    override fun loadPage(page: Int): Flow<List<PostItem>> {
        params["page"] = page
        params["is_simple"] = "y"
        params["position"] = getPostType().position
        // The url argument is required; without it this throws when a page loads.
        val result = arguments?.getString("url")!!
        val src = RequestRepository.request(result, params)
        return CollectImageRemoteFlow(src)
    }

    override fun initData() {
        super.initData()
        updateBuyState()
    }

    companion object
}
