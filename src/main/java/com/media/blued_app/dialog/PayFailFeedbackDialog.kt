package com.media.blued_app.dialog

import com.media.blued_app.R
import com.media.blued_app.entity.UploadStatus
import com.media.blued_app.net.UploadRepository
import com.media.common.base.util.ToastUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

/**
 * 上传选中的凭证：按路径去重并跳过已上传的本地文件，将返回的 url 存入 [uploadedUrls]。
 */
private suspend fun PayFailFeedbackDialog.uploadPicked(paths: List<String>) {
    // Converting to a set means a path picked twice in one batch is uploaded only once.
    val unique = paths.toSet()
    for (path in unique) {
        if (uploadedUrls.containsKey(path))
            continue
        try {
            val url = if (mediaType == "video")
                uploadVideo(path)
            else
                uploadImageFile(path)
            if (!url.isNullOrBlank())
                uploadedUrls[path] = url
        } catch (e: Exception) {
            // A failed file only shows a toast and the loop moves on. Its path stays out of
            // uploadedUrls, so a later call tries it again.
            ToastUtil.show(e.message ?: context.getString(R.string.pay_fb_image_fail))
        }
    }
}

/**
 * 视频上传第二步：按 2 秒间隔轮询视频结果接口，直到拿到 url / success 标记为成功。
 */
private suspend fun PayFailFeedbackDialog.pollVideoUrl(id: String): String? {
    delay(2000L) // 上传成功后 2 秒再查

    // There is no attempt limit. The loop ends only on success with a non-blank url, or when the
    // coroutine is cancelled.
    while (true) {
        val res = withContext(Dispatchers.IO) { UploadRepository.queryStatus(id).first() }

        val url = res.data?.url

        // 条件：success=true && url 非空
        if (res.success && !url.isNullOrBlank()) {
            return url
        }

        delay(2000L) // 每隔 2 秒轮询一次
    }
}


/**
 * 视频上传：先上传文件拿到 id，再轮询视频结果接口获取 url。
 */
private suspend fun PayFailFeedbackDialog.uploadVideo(path: String): String? {
    val id = withContext(Dispatchers.IO) {
        var resultUrl: String? = null

        UploadRepository.uploadVideo(path).collect { status ->
            when (status) {
                is UploadStatus.Success -> {
                    resultUrl = status.result
                }

                is UploadStatus.Error -> {
                    // Throwing here stops collecting, and the error reaches the catch in
                    // uploadPicked.
                    throw status.error
                }

                else -> Unit
            }
        }

        // This stays null if no Success status was emitted, and then polling is skipped.
        resultUrl
    } ?: return null

    return pollVideoUrl(id)
}
