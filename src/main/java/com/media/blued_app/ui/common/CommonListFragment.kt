/*
 * Base fragment for paged media lists that turns a mutable filter map into page requests, picks a
 * row layout per item, and routes taps to ads, comics, short-video lists or video detail.
 * filterParams is the shared state. initViews fills it from the "filter" argument, and putFilter
 * and applyFilter change it and reset the pager to page 1. remoteRequest adds paging keys and
 * sends it to getRequestPath. Layout choice, click analytics and short-video opening all read it.
 * Each raw response goes through RemoteResponseCollector before it reaches the list.
 */
package com.media.blued_app.ui.common

import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.datapluse.analyticssdk.enums.ClickItemTypeEnum
import com.drake.brv.BindingAdapter
import com.drake.brv.annotaion.DividerOrientation
import com.media.blued_app.AdRouter
import com.media.blued_app.R
import com.media.blued_app.bean.SearchType
import com.media.blued_app.core.SearchInterface
import com.media.blued_app.entity.MediaItem
import com.media.blued_app.entity.ResultBean
import com.media.blued_app.ext.mergeWith
import com.media.blued_app.ext.openVideoList
import com.media.blued_app.ext.toHashMap
import com.media.blued_app.ext.toParamMap
import com.media.blued_app.net.RequestRepository
import com.media.blued_app.ui.mh.comics.ComicsDetailActivity
import com.media.blued_app.ui.mine.UpActivity
import com.media.blued_app.ui.play.VideoDetailActivity
import com.media.blued_app.utils.AnalyticsHelper
import com.media.common.base.abs.RemoteListFragment
import com.media.common.base.databinding.RefreshListLayoutBinding
import com.media.common.base.ext.lifecycleLoadingDialog
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

abstract class CommonListFragment : RemoteListFragment<MediaItem>(), SearchInterface {
    /**
     * Shared by remoteRequest, the click handlers and the ad layout choice; applyFilter and
     * initViews replace the whole map, so an outside reference to the old map stops seeing
     * changes.
     */
    @JvmField
    var filterParams: HashMap<String,Any> = hashMapOf()
    /**
     * Set from the "isRefresh" argument in initViews and checked by refreshIfEnabled; it stays
     * true when that argument is absent.
     */
    @JvmField
    var refreshOnStart: Boolean = true

    @JvmField
    val searchType: SearchType.Video = SearchType.Video
    @JvmField
    val defaultLayoutRes: Int = R.layout.item_media_long

    /**
     * Subclasses override these getters rather than the fixed val fields to change the row layout
     * and the search type used for request position and analytics.
     */
    open fun getDefaultLayoutRes(): Int{
        return defaultLayoutRes
    }
    open fun getSearchType(): SearchType{
        return searchType
    }
    override fun getSpanCount(): Int{
        return 2
    }

    /**
     * Endpoint path used by remoteRequest; subclasses override it to list from another API.
     */
    open fun getRequestPath(): String{
        return "movie/search"
    }
    override fun isShortVideoMode():Boolean{
        return false
    }

    /**
     * True for UpListFragment instances, which switches the divider from grid to vertical.
     */
    open fun isUpList(): Boolean {
        return this is UpListFragment
    }

    final override fun addItemTypes(
        adapter: BindingAdapter,
        rv: RecyclerView
    ) {
        // pick the item layout from the video type, or from the ad code for ads
        adapter.addType<MediaItem> {
            // In short-video mode only videoType matters: "short" gives the short layout and any
            // other value, null included, gives the long one.
            if (isShortVideoMode()) {
                when (this.videoType) {
                    "short" -> R.layout.item_media_short
                    else -> R.layout.item_media_long
                }
            } else {
                when (this.itemType){
                    "ad" -> {
                        // as? yields null when ad_code is missing or not a String, so such ads use
                        // item_ad_long; only "video_mix_vertical" selects the short ad layout.
                        val key = filterParams["ad_code"] as? String
                        if (key == "video_mix_vertical"){
                            R.layout.item_ad_short
                        }else{
                            R.layout.item_ad_long
                        }
                    }
                    else -> getDefaultLayoutRes()
                }
            }
        }
    }

    final override fun getDividerOrientation(): DividerOrientation {
        return if (isUpList()) DividerOrientation.VERTICAL else DividerOrientation.GRID
    }

    final override fun getItemSpacing(): Int {
        return SizeUtils.dp2px(8f)
    }

    /**
     * Final and only delegating, so subclasses cannot change how an item is bound.
     */
    final override fun bindItem(
        holder: BindingAdapter.BindingViewHolder,
        item: MediaItem
    ) {
        super.bindItem(holder, item)
    }

