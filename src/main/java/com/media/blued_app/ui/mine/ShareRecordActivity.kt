/*
 * Shows a paged list of the user's share records under one header item. The refresh handler on the
 * pager sends the pager's current index as "page" to "user/shareLogs". It decrypts and parses the
 * response into a list of ShareBean and passes the resulting flow to collectPage along with the
 * pager and 12. loadData resets the index to 1 before calling pager.K(). initView registers the
 * refresh handler before it calls loadData.
 */
package com.media.blued_app.ui.mine

import androidx.media3.datasource.cache.b_2
import app.media.client.main.res.R
import com.blankj.utilcode.util.SizeUtils
import com.datapluse.analyticssdk.annotation.PageRoute
import com.drake.brv.annotaion.DividerOrientation
import com.drake.brv.utils.b
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.media.blued_app.bean.ItemHead
import com.media.blued_app.databinding.ActPagesBinding
import com.media.blued_app.ext.collectPage
import com.media.blued_app.net.RequestRepository
import com.media.blued_app.net.converter.AesResponseBodyConverter
import com.media.common.base.Configs
import com.media.common.base.core.BaseActivity
import com.media.fftv.night.data.invite.ShareBean
import java.util.HashMap
import kotlin.reflect.KTypeProjection
import kotlinx.coroutines.flow.map

@PageRoute(key = "/share_record", name = "分享记录")
class ShareRecordActivity:BaseActivity<ActPagesBinding>() {
    override fun initView() {
        setTitle("我的邀请")
        bodyBinding {
            list.linear()
            list.b(SizeUtils.dp2px(12f), DividerOrientation.HORIZONTAL)
            list.setup {
                // Each view type is keyed by item class, so the ItemHead header and the ShareBean
                // records can share one adapter with different layouts.
                addType<ItemHead>(R.layout.item_share_head)
                addType<ShareBean>(R.layout.item_share)
            }
            pager.onRefresh {
                // Only non-null values are sent as request parameters
                val params = HashMap<String, Any>()
                arrayOf<Pair<String, Any?>>("page" to index).forEach { (key, value) ->
                    if (value != null) params[key] = value
                }
                // The cast assumes convert returns a MutableList of ShareBean. Any other result
                // type throws ClassCastException inside the flow.
                RequestRepository.request("user/shareLogs", params)
                    .map { body ->
                        AesResponseBodyConverter<MutableList<ShareBean>>(
                            b_2.i(ShareBean::class.java, KTypeProjection.Companion, Configs.getGson()),
                            b_2.r(ShareBean::class.java)
                        ).convert(body) as MutableList<ShareBean>
                    }.collectPage(this@ShareRecordActivity, pager, 12)
            }
            // The header is added before loadData runs, so it is already in the adapter when the
            // first page request starts.
            list.bindingAdapter.a(ItemHead())
        }
        loadData()
    }

    override fun loadData() {
        // Resetting to 1 makes every reload start from the first page, however far the user had
        // scrolled.
        binding.pager.index = 1
        binding.pager.K()
    }

    companion object
}
