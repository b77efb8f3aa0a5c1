/*
 * Shows a list of post tags loaded from the "post/categories" endpoint and opens the tag detail
 * screen when a tag is tapped. initData calls retry for the first load, which decodes the response
 * into a TagItem list and adds it to the pager behind a loading view tied to the activity's
 * lifecycle. Pull-to-refresh sends the same request and hands the decoded list to bindPage. Both
 * paths read the optional "filter" intent extra.
 */
package com.media.blued_app.ui.posts.post

import com.datapluse.analyticssdk.annotation.PageRoute
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import com.media.blued_app.R
import com.media.blued_app.databinding.ActPagesBinding
import com.media.blued_app.entity.TagItem
import com.media.blued_app.ext.bindPage
import com.media.blued_app.net.RequestRepository
import com.media.blued_app.net.converter.AesResponseBodyConverter
import com.media.common.base.Configs
import com.media.common.base.core.BaseActivity
import com.media.common.base.ext.lifecycleLoadingView
import kotlinx.coroutines.flow.map
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

/**
 * The opt-in is needed for the javaType call on typeOf, which turns the Kotlin type into the Type
 * that Gson's TypeToken takes.
 */
@OptIn(ExperimentalStdlibApi::class)
@PageRoute(key = "/post_tag_list", name = "帖子标签列表")
class PostTagListActivity : BaseActivity<ActPagesBinding>() {
    companion object {}

    override fun initView() {
        bodyBinding {
            setTitleText(intent.getStringExtra("title"))
            list.linear().setup {
                addType<TagItem>(R.layout.item_post_tags)
                // Tapping the row or its focus button opens the same detail screen, passing an
                // empty string when the tag has no name.
                onClick(R.id.root) {
                    TagsDetailsActivity.start(
                        this@PostTagListActivity,
                        getModel<TagItem>().name ?: ""
                    )
                }
                onClick(R.id.btn_focus) {
                    TagsDetailsActivity.start(
                        this@PostTagListActivity,
                        getModel<TagItem>().name ?: ""
                    )
                }
            }
            pager.onRefresh {
                val params = HashMap<String, Any>()
                val filter = intent?.getStringExtra("filter")
                // refresh sends the filter value under the "position" key
                if (filter != null) {
                    params["position"] = filter
                }
                RequestRepository.request("post/categories", params)
                    .map { body ->
                        val type = typeOf<MutableList<TagItem>>().javaType
                        // TypeToken.get returns a token of unknown type, so the adapter has to be
                        // cast to the list adapter the converter expects.
                        @Suppress("UNCHECKED_CAST")
                        val adapter = Configs.gson.getAdapter(TypeToken.get(type)) as TypeAdapter<MutableList<TagItem>>
                        AesResponseBodyConverter(adapter, type).convert(body) as MutableList<TagItem>
                    }
                    .bindPage(this@PostTagListActivity, this)
            }
        }
    }

    override fun initData() {
        retry()
    }

    override fun retry() {
        val params = HashMap<String, Any>()
        val filter = intent?.getStringExtra("filter")
        // Without the extra, the request goes out with an empty parameter map.
        if (filter != null) {
            params["filter"] = filter
        }
        RequestRepository.request("post/categories", params)
            .map { body ->
                val type = typeOf<MutableList<TagItem>>().javaType
                @Suppress("UNCHECKED_CAST")
                val adapter = Configs.gson.getAdapter(TypeToken.get(type)) as TypeAdapter<MutableList<TagItem>>
                AesResponseBodyConverter(adapter, type).convert(body) as MutableList<TagItem>
            }
            .lifecycleLoadingView(this) {
                // The trailing lambda is BRV's hasMore check, so returning false marks the first
                // load as the last page.
                binding.pager.addData(this) { false }
            }
    }

}
