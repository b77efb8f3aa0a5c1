/*
 * Shows a searchable list of users, loaded page by page from a URL passed in the arguments.
 * newInstance packs filter, layout, load-more flag and URL into the arguments. The params map,
 * built from the filter, collects the page number and search terms that remoteRequest sends.
 * FansListFragmentRemoteRequestCollector decodes each response, while the follow button goes
 * through FansListFragmentFollowUpFlow.
 */
package com.media.blued_app.ui.posts.post

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.datapluse.analyticssdk.enums.ClickItemTypeEnum
import com.drake.brv.BindingAdapter
import com.drake.brv.annotaion.DividerOrientation
import com.media.blued_app.R
import com.media.blued_app.core.SearchInterface
import com.media.blued_app.entity.FansItem
import com.media.blued_app.ext.filterToParams
import com.media.blued_app.net.RequestRepository
import com.media.blued_app.ui.mine.UpActivity
import com.media.blued_app.utils.AnalyticsHelper
import com.media.common.base.abs.RemoteListFragment
import com.media.common.base.databinding.RefreshListLayoutBinding
import com.media.common.base.ext.launchCollect
import java.lang.reflect.Modifier
import kotlin.reflect.typeOf
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FansListFragment : RemoteListFragment<FansItem>(), SearchInterface {

    /**
     * Built once from the filter argument on first use; page numbers and search keys are later
     * written into this same map, so they carry over into following requests.
     */
    private val params = lazy { filterToParams(arguments?.getString("filter")) }
    override fun getSpanCount(): Int {
        return 4
    }

    override fun onViewClick(adapter: BindingAdapter) {
        adapter.onClick(R.id.img_avatar) {
            val item = e<FansItem>()
            val key = params.value?.get("keywords") as? String
            val id = item.userId
            // A keyword click is tracked only when a search keyword is set; the type falls back to
            // VIDEO if of("user") returns null, and a missing id is sent as an empty string.
            if (!key.isNullOrEmpty()) {
                AnalyticsHelper.trackKeywordClick(key,
                    id ?: "",
                    ClickItemTypeEnum.of("user") ?: ClickItemTypeEnum.VIDEO,
                    d())
            }

            // Items without a user id open nothing.
            id?.let { UpActivity.start(requireContext(), it) }

        }
        adapter.onClick(R.id.btn_focus) {
            val item = e<FansItem>()
            // Only a non-null id is sent
            val body = HashMap<String, Any>()
            item.userId?.let { body["id"] = it }
            FansListFragmentFollowUpFlow(RequestRepository.request("user/doFollow",
                body)).launchCollect(this@FansListFragment) {
                // The reply's data becomes the new follow state, and notifyChange refreshes the
                // bound row.
                item.setFollowed(it?.data)
                item.notifyChange()
            }
        }
    }

    override fun isLoadMoreEnabled(): Boolean {
        // Defaults to enabled when the key is absent, but to disabled when the fragment has no
        // arguments at all.
        return arguments?.getBoolean("enableLoadMore", true) ?: false
    }

    override fun remoteRequest(page: Int): Flow<List<FansItem>?> {
        params.value?.put("page", page)
        // The url argument is required; newInstance always sets it, so only a fragment built
        // another way throws here.
        val flow = RequestRepository.request(arguments?.getString("url")!!,
            params.value)
        // Decodes each response body into the fans list
        return object : Flow<List<FansItem>?> {
            override suspend fun collect(collector: FlowCollector<List<FansItem>?>) {
                flow.collect(FansListFragmentRemoteRequestCollector(collector))
            }
        }
    }

    override fun onSearch(key: String, value: String) {
        params.value?.put(key, value)
        // Moves the pager back to index 1 and scrolls to the top, so the new search's results
        // start from the first page.
        getBinding<RefreshListLayoutBinding>().pager.setIndex(1)
        getBinding<RefreshListLayoutBinding>().pager.F()
        getBinding<RefreshListLayoutBinding>().list.scrollToPosition(0)
    }

    override fun onSearchCleared(keyword: String, clear: Boolean) {
    }

    /**
     * 在子类中自定义 ItemDecoration 的间距
     */
    override fun getSpacingLeft(): Int = SizeUtils.dp2px(8f)

    override fun getSpacingRight(): Int = SizeUtils.dp2px(12f)

    /**
     * 在子类中设置不同的 DividerOrientation
     */
    override fun getDividerOrientation(): DividerOrientation {
        // Actor cards are laid out as a grid; any other layout, the default item_fans included, is
        // a vertical list.
        return if (arguments?.getInt("layoutId",
                R.layout.item_fans) == R.layout.item_actor) DividerOrientation.GRID else DividerOrientation.VERTICAL
    }

    override fun addItemListType(adapter: BindingAdapter, rv: RecyclerView) {

        val layoutId = arguments?.getInt("layoutId")!!
        // 判断 FansItem 是接口还是类
        if (Modifier.isInterface(FansItem::class.java.modifiers)) {
            adapter.l[typeOf<FansItem>()] = { layoutId }
        } else {
            adapter.k[typeOf<FansItem>()] = { layoutId }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(
            filter: String,
            layoutId: Int = R.layout.item_fans,
            enableLoadMore: Boolean = true,
            url: String = "user/doSearchUp",
        ) = FansListFragment().apply {
            arguments = bundleOf("filter" to filter,
                "enableLoadMore" to enableLoadMore,
                "url" to url,
                "layoutId" to layoutId)
        }
    }

}
