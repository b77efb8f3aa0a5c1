/*
 * Cache helpers for the mine pages. clearCacheAndGetSize empties both cache directories and
 * reports whatever cacheSize still finds, formatted by DataCleanManager.
 */
package com.media.blued_app.ui.mine

import android.content.Context
import com.media.common.base.core.BaseActivity
import com.media.common.base.util.DataCleanManager
import java.io.File

internal fun BaseActivity<*>.ownerPageIdOrNull(): String = pageId()

/**
 * 清除缓存目录，返回清除后剩余的缓存大小。
 */
internal fun clearCacheAndGetSize(context: Context): String {
    // externalCacheDir can be null and is then skipped; the directories themselves are kept and
    // only their contents are deleted.
    listOfNotNull(context.cacheDir, context.externalCacheDir).forEach { dir ->
        dir.listFiles()?.forEach { it.deleteRecursively() }
    }
    return DataCleanManager.formatSize(cacheSize(context))
}

internal fun cacheSize(context: Context): Long =
    listOfNotNull(context.cacheDir, context.externalCacheDir).sumOf { dir -> dir.walkBottomUp().filter(File::isFile).sumOf { it.length() } }
