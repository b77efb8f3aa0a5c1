/*
 * Binds ad banners, RecyclerViews and image views for data-binding layouts and for direct callers.
 * Ad banners are filled from AdBean lists, and an ad impression is reported before the adapter and
 * click handler are set. RecyclerViews are set up with the BRV setup/models helpers for media
 * rows, post files and tags. Images load through Glide or loadUrl, depending on
 * GlobalData.imgLoader. Both banner binders follow one order: return on a null list, track inside
 * try so a tracking error only prints a stack trace, then configure and start the banner.
 */
package com.media.blued_app.binding

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.media3.exoplayer.analytics.o
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.drake.brv.utils.linear
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import com.google.android.flexbox.FlexboxItemDecoration
import com.google.android.flexbox.FlexboxLayoutManager
import com.media.blued_app.Constants
import com.media.blued_app.GlobalData
import com.media.blued_app.R
import com.media.blued_app.adapter.BannerAdapterImp
import com.media.blued_app.bean.ImgLoaderModel
import com.media.blued_app.bean.SearchType
import com.media.blued_app.databinding.ItemPostFile2Binding
import com.media.blued_app.engine.imageloader.GlideRequests
import com.media.blued_app.engine.imageloader.ImageLoader
import com.media.blued_app.entity.AdBean
import com.media.blued_app.entity.MediaItem
import com.media.blued_app.entity.PostFileItem
import com.media.blued_app.entity.PostItem
import com.media.blued_app.ext.loadUrl
import com.media.blued_app.layoutmanager.PostLayoutManager
import com.media.blued_app.ui.ai.BannerAndShareCallback
import com.media.blued_app.ui.cache.LocalPlayerActivity
import com.media.blued_app.ui.play.VideoDetailActivity
import com.media.blued_app.ui.posts.post.TagsDetailsActivity
import com.media.blued_app.utils.AnalyticsHelper
import com.wgw.photo.preview.PhotoPreview
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.indicator.RectangleIndicator

/**
 * Layout-driven banner binder; the impression is always reported under the fixed slot key
 * "banner", whatever ad type is derived.
 */
@BindingAdapter("bindAdBanner")
fun bindAdBannerList(banner: Banner<Any, BannerAdapter<Any, *>>, list: List<AdBean>?) {
    if (list == null) return
    try {
        val context = banner.context
        // Ads without an id are dropped, so ids "3", null, "7" give "3,7"; if every id is null the
        // string is empty and no impression is sent.
        val productIds = list.mapNotNull { it.id }.joinToString(",")
        if (productIds.isNotEmpty()) {
            // 根据广告类型设置adType参数，默认为banner
            val adType = list.firstOrNull()?.type ?: "banner"
            // Only the first ad's type decides; lowercasing lets "Feed" match FEED, and an empty
            // list, a null type or an unknown value all fall back to BANNER.
            val adTypeEnum = when (adType.lowercase()) {
                "banner" -> com.datapluse.analyticssdk.enums.AdTypeEnum.BANNER
                "splash" -> com.datapluse.analyticssdk.enums.AdTypeEnum.SPLASH
                "feed" -> com.datapluse.analyticssdk.enums.AdTypeEnum.FEED
                "icon" -> com.datapluse.analyticssdk.enums.AdTypeEnum.ICON
                "text" -> com.datapluse.analyticssdk.enums.AdTypeEnum.TEXT
                "player" -> com.datapluse.analyticssdk.enums.AdTypeEnum.PLAYER
                else -> com.datapluse.analyticssdk.enums.AdTypeEnum.BANNER // 默认为banner
            }
            AnalyticsHelper.instance.trackAdImpressionByContext(context, "banner", "横幅广告", productIds, adType = adTypeEnum)
        }
    } catch (e: Exception) { e.printStackTrace() }
    banner.apply {
        setClipToOutline(true)
        outlineProvider = Constants.bannerOutlineProvider
        addBannerLifecycleObserver(findViewTreeLifecycleOwner())
        // A null content becomes an empty string, so the adapter keeps one entry per ad and its
        // positions line up with the list given to the click callback.
        setAdapter(BannerAdapterImp(list.map { it.content ?: "" }))
        // With exactly one ad the banner does not intercept touches; any other count, including
        // zero, sets intercept on.
        setIntercept(list.size != 1)
        setOnBannerListener(BannerAndShareCallback(list, this))
        setIndicator(RectangleIndicator(banner.context))
        start()
    }
}

/**
 * Called directly, not from layouts; isAppStart replaces the slot key and name with the start-page
 * pair and forces the SPLASH ad type.
 */
