/*
 * Hosts two short-video tabs, ShortFindFragment and TiktokFragment, whose titles come from the
 * short_tab string array, plus search and back buttons. The lazy titles and fragments are each
 * built once and shared by the adapter, the tab tracking and pageClass. pageClass reports the
 * fragment class at the current page. A page-change callback keeps the status bar's selected state
 * true only while the second page is shown.
 */
package com.media.blued_app.ui.shortvideo

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import app.media.video.client.main.R
import com.datapluse.analyticssdk.annotation.PageRoute
import com.media.blued_app.bean.SearchType
import com.media.blued_app.databinding.ActivityShortBinding
import com.media.blued_app.ext.onClick
import com.media.blued_app.ui.search.SearchHomeActivity
import com.media.blued_app.utils.trackTabNavigationByFragments
import com.media.common.base.adapter.PagerAdapter
import com.media.common.base.core.BaseActivity
import com.media.common.base.core.BaseFragment

@PageRoute("/short", "短视频")
class ShortActivity : BaseActivity<ActivityShortBinding>() {
    companion object {}

    private val titles by lazy {
        resources.getStringArray(R.array.short_tab)
    }
    private val fragments by lazy {
        listOf<BaseFragment<*>>(ShortFindFragment(), TiktokFragment())
    }

    override fun pageClass(): Class<*> {
        // getOrNull yields null for an index outside the fragments list, so the activity class is
        // returned instead; index 1, for example, gives TiktokFragment.
        return fragments.getOrNull(binding.vp.currentItem)?.javaClass ?: ShortActivity::class.java
    }

    override fun initView() {
        titleBarBinding?.titleLayout?.visibility = View.GONE
        bodyBinding {
            ivSearch.onClick {
                SearchHomeActivity.start(
                    this@ShortActivity, SearchType.Douyin
                )
            }
            titleLeftIcon2.onClick {
                finish()
            }
            // 跑马灯生效
            bar.isSelected = true
            // The limit equals the title count, so with two titles both pages stay created while
            // either one is showing.
            vp.offscreenPageLimit = titles.size
            vp.adapter = PagerAdapter(fragments, this@ShortActivity)
            homeTab1.h(vp, titles)
            // The tab setup needs the adapter set above, because it receives the same pager.
            homeTab1.e(1)
            // 路由跳转
            homeTab1.trackTabNavigationByFragments(fragments)
            vp.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // Position 1 is TiktokFragment in the fragments list; the comparison avoids
                    // reassigning the selected state when it already matches.
                    val shouldBeDarkFont = position == 1
                    if (shouldBeDarkFont != statusbar.isSelected) {
                        statusbar.isSelected = shouldBeDarkFont
                    }
                }
            })
        }
    }
}
