/*
 * Builds one list page per entry in GlobalData's douyinFindNav and titles each page from its
 * entry, so with no nav data both lists are empty. The tabs are read once through lazy, and the
 * fragments getter derives from them.
 */
package com.media.blued_app.ui.shortvideo

import androidx.fragment.app.Fragment
import app.media.video.client.main.R
import com.datapluse.analyticssdk.annotation.PageRoute
import com.media.blued_app.GlobalData
import com.media.blued_app.bean.SearchType
import com.media.blued_app.core.TabsBaseFragment
import com.media.blued_app.ui.common.VideoListFragment

@PageRoute("/short_find", name = "短视频发现")
class ShortFindFragment : TabsBaseFragment() {
    private val tabs by lazy {
        GlobalData.systemInfo2?.douyinFindNav ?: listOf()
    }

    override val fragments: List<Fragment>
        get() {
            // Each access to this getter maps the tabs again and creates new VideoListFragment
            // instances keyed by tab id. A null type becomes an empty string and lands in the else
            // branch.
            return tabs.map {
                // every tab type currently uses the same short-video list
                when (it.type ?: "") {
                    "1", "2", "3" -> VideoListFragment.newInstance(
                        it.id,
                        searchType = SearchType.Douyin,
                        layoutResId = R.layout.item_media_short
                    )

                    else -> {
                        VideoListFragment.newInstance(
                            it.id,
                            searchType = SearchType.Douyin,
                            layoutResId = R.layout.item_media_short
                        )
                    }
                }
            }
        }
    /**
     * Titles keep the tabs order, so title i pairs with fragment i, and a null title shows as
     * empty text.
     */
    override val titles: List<String>
        get() = tabs.map { it.title ?: "" }

}
