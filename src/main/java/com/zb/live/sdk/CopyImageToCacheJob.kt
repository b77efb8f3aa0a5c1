/*
 * Copies a picked image through the fragment, then reports the outcome on the main thread.
 */
package com.zb.live.sdk

import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 把选中的图片复制到缓存，再在主线程回传缓存路径或错误信息。 */
internal class CopyImageToCacheJob(
    private val fragment: LiveContainerFragment,
    private val uri: Uri,
    private val callback: (String?, String?) -> Unit,
) {
    suspend operator fun invoke() {
        val path = runCatching { fragment.copyUriToCache(uri) }.getOrNull()
        withContext(Dispatchers.Main) {
            // An exception or a blank path both give (null, "copy failed"); success gives (path,
            // null).
            if (path.isNullOrBlank()) callback(null, "copy failed") else callback(path, null)
        }
    }
}
