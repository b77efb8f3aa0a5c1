/*
 * Configures the adapter for fan entries within one group, registering the item layout and
 * handling taps on each item's root view. A tap logs a keyword click only when the fragment's
 * params hold a non-empty "keywords" string, then always opens video search with the item's name.
 */
package com.media.blued_app.ui.posts.post

import androidx.recyclerview.widget.RecyclerView
import app.media.res.generated.values.R
import com.datapluse.analyticssdk.enums.ClickItemTypeEnum
import com.drake.brv.BindingAdapter
import com.media.blued_app.bean.SearchType
import com.media.blued_app.entity.FansItem
import com.media.blued_app.ui.search.SearchHomeActivity
import com.media.blued_app.utils.AnalyticsHelper

class FansAdapterSetup(
    private val fragment: KeyFansListFragment,
) :
    (BindingAdapter, RecyclerView) -> Unit {
    override fun invoke(adapter: BindingAdapter, view: RecyclerView) {
        adapter.addType<FansItem>(R.layout.item_actor)
        adapter.onClick(R.id.root) {
            val fansItem = getModel<FansItem>()
            // A missing key or a non-String value yields null, which skips the tracking.
            val keyword = fragment.params["keywords"] as? String

            if (!keyword.isNullOrEmpty()) {
                // Falls back to VIDEO if "actor" maps to no enum entry.
                val clickItemType =
                    ClickItemTypeEnum.of("actor") ?: ClickItemTypeEnum.VIDEO

                AnalyticsHelper.trackKeywordClick(
                    keyword = keyword,
                    contentId = fansItem.id ?: "",
                    clickItemType = clickItemType,
                    position = d()
                )
            }

            SearchHomeActivity.start(
                fragment.requireContext(),
                SearchType.Video,
                fansItem.name
            )
        }
    }
}