    final override fun bindItemClicks(adapter: BindingAdapter) {
        adapter.onClick(R.id.root) {
            val item = e() as MediaItem
            // analysis
            val keyword = filterParams["keywords"] as? String
            // Only clicks made under a non-empty search keyword are tracked; an unknown search
            // code falls back to VIDEO and a null id is sent as an empty string.
            if (!keyword.isNullOrEmpty()){
                val searchType = getSearchType()
                val positionEnum:ClickItemTypeEnum = ClickItemTypeEnum.of(searchType.code) ?: ClickItemTypeEnum.VIDEO
                val positionValue = item.id?:""
                AnalyticsHelper.trackKeywordClick(keyword,positionValue,positionEnum,d())
            }
            when {
                item.itemType == "ad" ->{
                    AdRouter.open(requireContext(), item)

                }
                item.itemType == "comics" ->{
                    ComicsDetailActivity.start(requireContext(),getSearchType(),item.id)
                }
                item.isComics -> {
                    ComicsDetailActivity.start(requireContext(),getSearchType(),item.id)

                }
                item.isShortVideo ->{
                    adapter.openVideoList(item, (binding() as RefreshListLayoutBinding).pager.index,
                        filterParams)
                }
                else -> {
                    // Items without an id do nothing; when already inside VideoDetailActivity that
                    // screen is finished first, so the new detail replaces it instead of stacking
                    // on it.
                    item.id?.let {
                        if ((this@CommonListFragment.activity) is VideoDetailActivity){
                            this@CommonListFragment.activity?.finish()
                        }
                        VideoDetailActivity.start(requireContext(), it)
                    }
                }
            }

        }

        adapter.onClick(R.id.btn_focus) {
            val item = e() as MediaItem
            val user = item.user
            user?.let {
                // The id key is added only when the user has one; otherwise the follow request is
                // sent with an empty map.
                val paramsMap = hashMapOf<String, Any>()
                it.id?.let { paramsMap.put("id", it) }

                val flow =
                    RequestRepository.request("user/doFollow", paramsMap)

                // decrypt the follow response into a ResultBean
                val followFlow = object : Flow<ResultBean> {
                    override suspend fun collect(collector: FlowCollector<ResultBean>) {
                        flow.collect(FollowResponseCollector<Any>(collector))
                    }
                }

                // On success the ResultBean is the block's receiver; its status becomes the user's
                // followStatus and notifyChange refreshes views bound to that user.
                followFlow.lifecycleLoadingDialog(this@CommonListFragment) {
                    user.followStatus = this.status
                    user.notifyChange()
                }
            }
        }

        adapter.onClick(R.id.iv_avatar) {
            val item = e() as MediaItem
            // Avatar taps open the uploader page only when userId is non-null.
            item.userId?.let { id ->
                UpActivity.start(requireContext(), id)
            }
        }
    }


    /** Request single page data from server and return [Flow] */
    override fun remoteRequest(index: Int): Flow<List<MediaItem>> {
        // These keys are written into the shared map on every call, so they persist and are seen
        // by later requests and by the click handlers.
        filterParams["page"] = index
        filterParams["show_video_user"] = "y"
        // position is filled from getSearchType().code only when absent, so a filter that sets
        // position keeps it; after applyFilter without accumulate drops it, the next request
        // restores the default.
        if (filterParams["position"] == null) {
            filterParams["position"] = getSearchType().code
        }
        val flow = RequestRepository.request(getRequestPath(), filterParams)

        // decrypt each response body into the media list
        return object : Flow<List<MediaItem>> {
            override suspend fun collect(collector: FlowCollector<List<MediaItem>>) {
                flow.collect(RemoteResponseCollector<Any>(collector))
            }
        }
    }

    /**
     * Stores one key as a String, then restarts paging at index 1 and scrolls to the top so the
     * list reloads from its first page.
     */
    final override fun putFilter(key: String, value: String) {
        filterParams[key] = value
        (binding() as RefreshListLayoutBinding).pager.index = 1
        (binding() as RefreshListLayoutBinding).pager.F()
        (binding() as RefreshListLayoutBinding).list.scrollToPosition(0)
    }
    final override fun applyFilter(filter: String, accumulate: Boolean) {
        // With accumulate the parsed filter is merged into the current map via mergeWith;
        // otherwise it replaces the map and drops every earlier key until remoteRequest or later
        // filters set them again.
        filterParams = if (accumulate) filterParams.mergeWith(filter.toParamMap()).toHashMap() else filter.toParamMap()
        (binding() as RefreshListLayoutBinding).pager.index = 1
        (binding() as RefreshListLayoutBinding).pager.F()
        (binding() as RefreshListLayoutBinding).list.scrollToPosition(0)
    }

    final override fun refreshIfEnabled() {
        if (refreshOnStart) {
            startRefresh()
        }
    }

    override fun initViews() {
        super.initViews()
        // A missing arguments bundle and a missing key both give true.
        refreshOnStart = arguments?.getBoolean("isRefresh", true)?:true
        // A missing filter argument is parsed as an empty string, and the result replaces any
        // earlier map.
        filterParams = (arguments?.getString("filter")?:"").toParamMap()
        setupList { }
    }
}
