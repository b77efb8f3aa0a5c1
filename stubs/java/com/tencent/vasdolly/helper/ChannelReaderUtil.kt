// Stand-in for VasDolly's channel reader (com.tencent.vasdolly:helper), which no registry serves.
// Reads the channel that packaging wrote into the installed APK; here it is the APK's zip comment.
package com.tencent.vasdolly.helper

import android.content.Context
import java.io.File
import java.util.zip.ZipFile

object ChannelReaderUtil {

    @JvmStatic
    fun getChannel(context: Context): String? {
        val apk = context.applicationInfo?.sourceDir?.let(::File) ?: return null
        if (!apk.isFile) return null
        return runCatching { ZipFile(apk).use { it.comment } }.getOrNull()?.trim()?.ifEmpty { null }
    }
}
