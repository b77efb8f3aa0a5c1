/*
 * Fills the detail panel shown below the player in VideoDetailActivity from the VideoViewModel's
 * detail LiveData. The observer keeps the latest VideoDetail in a field and binds the title,
 * author info, ads, tags, episode strip and a recommendation pager from it. Click handlers read
 * that field through safe calls, so those handlers do nothing until the first detail arrives.
 * Download posts the video id to movie/doDownload and decodes the reply. It then starts an m3u8
 * download of the URL the host player is playing at that moment; below Android 10 this path waits
 * for the storage permission. Follow, favorite and love go through the view model, and its loved,
 * followed and collected LiveData drive the button states.
 */
package com.media.blued_app.ui.play

import android.annotation.SuppressLint
import android.os.Build
import android.view.View
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SizeUtils
import com.cheap.m3u8_download.VideoCache
import com.cheap.m3u8_download.download
import com.datapluse.analyticssdk.annotation.PageRoute
import com.drake.brv.annotaion.DividerOrientation
import com.drake.brv.utils.b
import com.drake.brv.utils.d
import com.drake.brv.utils.linear
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import com.media.blued_app.AdRouter
import com.media.blued_app.R
import com.media.blued_app.binding.bindAdBannerDefaults
import com.media.blued_app.binding.bindTags
import com.media.blued_app.databinding.FragmentVideoDetailBinding
import com.media.blued_app.dialog.AddPdDialog
import com.media.blued_app.dialog.AnthologyFragment
import com.media.blued_app.dialog.ShareKlDialog
import com.media.blued_app.entity.AdBean
import com.media.blued_app.entity.DownloadVideoInfo
import com.media.blued_app.entity.VideoDetail
import com.media.blued_app.entity.VideoLine
import com.media.blued_app.ext.loadImage
import com.media.blued_app.ext.setOnClick
import com.media.blued_app.ext.showDialog
import com.media.blued_app.net.RequestRepository
import com.media.blued_app.net.converter.AesResponseBodyConverter
import com.media.blued_app.ui.mine.UpActivity
import com.media.blued_app.utils.AnalyticsHelper
import com.media.blued_app.utils.trackTabNavigationByPairs
import com.media.common.base.Configs
import com.media.common.base.adapter.PagerAdapter
import com.media.common.base.core.BaseVmFragment
import com.media.common.base.ext.lifecycle
import com.media.common.base.util.ToastUtil
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.map
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

@PageRoute(key = "/video_detail", name = "视频详情页")
class VideoDetailFragment : BaseVmFragment<FragmentVideoDetailBinding, VideoViewModel>() {
    /**
     * Latest detail pushed by the detail observer; it is null until the first emission.
     */
    var videoDetail: VideoDetail? = null

