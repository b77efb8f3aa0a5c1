/*
 * Shows collected posts of one post type: newInstance stores the request URL and the PostType in
 * arguments, and remoteRequest puts page and the type position into its own map, requests that URL
 * and wraps the response in CollectPostItemRemoteFlow for parsing.
 */
package com.media.blued_app.ui.common

import android.os.Build
import android.os.Parcelable
import androidx.core.os.bundleOf
import com.datapluse.analyticssdk.annotation.PageRoute
import com.media.blued_app.bean.PostType
import com.media.blued_app.entity.PostItem
import com.media.blued_app.net.RequestRepository
import com.media.blued_app.ui.posts.post.PostFragment
import kotlinx.coroutines.flow.Flow

@PageRoute(key = "/collect_post", name = "收藏帖子")
class CollectPostItemFragment : PostFragment() {
    /**
     * Lives as long as the fragment, so each request overwrites page and position in the same map.
     */
    private val requestParams = HashMap<String, Any>()

    override fun remoteRequest(page: Int): Flow<List<PostItem>> {
        requestParams["page"] = page
        requestParams["position"] = getPostType().position
        // The url argument is required; a missing one throws here.
        val result = arguments?.getString("url")!!
        val src = RequestRepository.request(result, requestParams)
        return CollectPostItemRemoteFlow(src)
    }

    override fun getPostType(): PostType {
        // The type-safe getParcelable overload exists from API 33 on
        val type = arguments?.let {
            if (Build.VERSION.SDK_INT >= 33) {
                it.getParcelable("type", PostType::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getParcelable<Parcelable>("type") as? PostType
            }
        }
        // Throws NullPointerException when arguments are absent or the type entry is missing or
        // not a PostType, so instances should come from newInstance.
        return type!!
    }

    companion object {
        fun newInstance(result: String, type: PostType.Posts) =
            CollectPostItemFragment().apply {
                arguments = bundleOf("url" to result, "type" to type)
            }
    }
}