fun bindAdBannerWithSlot(
    banner: Banner<Any, BannerAdapter<Any, *>>, 
    list: List<AdBean>?,
    scaleType: ImageView.ScaleType? = ImageView.ScaleType.FIT_XY,
    isAppStart: Boolean = false,
    slotKey: String = "banner",
    slotName: String = "横幅广告"
) {
    // 如果是启动页Banner，使用特殊的配置
    val finalSlotKey = if (isAppStart) "app_start_ad" else slotKey
    val finalSlotName = if (isAppStart) "启动页Banner" else slotName
    if (list == null) return
    try {
        val context = banner.context
        val productIds = list.mapNotNull { it.id }.joinToString(",")
        if (productIds.isNotEmpty()) {
            // 根据isAppStart参数设置adType，启动页应该为splash类型
            val adTypeEnum = if (isAppStart) {
                com.datapluse.analyticssdk.enums.AdTypeEnum.SPLASH
            } else {
                // A missing type gives null here, which the else branch maps to BANNER.
                val adType = list.firstOrNull()?.type?.lowercase()
                when (adType) {
                    "banner" -> com.datapluse.analyticssdk.enums.AdTypeEnum.BANNER
                    "splash" -> com.datapluse.analyticssdk.enums.AdTypeEnum.SPLASH
                    "feed" -> com.datapluse.analyticssdk.enums.AdTypeEnum.FEED
                    "icon" -> com.datapluse.analyticssdk.enums.AdTypeEnum.ICON
                    "text" -> com.datapluse.analyticssdk.enums.AdTypeEnum.TEXT
                    "player" -> com.datapluse.analyticssdk.enums.AdTypeEnum.PLAYER
                    else -> com.datapluse.analyticssdk.enums.AdTypeEnum.BANNER // 默认为banner
                }
            }
            AnalyticsHelper.instance.trackAdImpressionByContext(context, finalSlotKey, finalSlotName, productIds, adType = adTypeEnum)
        }
    } catch (e: Exception) { e.printStackTrace() }
    banner.apply {
        setClipToOutline(true)
        outlineProvider = Constants.bannerOutlineProvider
        addBannerLifecycleObserver(findViewTreeLifecycleOwner())
        // The scale type and start flag are passed on to the adapter, unlike in bindAdBannerList.
        setAdapter(BannerAdapterImp(list.map { it.content ?: "" }, scaleType, isAppStart))
        setIntercept(list.size != 1)
        // The click handler receives the same list, flag and final slot key and name that the
        // impression used.
        setOnBannerListener(o(list, isAppStart, this, finalSlotKey, finalSlotName))
        setIndicator(RectangleIndicator(banner.context))
        start()
    }
}

// The list callers' form: banner.bindAdBannerList(list).
@JvmName("bindAdBannerListOf")
@Suppress("UNCHECKED_CAST")
fun Banner<*, *>.bindAdBannerList(list: List<AdBean>?) =
    bindAdBannerList(this as Banner<Any, BannerAdapter<Any, *>>, list)

// The callers' form of bindAdBannerWithSlot for every banner but the start one.
@Suppress("UNCHECKED_CAST")
fun Banner<*, *>.bindAdBannerDefaults(
    list: List<AdBean>?,
    imageScaleType: ImageView.ScaleType? = ImageView.ScaleType.FIT_XY,
    slotKey: String = "banner",
    slotName: String = "横幅广告"
) = bindAdBannerWithSlot(this as Banner<Any, BannerAdapter<Any, *>>, list, imageScaleType, false, slotKey, slotName)

@BindingAdapter(requireAll = false, value = ["bindMedias", "pdId"])
fun bindMedias(rv: RecyclerView, bindMedias: List<MediaItem>?, pdId: String?) {
    // A null or empty list hides the row; the adapter is still set up and given the models.
    rv.visibility = if (bindMedias.isNullOrEmpty()) View.GONE else View.VISIBLE
    // setup runs on every bind, so each call installs a fresh adapter.
    rv.linear(RecyclerView.HORIZONTAL).setup {
        addType<MediaItem>(R.layout.item_media_pd)
        R.id.root.onClick {
            val mediaItem = getModel<MediaItem>()
            // A media item with a null id ignores clicks; the pdId from the layout is passed as
            // movieListId.
            mediaItem.id?.let { 
                VideoDetailActivity.start(context,it,movieListId = pdId)
            }
        }
    }.models = bindMedias
}

