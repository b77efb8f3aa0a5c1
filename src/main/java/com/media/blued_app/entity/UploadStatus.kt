package com.media.blued_app.entity

/** 文件上传的结果：成功时 result 为文件 id，失败时带上错误。 */
sealed class UploadStatus {
    class Success(val result: String?) : UploadStatus()

    class Error(val error: Throwable) : UploadStatus()
}
