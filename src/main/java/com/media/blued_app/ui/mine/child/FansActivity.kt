package com.media.blued_app.ui.mine.child

import com.datapluse.analyticssdk.annotation.PageRoute
import com.media.blued_app.databinding.ActivityFansBinding
import com.media.blued_app.ext.bindClick
import com.media.blued_app.ui.posts.post.FansListFragment
import com.media.blued_app.ui.posts.post.KeyFansListFragment
import com.media.blued_app.utils.trackTabNavigationByPairs
import com.media.common.base.adapter.PagerAdapter
import com.media.common.base.core.BaseActivity
import iz32.n39j.i3lek.oxp86.d1790240002863165322.R

@PageRoute(key = "/fans", name = "粉丝")
class FansActivity: BaseActivity<ActivityFansBinding>() {
    override fun hasToolbar(): Boolean {
        return true
    }

    override fun initView() {
        setBody {
            // The title bar's left icon closes the screen.
            bindClick(titleLeftIcon) {
                finish()
            }

            // The first two pages share the same layout and flag and differ only in endpoint; the
            // third lists the key fans by group. Their order must match the titles and tracking
            // routes.
            val fragments = listOf(
                FansListFragment.newInstance("", R.layout.item_fans2, true,"user/follow"),
                FansListFragment.newInstance("", R.layout.item_fans2, true,"user/fans"),
                KeyFansListFragment()
            )
            val title = listOf("关注","粉丝","重点粉丝")
            // Keeps every page alive while switching tabs.
            vp.offscreenPageLimit = title.size

            vp.adapter = PagerAdapter(fragments, this@FansActivity)

            homeTab.g(vp, title)
            // Opens on the follow list.
            homeTab.e(0)

            trackTabNavigationByPairs(homeTab,
                listOf(
                    "/fans/follow" to "关注列表",
                    "/fans/fans" to "粉丝列表",
                    "/fans/key_fans" to "重点粉丝",
                )
            )
        }
    }

    companion object {
    }
}
