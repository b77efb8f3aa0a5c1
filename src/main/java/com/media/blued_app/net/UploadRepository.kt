/*
 * Uploads images and videos using upload URLs and the access token read from GlobalData, passing
 * them to inherited UploadImpl calls that return Flows. Batches go through uploadPics, which
 * uploads paths one after another and stops at the first failed response; uploadList then joins
 * the resulting URLs into one string. Videos are handed to FileUpload, and queryStatus checks a
 * returned file id.
 */
package com.media.blued_app.net

import com.media.blued_app.GlobalData
import com.media.blued_app.entity.UploadResponse
import com.media.blued_app.entity.UploadStatus
import com.media.blued_app.net.repository.UploadImpl
import com.media.common.base.net.ApiException
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.toCollection
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.asRequestBody

object UploadRepository : UploadImpl() {

    fun uploadPic(
        filePath: String,
        small: String = "1",
        compress: String = ""
    ): Flow<UploadResponse> {
        val f = File(filePath)
        // The file is sent as raw octet-stream, and a missing URL or token is passed on as an
        // empty string rather than failing here.
        val body = f.asRequestBody("application/octet-stream".toMediaTypeOrNull())
        return uploadImage(
            GlobalData.instance.systemInfo2?.uploadImageUrl ?: "",
            GlobalData.instance.storedUserInfo2?.token?.accessToken ?: "",
            f.name,
            small,
            compress,
            body
        )
    }

    fun uploadVideo(filePath: String?): Flow<UploadStatus> {
        return if (filePath.isNullOrEmpty()) {
            // A null or empty path gives a flow that completes without emitting anything.
            flow<UploadStatus> { }
        } else {
            FileUpload(
                GlobalData.instance.systemInfo2?.uploadFileUrl ?: "",
                filePath,
                GlobalData.instance.storedUserInfo2?.token?.accessToken ?: "",
                UploadRepository
            ).startUpload()
        }
    }

    fun queryStatus(fileId: String?): Flow<UploadResponse> {
        return queryVideoStatus(GlobalData.instance.systemInfo2?.uploadFileQueryUrl ?: "", fileId)
    }

    fun uploadPics(paths: List<String>?, small: String = "1", compress: String = ""): Flow<String?> =
        flow {
            paths?.forEach { path ->
                uploadPic(path, small, compress).collect { response ->
                    if (!response.isSuccess) {
                        // Throwing ends the flow, so no later path is uploaded.
                        throw ApiException(-1, response.msg)
                    }
                    emit(response.data?.url ?: "")
                }
            }
        }

    fun uploadList(fileList: List<String>?, small: String = "1", compress: String = ""): Flow<String?> =
        flow {
            fileList?.let { paths ->
                if (paths.isNotEmpty()) {
                    val builder = mutableListOf<String?>().apply {
                        uploadPics(paths, small, compress).toCollection(this)
                    }
                    // joinToString separates with ", ", so URLs a and b become "a, b", and a
                    // successful response with no url adds an empty entry.
                    emit(builder.joinToString())
                    return@flow
                }
            }
            // Null means the list was null or empty.
            emit(null)
        }
}
