/*
 * Fills a comics home tab on top of CommonBlockFragment. It supplies the "comics/home" API path,
 * an item adapter, a media adapter tagged with the comics search type, and the tab item read from
 * the fragment arguments. After the base class shows a block list, displayData turns each of its
 * buttons into an Items entry. Each entry's action opens ComicsMoreActivity with the button's name
 * and filter. All entries are submitted together as a single TopCate row.
 */
package com.media.blued_app.ui.mh.comics

import android.os.Build
import android.os.Parcelable
import com.media.blued_app.adapter.HomeItemAdapter
import com.media.blued_app.adapter.HomeMediaAdapter
import com.media.blued_app.bean.ComicsType
import com.media.blued_app.bean.Items
import com.media.blued_app.bean.SearchType
import com.media.blued_app.bean.TopCate
import com.media.blued_app.entity.BlockList
import com.media.blued_app.entity.TopTabItem
import com.media.blued_app.ui.common.CommonBlockFragment

class ComicsBlockFragment: CommonBlockFragment() {

    companion object {}

    override fun getApiPath(): String {
        return "comics/home"
    }

    override val itemAdapter: HomeItemAdapter = HomeItemAdapter(4)

    override fun createMediaAdapter(): HomeMediaAdapter {
        return HomeMediaAdapter(SearchType.Comics.type)
    }

    override fun getTabItem(): TopTabItem {
        val args = arguments
        val item = if (args != null) {
            // On API 33 and later the typed getParcelable is used. Older versions use the untyped
            // call with a safe cast, so a value of another type becomes null.
            if (Build.VERSION.SDK_INT >= 33) {
                args.getParcelable("bean", TopTabItem::class.java)
            } else {
                args.getParcelable<Parcelable>("bean") as? TopTabItem
            }
        } else {
            null
        }
        // A missing arguments bundle or "bean" entry throws a NullPointerException here.
        return item!!
    }

    override fun displayData(blockList: BlockList) {
        // The base class displays the block content first, and then the button row replaces the
        // item adapter's list.
        super.displayData(blockList)
        val items = blockList.buttons.map {
            Items(
                icon = it.iconResource,
                title = it.name,
                action = {
                    when(it.showType) {
                        "block" -> {
                            ComicsMoreActivity.start(requireContext(), it.name, it.filter, ComicsType.Topics)
                        }
                        "day" -> {
                            ComicsMoreActivity.start(requireContext(), it.name, it.filter, ComicsType.Daily)
                        }
                        else -> {
                            ComicsMoreActivity.start(requireContext(), it.name, it.filter, ComicsType.Free)
                        }
                    }
                }
            )
        }

        // If there are no buttons, this still submits one TopCate whose item list is empty.
        itemAdapter.submitList(listOf(TopCate(items = items.toMutableList())))
    }
}