fun RecyclerView.bindPostFile(
    bindPost: PostItem, context: Context
) {
    // The layout manager doubles as a marker, so the adapter and touch listener are set up only
    // once, and later calls just swap the models.
    if (layoutManager == null) {
        setOnTouchListener(PostTouchListener())
        // The layout is chosen from the first post bound to this view, and later posts keep it.
        if (bindPost.isSingleColumn) {
            layoutManager = LinearLayoutManager(context)
            setup {
                addType<PostFileItem>(R.layout.item_post_file2)
                onBind {
                    val imageView = findView<ImageView>(R.id.img_community_single)
                    // The width is the screen width and the height stays original, so on a
                    // 1080px-wide screen the image is requested 1080px wide at its own height.
                    Glide.with(context).load(getModel<PostFileItem>().url)
                        .override(imageView.context.resources.displayMetrics.widthPixels, Target.SIZE_ORIGINAL)
                        .placeholder(R.drawable.ic_place_holder_new)
                        .into(imageView)
                }
                onClick(R.id.img_community_single) {
                    val item = getModel<PostFileItem>()
                    if (item.isVideo) {
                        LocalPlayerActivity.start(context, item.videoUrl ?: "", false)
                    } else {
                        // The urls are read from the models shown now, since a recycled view
                        // keeps this listener. Null urls become empty strings, so each entry keeps
                        // the index of its file and matches the position passed to the preview.
                        PhotoPreview.with(context)
                            .sources(this@setup.models?.map { (it as? PostFileItem)?.url ?: "" } ?: arrayListOf())
                            .defaultShowPosition(bindingAdapterPosition)
                            .build()
                            .show(getBinding<ItemPostFile2Binding>().imgCommunitySingle)
                    }
                }
            }
        } else {
            // The 8dp spacing is converted to pixels, e.g. 24px on a density-3 screen.
            layoutManager = PostLayoutManager(SizeUtils.dp2px(8f))
            setup {
                addType<PostFileItem>(R.layout.item_post_file)
            }
        }
    }
    // Assigned on every call, so a null file list clears the items shown.
    models = bindPost.files
}

fun RecyclerView.bindTags (
    bindTags: List<Any>?,
    type: SearchType = SearchType.Video,
    layoutId: Int = R.layout.item_post_tag
) {
    // Visibility follows the list, while the adapter is still set up or kept.
    visibility = if (bindTags.isNullOrEmpty()) View.GONE else View.VISIBLE
    // Same one-time setup as bindPostFile: the first call's type and layoutId stay for later
    // binds.
    if (layoutManager == null) {
        layoutManager = FlexboxLayoutManager(context)
        // Guards against a second divider if decorations were added before the layout manager.
        if (itemDecorationCount == 0) {
            val divider = FlexboxItemDecoration(context).apply {
                setDrawable(ContextCompat.getDrawable(context,R.drawable.tag_divider))
            }
            addItemDecoration(divider)
        }
        setup {
            addType<String>(layoutId)
            addType<com.media.blued_app.entity.TagItem>(layoutId)
            // Text is set only when the item root is a TextView; a TagItem shows its name, or its
            // toString when the name is null.
            onBind { (itemView as? android.widget.TextView)?.text = getModel<Any>().let { (it as? com.media.blued_app.entity.TagItem)?.name ?: it.toString() } }
            // A post's tag opens the posts under it.
            if (type == SearchType.Posts) onClick(R.id.txt_tag) { TagsDetailsActivity.start(context, getModel<Any>().toString()) }
        }
    }
    // Plain strings and TagItem objects may be mixed, since both types use the same layout.
    models = bindTags
}

@BindingAdapter("imageRes")
fun bindImageRes(@DrawableRes resId: Int, imageView: ImageView) {
    imageView.setImageResource(resId)
}

@BindingAdapter(requireAll = false, value = ["imgUrl", "isCircle"])
fun bindImgUrl(imageView: ImageView, imgUrl: String?, isCircle: Boolean) {
    // The Coil path hands the url and circle flag to loadUrl; everything else goes through Glide.
    if(GlobalData.imgLoader == ImgLoaderModel.Coil){
        imageView.loadUrl(imgUrl, isCircle = isCircle)
    } else {
        // isCircle is false when the layout leaves the attribute out, since requireAll is false.
        if (isCircle) {
            (Glide.with(imageView) as GlideRequests)
                .load(imgUrl)
                .placeholder(ImageLoader.circlePlaceholder)
                .error(ImageLoader.circlePlaceholder)
                .circleCrop()
                .into(imageView)
        } else {
            (Glide.with(imageView) as GlideRequests)
                .load(imgUrl)
                .placeholder(ImageLoader.defaultPlaceholder)
                .error(ImageLoader.defaultPlaceholder)
                .into(imageView)
        }
    }
}

@BindingAdapter("isSelected")
fun bindIsSelected(view: View, isSelected: Boolean) {
    // Setting isSelected lets state_selected selectors in the view's drawables switch state.
    view.isSelected = isSelected
}
