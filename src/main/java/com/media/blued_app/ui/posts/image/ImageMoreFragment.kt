/*
 * Loads paged image posts from the post search endpoint, filtered by a post type read from the
 * fragment arguments. remoteRequest writes paging and type keys into the inherited params map and
 * wraps the raw request flow, so ImageMoreFragmentRemoteRequestCollector decodes each response
 * body; setupViews then starts loading through initData.
 */
package com.media.blued_app.ui.posts.image

import android.os.Build
import com.media.blued_app.bean.PostType
import com.media.blued_app.entity.PostItem
import com.media.blued_app.net.RequestRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ImageMoreFragment : ImageFragment() {

    override fun remoteRequest(page: Int): Flow<List<PostItem>?> {

        params["page"] = page
        params["page_size"] = 16
        params["is_simple"] = "y"
        params["position"] = getPostType().value
        val flow = RequestRepository.request("post/search",
            params)
        // Decodes each response body into the post list
        return object : Flow<List<PostItem>?> {
            override suspend fun collect(collector: FlowCollector<List<PostItem>?>) {
                flow.collect(ImageMoreFragmentRemoteRequestCollector(collector))
            }
        }
    }

    override fun getPostType(): PostType {
        // From API 33 the typed getParcelable overload is used; older releases use the untyped one
        // with a safe cast, so a value of another type becomes null.
        val parcelable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable("type", PostType::class.java)

        } else {
            arguments?.getParcelable("type") as? PostType
        }

        // Falls back to PostType.Image when no usable type argument was supplied.
        return parcelable ?: PostType.Image

    }

    override fun setupViews() {
        super.setupViews()
        initData()
    }

    companion object
}
