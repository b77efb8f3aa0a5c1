/*
 * Lists the user's own posts in three pager tabs, one MyPostFragment per status code, and adds a
 * publish button to the title bar. initView wires the title, pager, tab bar and tab tracking.
 * retry requests post/my and decrypts the body through AesResponseBodyConverter. It then collects
 * the result against this activity with retryCallback.
 */
package com.media.blued_app.ui.mine.child

import androidx.media3.datasource.cache.b_2
import com.datapluse.analyticssdk.annotation.PageRoute
import com.media.blued_app.databinding.ActivityMyPostBinding
import com.media.blued_app.ext.setOnClick
import com.media.blued_app.net.RequestRepository
import com.media.blued_app.net.converter.AesResponseBodyConverter
import com.media.blued_app.utils.trackTabNavigationByPairs
import com.media.common.base.Configs
import com.media.common.base.adapter.PagerAdapter
import com.media.common.base.core.BaseActivity
import com.media.common.base.ext.collectWithLifecycle
import kotlinx.coroutines.flow.map
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

@PageRoute(key = "/my_post", name = "我的帖子")
class MyPostActivity : BaseActivity<ActivityMyPostBinding>() {

    /**
     * Labels share index order with fragments and with the tracking routes, so reordering one
     * means reordering all three.
     */
    private val tabs by lazy { arrayOf("已发布", "待审核", "未通过") }

    private val fragments by lazy {
        listOf(
            MyPostFragment.newInstance("1"), // 已发布
            MyPostFragment.newInstance("0"), // 待审核
            MyPostFragment.newInstance("2") // 未通过
        )
    }

    override fun initView() {
        setTitleText("我的帖子")
        titleBinding {
            titleRight.setText("发布")
            setOnClick(titleRight, publishClickListener(this@MyPostActivity))
        }
        bodyBinding {
            // PagerAdapter takes this activity as its host, so the three post fragments belong to
            // it.
            vp2.adapter = PagerAdapter(fragments, this@MyPostActivity)
            homeTab.h(vp2, tabs)
            homeTab.trackTabNavigationByPairs(
                listOf(
                    "/my_post/published" to "我的帖子-已发布",
                    "/my_post/pending" to "我的帖子-待审核",
                    "/my_post/rejected" to "我的帖子-未通过",
                ),
            )
        }
    }

    @OptIn(ExperimentalStdlibApi::class)
    override fun retry() {
        // Unlike MyPostFragment, no page or status is sent here, so the request carries an empty
        // parameter map.
        val map = hashMapOf<String, Any>()
        RequestRepository.request("post/my", map)
            .map { body ->
                // decrypt and parse the response body
                val adapter = b_2.h(Any::class.java, Configs.gson())
                // Both the adapter and the converter target Any, so the decrypted body is parsed
                // without a typed structure.
                AesResponseBodyConverter<Any>(adapter, typeOf<Any>().javaType).convert(body) as Any
            }
            .collectWithLifecycle(this@MyPostActivity, retryCallback)
    }
}
