package com.media.blued_app.ui.posts.push

import com.media.blued_app.entity.UploadFile
import com.media.blued_app.net.UploadRepository
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.onEach

/**
 * 上传视频，并将上传结果通过 collector 发射
 *
 * @param videoPath 视频本地路径
 * @param collector 流收集器，用于发射上传文件
 */
internal suspend fun UploadViewModel.uploadVideo(videoPath: String, collector: FlowCollector<UploadFile>) {
    /**
     * 调用Repository执行视频上传并监听状态变化
     */
    UploadRepository
        .uploadVideo(videoPath)
        .onEach { handleUploadStatus(it) }
        .catch { handleUploadError(it) }
        .flatMapConcat { handleUploadResult(it) }
        .collect { emitUploadFile(videoPath, it, collector) }
}
