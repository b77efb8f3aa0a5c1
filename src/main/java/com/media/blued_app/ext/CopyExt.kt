/*
 * Helpers that copy text to the clipboard or hand a url to the system DownloadManager. Each one
 * confirms with a toast.
 */
package com.media.blued_app.ext

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.Utils
import com.media.common.base.util.ToastUtil

// 复制到剪贴板
fun copyText(text: String?) {
    ClipboardUtils.copyText(text)
    ToastUtil.show("已复制")
}

// 交给系统下载管理器下载到公共下载目录
fun downloadFile(url: String?) {
    // A null or empty url returns with no toast and no download.
    if (url.isNullOrEmpty()) return
    val uri = Uri.parse(url)
    // The file name is the url's last path segment, or "download" when there is none. The
    // notification stays visible after completion.
    val request = DownloadManager.Request(uri)
        .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        .setDestinationInExternalPublicDir(android.os.Environment.DIRECTORY_DOWNLOADS, uri.lastPathSegment ?: "download")
    (Utils.getApp().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
    ToastUtil.show("开始下载")
}
