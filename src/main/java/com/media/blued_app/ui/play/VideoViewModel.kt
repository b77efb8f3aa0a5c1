/*
 * Holds the state of one video detail screen in LiveData: the detail, the chosen play line and the
 * like, follow and favorite flags. load fetches movie/detail and fills every field from the
 * response, while followUp, favorite and love each send a toggle request through action and write
 * the returned status back into both the detail object and the matching flag. The three toggle
 * methods do nothing until load has set a detail.
 */
package com.media.blued_app.ui.play

import androidx.lifecycle.MutableLiveData
import androidx.media3.datasource.cache.b_2
import com.media.blued_app.entity.ResultBean
import com.media.blued_app.entity.VideoDetail
import com.media.blued_app.entity.VideoLine
import com.media.blued_app.net.RequestRepository
import com.media.blued_app.net.converter.AesResponseBodyConverter
import com.media.common.base.Configs
import com.media.common.base.ext.lifecycleLoadingDialog
import com.media.common.base.viewmodel.BaseViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

/**
 * 视频详情：详情、当前线路，以及点赞、关注、收藏状态
 */
@OptIn(ExperimentalStdlibApi::class)
class VideoViewModel : BaseViewModel() {
    /**
     * Set last in load, so observers of detail run after selectedLine and the flags have been
     * updated for the same response.
     */
    val detail = MutableLiveData<VideoDetail>()
    val selectedLine = MutableLiveData<VideoLine?>()
    val loved = MutableLiveData<Boolean>()
    val followed = MutableLiveData<Boolean>()
    val collected = MutableLiveData<Boolean>()

    fun load(vid: String, linkId: String?, movieListId: String?) {
        val params = HashMap<String, Any>()
        params["id"] = vid
        // link_id and movie_list_id are only sent when non-empty; null and "" both leave the key
        // out.
        if (!linkId.isNullOrEmpty()) params["link_id"] = linkId
        if (!movieListId.isNullOrEmpty()) params["movie_list_id"] = movieListId
        // The response body is converted into a VideoDetail inside the flow, and the loading
        // dialog is tied to this view model.
        RequestRepository.request("movie/detail", params)
            .map { body ->
                AesResponseBodyConverter<VideoDetail>(
                    b_2.h(VideoDetail::class.java, Configs.gson),
                    typeOf<VideoDetail>().javaType
                ).convert(body) as VideoDetail
            }
            .lifecycleLoadingDialog(this) {
                // 指定线路优先，其次服务器选中的线路，最后第一条
                currentLine = lines?.firstOrNull { it.videoId == linkId }
                    ?: lines?.firstOrNull { it.isSelected } ?: lines?.firstOrNull()
                // currentLine was picked above: with linkId "b" and lines [a (selected), b] it is
                // b; with linkId null it is a; with no line selected it is the first; with null
                // lines it is null.
                selectedLine.value = currentLine
                loved.value = isLiked
                // A detail without a user counts as not followed.
                followed.value = user?.isFollowed ?: false
                this@VideoViewModel.collected.value = isFavorite
                this@VideoViewModel.detail.value = this
            }
    }

    fun followUp() {
        // Returns early when there is no detail or no uploader uid, so no request is sent.
        val uid = detail.value?.user?.uid ?: return
        action("user/doFollow", uid).lifecycleLoadingDialog(this) {
            // The status is also written into the cached detail object, so later reads of detail
            // agree with the followed flag.
            detail.value?.user?.isFollowed = status
            followed.value = status
        }
    }

    fun favorite() {
        val id = detail.value?.id ?: return
        action("movie/doFavorite", id).lifecycleLoadingDialog(this) {
            detail.value?.isFavorite = status
            collected.value = status
        }
    }

    fun love() {
        val id = detail.value?.id ?: return
        action("movie/doLove", id).lifecycleLoadingDialog(this) {
            detail.value?.isLiked = status
            loved.value = status
        }
    }

    /**
     * Shared by the three toggles: posts only the id to the given path and converts the body into
     * a ResultBean whose status is the new state.
     */
    private fun action(path: String, id: String): Flow<ResultBean> =
        RequestRepository.request(path, hashMapOf<String, Any>("id" to id))
            .map { body ->
                AesResponseBodyConverter<ResultBean>(
                    b_2.h(ResultBean::class.java, Configs.gson),
                    typeOf<ResultBean>().javaType
                ).convert(body) as ResultBean
            }
}
