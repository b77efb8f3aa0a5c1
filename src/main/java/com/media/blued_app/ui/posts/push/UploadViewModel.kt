/*
 * Uploads the files for a new post and keeps the chosen body tags. upload returns a flow that
 * emits one UploadFile: images come straight from uploadPic, while videos go through uploadVideo,
 * and the handle and emit methods below turn upload statuses into that result. handleUploadResult
 * casts the status to Success, so it must only be given a success status. uploadError records the
 * last failure passed to handleUploadError.
 */
package com.media.blued_app.ui.posts.push

import androidx.lifecycle.MutableLiveData
import com.media.blued_app.entity.BodyBean
import com.media.blued_app.entity.UploadFile
import com.media.blued_app.entity.UploadResponse
import com.media.blued_app.entity.UploadStatus
import com.media.blued_app.net.UploadRepository
import com.media.common.base.net.ApiException
import com.media.common.base.viewmodel.BaseViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

/**
 * 发布时的上传：图片直接上传得到地址，视频先上传文件再按文件 id 查询地址；另管体位标签的选择（BodyDialog）。
 */
class UploadViewModel : BaseViewModel() {

    // 上传失败的原因，null 为没有失败
    val uploadError = MutableLiveData<Throwable?>()

    /**
     * Starts as an empty list, not null, so toggleBody always has a list to work on.
     */
    val selectedBodies = MutableLiveData<List<BodyBean>>(emptyList())

    val bodyMenus = MutableLiveData<List<BodyBean>?>()

    // 选中或取消一个体位标签
    fun toggleBody(bean: BodyBean) {
        val list = selectedBodies.value.orEmpty()
        // Builds a new list each time, so observers get a fresh value: toggling B on [A, B] gives
        // [A], toggling C gives [A, B, C]. Matching uses BodyBean equality.
        selectedBodies.value = if (list.contains(bean)) list - bean else list + bean
    }

    /** 上传一个本地文件，发出带地址的 UploadFile。 */
    fun upload(path: String, isVideo: Boolean): Flow<UploadFile> =
        if (isVideo) flow { uploadVideo(path, this) } else UploadRepository.uploadPic(path).map { response ->
            if (!response.isSuccess) throw ApiException(-1, response.msg)
            // A failed image response throws ApiException with code -1 and the server message; a
            // success with no data gives an UploadFile whose url is null.
            UploadFile(path, response.data?.url)
        }

    // 文件上传失败时抛出，交给 handleUploadError
    fun handleUploadStatus(status: UploadStatus) {
        // Any other status passes through without effect.
        if (status is UploadStatus.Error) throw status.error
    }

    fun handleUploadError(error: Throwable) {
        // postValue lets this run off the main thread; the error is still rethrown so the upload
        // flow fails.
        uploadError.postValue(error)
        throw error
    }

    // 文件上传成功后按文件 id 查询地址
    fun handleUploadResult(status: UploadStatus): Flow<UploadResponse> =
        UploadRepository.queryStatus((status as UploadStatus.Success).result)

    /**
     * Same success check as the image path, so both image and video uploads end in one UploadFile
     * or an ApiException.
     */
    suspend fun emitUploadFile(path: String, response: UploadResponse, collector: FlowCollector<UploadFile>) {
        if (!response.isSuccess) throw ApiException(-1, response.msg)
        collector.emit(UploadFile(path, response.data?.url))
    }
}