    @OptIn(ExperimentalStdlibApi::class)
    override fun initViews() {
        bodyBinding {
            // The page view is reported with this fragment's class and pageId() converted to Int.
            AnalyticsHelper.trackPageViewByClass(VideoDetailFragment::class.java, pageId().toInt())
            tvPd.setOnClick {
                videoDetail?.vid?.let {
                    AddPdDialog(it).showDialog(childFragmentManager, "add_pd")
                }
            }
            rvAnthology.linear(orientation = RecyclerView.HORIZONTAL)
            rvAnthology.b(SizeUtils.dp2px(8f), DividerOrientation.VERTICAL)
            rvAnthology.setup {
                addType<VideoLine>(R.layout.item_anthology_horizontal)
                // Picking an episode finishes the current activity and starts a new
                // VideoDetailActivity for the same vid with the chosen line id, so the screen is
                // replaced rather than stacked; a line without an id is ignored.
                onClick(R.id.root) {
                    getModel<VideoLine>().run {
                        id?.let {
                            activity?.finish()
                            VideoDetailActivity.start(requireContext(), videoDetail?.vid!!, it)
                        }
                    }
                }
            }
        }
        binding().tvDownload.setOnClick {
            // On Android 10 (API 29) and above the request goes out directly; older versions take
            // the permission branch below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val params = HashMap<String, Any>()
                // If no detail has arrived yet, the request is sent without an id parameter.
                videoDetail?.vid?.let { params["id"] = it }
                // The raw body is decrypted and parsed into DownloadVideoInfo by an AES converter
                // built around the shared Gson adapter for that type.
                RequestRepository.request("movie/doDownload", params)
                    .map { body ->
                        // the response body is encrypted and decoded into the entity
                        AesResponseBodyConverter<DownloadVideoInfo>(
                            Configs.gson.getAdapter(DownloadVideoInfo::class.java),
                            typeOf<DownloadVideoInfo>().javaType
                        ).convert(body) as DownloadVideoInfo
                    }
                    .lifecycle(this@VideoDetailFragment) {
                        ToastUtil.show("添加离线缓存成功!")
                        // The download URL is read from the host activity's player when the reply
                        // arrives, not from the response, so it is whichever line is playing then;
                        // the cast requires the host to be VideoDetailActivity.
                        val url =
                            (activity as VideoDetailActivity).binding().playerView.getCurrentPlayUrl()
                        // The cache entry is keyed by the video id and also carries the cover URL
                        // and title.
                        GlobalScope.download(
                            VideoCache(
                                videoDetail?.vid!!,
                                url,
                                videoDetail?.coverUrl,
                                videoDetail?.title
                            )
                        ).start()
                    }
            } else {
                // below Android 10 the download needs the storage permission first
                PermissionUtils.permission("android.permission.WRITE_EXTERNAL_STORAGE")
                    .callback { isAllGranted, _, _, _ ->
                        onDownloadPermission(isAllGranted)
                    }
                    .request()
            }
        }
    }

    @OptIn(ExperimentalStdlibApi::class)
    private fun onDownloadPermission(isAllGranted: Boolean) {
        if (isAllGranted) {
            val params = HashMap<String, Any>()
            videoDetail?.vid?.let { params["id"] = it }
            RequestRepository.request("movie/doDownload", params)
                .map { body ->
                    AesResponseBodyConverter<DownloadVideoInfo>(
                        Configs.gson.getAdapter(DownloadVideoInfo::class.java),
                        typeOf<DownloadVideoInfo>().javaType
                    ).convert(body) as DownloadVideoInfo
                }
                .lifecycle(this) {
                    ToastUtil.show("添加离线缓存成功!")
                    val url =
                        (activity as VideoDetailActivity).binding().playerView.getCurrentPlayUrl()
                    GlobalScope.download(
                        VideoCache(
                            videoDetail?.vid!!,
                            url,
                            videoDetail?.coverUrl,
                            videoDetail?.title
                        )
                    ).start()
                }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initEvents() {
        bodyBinding {
            ivAvatar.setOnClick {
                // Opens the uploader's page only when the detail has a user id.
                videoDetail?.userInfo?.uid?.let { UpActivity.start(requireContext(), it) }
            }
            btnFocus.setOnClick {
                // The follow result comes back through the followed LiveData observed at the end
                // of this method.
                this@VideoDetailFragment.viewModel().followUp()
            }
            tvShare.setOnClick {
                videoDetail?.let {
                    // The share dialog is given the detail's shareText.
                    ShareKlDialog(it.shareText).showDialog(childFragmentManager, "kouling")
                }
            }
            tvCollect.setOnClick {
                this@VideoDetailFragment.viewModel().favorite()
            }
            tvLove.setOnClick {
                this@VideoDetailFragment.viewModel().love()
            }
            imgMore.setOnClick {
                // Reads the view model's current detail instead of the field; both come from the
                // same LiveData, and the dialog's callback uses the same finish-and-restart step
                // as the inline episode strip.
                viewModel().detail.value?.lines?.let {
                    AnthologyFragment(it) {
                        id?.let { lineId ->
                            activity?.finish()
                            VideoDetailActivity.start(
                                requireContext(),
                                videoDetail?.vid!!,
                                lineId
                            )
                        }
                    }.showDialog(childFragmentManager, "AnthologyFragment")
                }
            }
        }
        // Each emission rebuilds the pager and the ad list from scratch; a null detail is not
        // expected here.
        viewModel().detail.observe(this) { detail ->
            videoDetail = detail!!
            bodyBinding {
                // The header text and the tabs are exclusive: with recommendations the tabs show
                // and the header hides, and otherwise the reverse.
                txtRecommend.isGone =
                    !(detail.recommendList.isNullOrEmpty())
                tabLayout.isVisible =
                    !(detail.recommendList.isNullOrEmpty())
                if (!detail.recommendList.isNullOrEmpty()) {
                    // With recommendations there are two pages: the first gets the activity's
                    // movieListId as pdId and the second gets a null pdId. Without recommendations
                    // only the null-pdId page is built.
                    val pdId = (activity as VideoDetailActivity).movieListId
                    vp.setAdapter(
                        PagerAdapter(
                            listOf(
                                VideoMoreListFragment().also {
                                    it.arguments = bundleOf("pdId" to pdId)
                                },
                                VideoMoreListFragment().also {
                                    it.arguments = bundleOf("pdId" to null)
                                }),
                            requireActivity()
                        )
                    )
                    tabLayout.h(
                        binding().vp,
                        arrayOf("片单优选", "相关推荐")
                    )
                    // Each analytics route pairs with the tab title at the same position.
                    trackTabNavigationByPairs(
                        tabLayout,
                        listOf(
                            "/video_detail/movie_list" to "片单优选",
                            "/video_detail/related" to "相关推荐"
                        )
                    )
                } else
                    vp.setAdapter(
                        PagerAdapter(
                            listOf(VideoMoreListFragment().also {
                                it.arguments = bundleOf("pdId" to null)
                            }),
                            requireActivity()
                        )
                    )
                // The ad container hides when adList is null or empty. adType "1" picks the single
                // banner view; any other value, null included, picks the list.
                flAd.visibility = if (detail.adList.isNullOrEmpty()) View.GONE else View.VISIBLE
                if (detail.adType == "1") {
                    ivAd.isVisible = true
                    rvAd.isVisible = false
                    ivAd.bindAdBannerDefaults(
                        detail.adList,
                        imageScaleType = ImageView.ScaleType.FIT_XY
                    )
                } else {
                    ivAd.isVisible = false
                    rvAd.isVisible = true
                    rvAd.d(5)
                    rvAd.setup {
                        addType<AdBean>(R.layout.item_ad_v)
                        onClick(R.id.root) {
                            AdRouter.navigate(requireContext(), getModel<AdBean>())
                        }
                    }.models = detail.adList
                }
                tvTitle.text = detail.title
                // The play count is shown with a suffix appended.
                tvClick.text = "${detail.playCount}浏览"
                loadImage(ivAvatar, detail.userInfo?.avatar)
                txtNickname.text = detail.userInfo?.nickname
                // Fan and work counts fall back to "0" when the user info or the count is missing.
                txtComplex.text =
                    "粉丝:${detail.userInfo?.fanCount ?: "0"}" +
                            "    作品:${detail.userInfo?.workCount ?: "0"}" +
                            "    获赞:${detail.likeCount}"
                // This label is only the initial one; the collected observer below overwrites it
                // with its own pair of labels.
                tvCollect.text =
                    if (detail.collected) "已收藏" else "收藏"
                llCate.bindTags(detail.categories)
                anthology.isVisible = detail.hasAnthology
                anthologyCount.isVisible = detail.hasAnthology
                // The episode count is the size of lines.
                anthologyCount.text = "共${detail.lines?.size}集"
                imgMore.isVisible = detail.hasAnthology
                rvAnthology.isVisible = detail.hasAnthology
                rvAnthology.models = detail.lines
                // Shows likeCount and falls back to loveText when likeCount is null.
                tvLove.text = detail.likeCount ?: detail.loveText
                if (detail.hasAnthology) {
                    // Scrolls the strip to the first selected episode. For example, if the third
                    // line is selected, the index is 2. If none is selected, indexOfFirst returns
                    // -1, which is coerced to 0.
                    val index: Int =
                        detail.lines!!.indexOfFirst { fold -> fold.isSelected }.coerceAtLeast(0)
                    rvAnthology.scrollToPosition(index)
                }
            }
        }
        viewModel().loved.observe(this) {
            // The loved, followed and collected values are assumed non-null when they are emitted.
            binding().tvLove.isSelected = it!!
        }
        viewModel().followed.observe(this) {
            binding().btnFocus.isChecked = it!!
        }
        viewModel().collected.observe(this) {
            binding().tvCollect.isSelected = it!!
            // Sets the button's selected state and its text together from the same flag.
            binding().tvCollect.text = if (it) "已收藏" else "加收藏"
        }
    }
}
