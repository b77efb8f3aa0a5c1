/*
 * Loads one status bucket of the user's posts for the paging in PostFragment. newInstance stores
 * the status in the fragment arguments. remoteRequest reads that status and writes page and status
 * into a shared params map. It then requests post/my and converts each decrypted body into a list
 * of PostItem.
 */
package com.media.blued_app.ui.mine.child

import androidx.core.os.bundleOf
import androidx.media3.datasource.cache.b_2
import com.media.blued_app.entity.PostItem
import com.media.blued_app.net.RequestRepository
import com.media.blued_app.net.converter.AesResponseBodyConverter
import com.media.blued_app.ui.posts.post.PostFragment
import com.media.common.base.Configs
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlin.reflect.KTypeProjection

class MyPostFragment : PostFragment() {
    companion object {
        fun newInstance(status: String): MyPostFragment {
            val fragment = MyPostFragment()
            val args = bundleOf("status" to status)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Null when the fragment was built without arguments; remoteRequest then falls back to "0".
     */
    private val status: String? by lazy {
        arguments?.getString("status")
    }

    /**
     * This map is reused across calls, so each request overwrites page and status instead of
     * building a fresh map.
     */
    private val params = hashMapOf<String, Any>()

    override fun remoteRequest(page: Int): Flow<List<PostItem>> {
        params["page"] = page
        params["status"] = status ?: "0"
        // For example, page 2 of the rejected tab sends page=2 and status="2".
        return RequestRepository.request("post/my", params)
            .map { body ->
                // decrypt and parse the response body into a post list
                val adapter = b_2.i(PostItem::class.java, KTypeProjection.Companion, Configs.gson())
                val converter = AesResponseBodyConverter<List<PostItem>>(
                    adapter,
                    b_2.r(PostItem::class.java)
                )
                // The converter result is cast to a mutable list, so a body that parses to
                // anything else fails here inside the flow.
                converter.convert(body) as MutableList<PostItem>
            }
    }
}
