/*
 * Shows a post list filled from the "post/search" request, whose query comes from one parameter
 * map that several overrides share. initFilter builds the map from the "filter" argument.
 * setFilter sets one key, and applyFilter replaces or merges the whole map. After each of those
 * changes the pager goes back to index 1 and the list scrolls to the top. remoteRequest adds the
 * page and the post type's position to the map before each call.
 */
package com.media.blued_app.ui.posts.post

import android.os.Build
import android.os.Parcelable
import androidx.core.os.bundleOf
import com.datapluse.analyticssdk.annotation.PageRoute
import com.datapluse.analyticssdk.enums.ClickItemTypeEnum
import com.drake.brv.BindingAdapter
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import com.media.blued_app.bean.PostType
import com.media.blued_app.core.SearchInterface
import com.media.blued_app.entity.PostItem
import com.media.blued_app.ext.mergeParams
import com.media.blued_app.ext.parseParams
import com.media.blued_app.ext.toHashMap
import com.media.blued_app.net.RequestRepository
import com.media.blued_app.net.converter.AesResponseBodyConverter
import com.media.blued_app.utils.AnalyticsHelper
import com.media.common.base.Configs
import com.media.common.base.databinding.RefreshListLayoutBinding
import com.media.common.base.util.ToastUtil
import com.media.blued.client.android.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

@PageRoute(name = "首页帖子项", key = "/home_post_item")
class HomePostItemFragment: PostFragment() ,SearchInterface{

    companion object{
        /**
         * The type goes into the bundle as a Parcelable, and getPostType reads it back from there,
         * so every instance made here has a type argument.
         */
        fun newInstance(filter:String?,type: PostType = PostType.Posts, refresh:Boolean = true,
                        extraUser:Boolean = true) = HomePostItemFragment().apply {
            arguments = bundleOf("filter" to filter, "type" to type,"refresh" to refresh,"extraUser" to extraUser)
        }
    }

    /**
     * Shared by the filter methods and remoteRequest. initFilter and applyFilter can swap in a new
     * map instead of editing this one.
     */
    private var requestParams = HashMap<String,Any>()

    override fun initClickListeners(adapter: BindingAdapter) {
        super.initClickListeners(adapter)
        adapter.onClick(R.id.root) {
            val item = getModel<PostItem>()
            val keywords = requestParams["keywords"] as? String
            if (!keywords.isNullOrEmpty()) {
                // If no enum value matches the type's position, VIDEO is used, and a null postId
                // is tracked as an empty string.
                val cite = ClickItemTypeEnum.of(getPostType().position) ?: ClickItemTypeEnum.VIDEO
                AnalyticsHelper.trackKeywordClick(keywords,item.postId?: "",cite,modelPosition)
            }
            // Any status other than 1 shows a toast instead of opening the details screen.
            if(item.status == 1){
                PostDetailsActivity.start(context,item.postId?: "",getPostType())
            }else{
                ToastUtil.show(R.string.post_not_view)
            }
        }
    }

    @OptIn(ExperimentalStdlibApi::class)
    override fun remoteRequest(page: Int): Flow<MutableList<PostItem>> {
        // These two keys are written into the shared map on every request, so they override any
        // page or position that came from a filter string.
        requestParams["page"] = page
        requestParams["position"] = getPostType().position
        return RequestRepository.request("post/search",requestParams).map { body ->
            // decrypt the response body and parse it into the post list
            val type = typeOf<MutableList<PostItem>>().javaType
            @Suppress("UNCHECKED_CAST")
            val adapter = Configs.gson.getAdapter(TypeToken.get(type)) as TypeAdapter<MutableList<PostItem>>
            AesResponseBodyConverter<MutableList<PostItem>>(adapter, type).convert(body) as MutableList<PostItem>
        }
    }

    override fun getPostType(): PostType {
        val bundle = arguments
        // API 33 and above use the typed getter, while older versions cast an untyped Parcelable.
        // The !! throws when the type argument is missing or is not a PostType.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            bundle?.getParcelable("type", PostType::class.java)
        }else{
            bundle?.getParcelable<Parcelable>("type") as? PostType
        }!!
    }

    override fun setFilter(key: String, value: String) {
        requestParams[key] = value
        binding.pager.setIndex(1)
        binding.pager.F()
        binding.list.scrollToPosition(0)
    }

    override fun applyFilter(params: String?,append:Boolean) {
        if(append){
            requestParams = requestParams.mergeParams(params.parseParams()).toHashMap()
        }else {
            // Without append, every earlier key is dropped, including any set through setFilter.
            requestParams = params.parseParams()
        }
        binding.pager.setIndex(1)
        binding.pager.F()
        binding.list.scrollToPosition(0)
    }

    override fun initEvents() {
        val bundle = arguments
        // If there are no arguments or refresh is false, the parent's event setup is skipped
        // entirely.
        if (bundle != null && bundle.getBoolean("refresh")) {
            super.initEvents()
        }
    }

    override fun initFilter() {
        super.initFilter()
        requestParams = arguments?.getString("filter").parseParams()
    }

}
