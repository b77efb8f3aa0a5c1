/*
 * Wraps UploadImpl.uploadFile in a flow of UploadStatus. The file at path is sent as an
 * octet-stream body under its own file name. Only the first reply is taken, and its isSuccess flag
 * picks Success or Error. Any exception thrown along the way, including the ApiException that
 * UploadImpl raises on a non-2xx reply, is turned into Error by catch.
 */
package com.media.blued_app.net

import com.media.blued_app.entity.UploadStatus
import com.media.blued_app.net.repository.UploadImpl
import com.media.common.base.net.ApiException
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * 上传一个本地文件（视频）：成功时发出带文件 id 的 Success，之后由 queryStatus 轮询结果；
 * 失败（服务端拒绝或网络错误）发出 Error。
 */
class FileUpload(
    private val url: String,
    private val path: String,
    private val token: String,
    private val upload: UploadImpl
) {
    fun startUpload(): Flow<UploadStatus> = flow<UploadStatus> {
        val file = File(path)
        val response = upload.uploadFile(
            url, token, file.name, file.asRequestBody("application/octet-stream".toMediaTypeOrNull())
        ).first()
        if (response.isSuccess) {
            // data may be null, so Success can carry a null id.
            emit(UploadStatus.Success(response.data?.id))
        } else {
            // A rejected reply is reported with code -1 and the server's msg as the message.
            emit(UploadStatus.Error(ApiException(-1, response.msg)))
        }
    }.catch { emit(UploadStatus.Error(it)) }
}
